/*
 * Shows an entry screen with a top bar, a banner ad and a back button. Tapping the check text goes
 * through an interstitial ad callback to BatteryInfoActivity, and then finishes this screen so it
 * leaves the back stack.
 */
package com.quariria.nvbsjd.jdhanx.ytueas

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.gm.powersave.storms.R
import com.quariria.nvbsjd.jdhanx.bcvajs.BaseActivity
import lib.ads.base.util.AdHelper
import lib.common.base.util.ClickHelper
import lib.common.base.util.PrefUtil
import lib.common.base.util.SystemBarHelper

class BatteryCheckActivity : BaseActivity() {
    override fun initView(savedInstanceState: Bundle?) {
        SystemBarHelper.applyTopPadding(this@BatteryCheckActivity, findViewById(R.id.rl_top))
        SystemBarHelper.setTransparent(this@BatteryCheckActivity)
        // Both flags are written as true every time initView runs, whether or not the user goes on
        // to the check.
        PrefUtil.put("isFirst1", true)
        PrefUtil.put("isFirst", true)
        AdHelper.loadBanner(this@BatteryCheckActivity, findViewById(R.id.fl_a_conta))
        findViewById<View>(R.id.iv_back).setOnClickListener { v: View? -> onBackClick(v) }
        ClickHelper.bindAction(findViewById<TextView>(R.id.tv_jiance), object : ClickHelper.Callback {
            override fun onClick() {
                // Navigation happens only inside this callback, so BatteryInfoActivity opens only
                // when AdHelper invokes the lambda.
                AdHelper.showInterstitial(
                    this@BatteryCheckActivity
                ) {
                    val intent = Intent(this@BatteryCheckActivity, BatteryInfoActivity::class.java)
                    startActivity(intent)
                    // Finishing after startActivity means that leaving the info screen does not
                    // return here.
                    finish()
                }
            }
        })
    }

    override fun getLayoutId() = R.layout.activity_battery_check

    override fun initListener() {
    }

    private fun onBackClick(v: View?) {
        finish()
    }
}
