/*
 * Wires the four tool entries of the tools layout to their screens. Each tap starts a new activity
 * from the hosting one.
 */
package com.quariria.nvbsjd.jdhanx.askdja

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.gm.powersave.storms.R
import com.quariria.nvbsjd.jdhanx.ytueas.BatteryCheckActivity
import com.quariria.nvbsjd.jdhanx.ytueas.BatteryCoolingActivity
import com.quariria.nvbsjd.jdhanx.ytueas.PhoneBoostActivity
import com.quariria.nvbsjd.jdhanx.ytueas.PowerSaveActivity

/** The tools tab: an entry for each tool screen. */
class ThreeTabFragment : Fragment(R.layout.fragment_tools) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Pairs each view id with the screen it opens. Every id must exist in fragment_tools, or
        // setting its listener throws; requireActivity is read at tap time.
        mapOf(
            R.id.tv_battery_check to BatteryCheckActivity::class.java,
            R.id.tv_power_save to PowerSaveActivity::class.java,
            R.id.tv_phone_boost to PhoneBoostActivity::class.java,
            R.id.tv_battery_cooling to BatteryCoolingActivity::class.java,
        ).forEach { (id, screen) ->
            view.findViewById<View>(id).setOnClickListener { startActivity(Intent(requireActivity(), screen)) }
        }
    }
}
