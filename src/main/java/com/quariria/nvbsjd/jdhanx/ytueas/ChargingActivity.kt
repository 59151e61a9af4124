/*
 * Shows the battery level and charging state from BatteryViewModel's two streams. On each creation
 * it also raises a stored open count and calls HealthCalendar.record.
 */
package com.quariria.nvbsjd.jdhanx.ytueas

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.gm.powersave.storms.R
import com.quariria.nvbsjd.jdhanx.bcvajs.BaseActivity
import com.tordevik.fhcbzj.feedback.BatteryViewModel
import lib.common.base.util.PrefUtil
import lib.util.common.common.HealthCalendar

/** Opened when a charger is connected: shows the level and charging state, and counts the charge. */
class ChargingActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_charging

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        // Scoped to this activity, so the model and its battery receiver live until the activity
        // finishes for good.
        val batteryViewModel = ViewModelProviders.of(this)[BatteryViewModel::class.java]
        batteryViewModel.batteryInfo.observe(this) {
            findViewById<TextView>(R.id.tv_level).text = "${it.percent}%"
        }
        batteryViewModel.batteryStatus.observe(this) {
            findViewById<TextView>(R.id.tv_state).text = if (it.isConnected) "充电中" else "未充电"
        }
    }

    override fun initData() {
        // The count is stored as text, and a missing or non-numeric value counts as 0, so the
        // first open stores "1".
        val count = PrefUtil.getString("open_power_charging_count")?.toIntOrNull() ?: 0
        PrefUtil.put("open_power_charging_count", (count + 1).toString())
        HealthCalendar.record()
    }
}
