/*
 * Displays live battery details by observing two LiveData streams from a BatteryViewModel. One
 * stream carries connection status and the other carries level, health, voltage and temperature,
 * and each is written into the layout's views. The two observers share the percent field: the
 * status text reads whatever level the info observer stored last. The info observer redraws only
 * when that level differs from the stored one.
 */
package com.quariria.nvbsjd.jdhanx.ytueas

import android.os.BatteryManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.ViewModelProviders

import com.gfhbd.hasjdj.pdojks.BatteryInfo
import com.gfhbd.hasjdj.pdojks.BatteryStatus
import com.gm.powersave.storms.R
import com.tordevik.fhcbzj.feedback.BatteryViewModel
import com.quariria.nvbsjd.jdhanx.bcvajs.BaseActivity
import lib.ads.base.util.AdHelper
import lib.common.base.util.PrefUtil
import lib.common.base.util.SystemBarHelper
import ui.base.util.ViewUtil
import kotlin.math.abs

class BatteryInfoActivity : BaseActivity() {
    /**
     * Mirrors the last BatteryStatus.isConnected, and is set and read only in updateChargingState.
     */
    private var isCharging = false
    /**
     * A value of -1 means no BatteryInfo has arrived yet. It makes the first delivered level
     * differ from the stored one, so the first update always draws unless that level is itself -1.
     */
    private var percent = -1

    override fun initView(savedInstanceState: Bundle?) {
        SystemBarHelper.applyTopPadding(this@BatteryInfoActivity, findViewById(R.id.rl_top))
        SystemBarHelper.setTransparent(this@BatteryInfoActivity)
        // The ViewModel is scoped to this activity, so it survives configuration changes, and its
        // LiveData hands the latest value to the re-registered observers.
        val batteryViewModel = ViewModelProviders.of(this@BatteryInfoActivity)[BatteryViewModel::class.java]
        // These observers are bound to this activity's lifecycle, so updates arrive only while it
        // is at least started and stop on destroy.
        batteryViewModel.batteryStatus.observe(this@BatteryInfoActivity) { batteryStatus ->
            this@BatteryInfoActivity.updateChargingState(
                batteryStatus
            )
        }
        batteryViewModel.batteryInfo.observe(this@BatteryInfoActivity) { batteryInfo ->
            this@BatteryInfoActivity.updateBatteryInfo(
                batteryInfo
            )
        }

        AdHelper.loadBanner(this@BatteryInfoActivity, findViewById(R.id.fl_a_conta))
        findViewById<View>(R.id.iv_back).setOnClickListener { v: View? -> onBackClick(v) }
    }

    override fun getLayoutId() = R.layout.activity_battery_info

    override fun initListener() {
    }

    private fun onBackClick(v: View?) {
        finish()
    }

    /**
     * The level shown here comes from the percent field, not from the status. If a status arrives
     * before any BatteryInfo, the text reads -1%, and a level change alone does not rewrite this
     * line until the next status comes in.
     */
    private fun updateChargingState(batteryStatus: BatteryStatus) {
        isCharging = batteryStatus.isConnected
        if (isCharging) {
            findViewById<TextView>(R.id.tv_percent).setText("正在充电：$percent%")
            findViewById<TextView>(R.id.tv_charging_way).setText("充电中")
        } else {
            findViewById<TextView>(R.id.tv_percent).setText("正在放电：$percent%")
            findViewById<TextView>(R.id.tv_charging_way).setText("放电中")
        }
    }

    /**
     * Health, voltage, temperature and current that change while the level stays the same are not
     * shown until the level moves.
     */
    private fun updateBatteryInfo(batteryInfo: BatteryInfo) {
        // Only refresh the screen when the battery level has changed
        if (percent != batteryInfo.percent) {
            percent = batteryInfo.percent
            // Codes 2 and 7 both get the good background and icon but different labels. Every
            // other value, including unknown ones, falls through to the poor style.
            if (batteryInfo.batteryHealth == 2) {
                findViewById<TextView>(R.id.tv_health).setText("优秀")
                findViewById<TextView>(R.id.tv_healthy_state).setText("优秀")
                ViewUtil.setBackgroundRes(findViewById<LinearLayout>(R.id.ll_health), R.drawable.bg_health_good)
                ViewUtil.setImageRes(findViewById<ImageView>(R.id.iv_healthy), R.mipmap.ic_health_good)
            } else if (batteryInfo.batteryHealth == 7) {
                findViewById<TextView>(R.id.tv_health).setText("良好")
                findViewById<TextView>(R.id.tv_healthy_state).setText("良好")
                ViewUtil.setBackgroundRes(findViewById<LinearLayout>(R.id.ll_health), R.drawable.bg_health_good)
                ViewUtil.setImageRes(findViewById<ImageView>(R.id.iv_healthy), R.mipmap.ic_health_good)
            } else {
                findViewById<TextView>(R.id.tv_health).setText("较差")
                findViewById<TextView>(R.id.tv_healthy_state).setText("较差")
                ViewUtil.setBackgroundRes(findViewById<LinearLayout>(R.id.ll_health), R.drawable.bg_health_poor)
                ViewUtil.setImageRes(findViewById<ImageView>(R.id.iv_healthy), R.mipmap.ic_health_poor)
            }
            // The stored string is shown as is, with a count suffix appended and no parsing.
            findViewById<TextView>(R.id.tv_charging_count).setText(PrefUtil.getString("open_power_charging_count") + "次")
            findViewById<TextView>(R.id.tv_voltage).setText(batteryInfo.batteryVoltage)
            // The temperature is printed as it comes, with a °C suffix and no scaling here.
            findViewById<TextView>(R.id.tv_temp).setText(batteryInfo.batteryTem.toString() + "°C")
            // The current is read fresh only on a level change, so the mA figure is refreshed no
            // more often than the percent.
            val batteryManager = getSystemService(BATTERY_SERVICE) as BatteryManager?
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The current is reported in microamperes
                val currentMicroAmps = batteryManager!!.getLongProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW)
                // Integer division truncates toward zero before abs, so -1534567 becomes -1534 and
                // shows as 1534mA, and the sign is dropped.
                findViewById<TextView>(R.id.tv_electricity).setText(abs(currentMicroAmps / 1000).toString() + "mA")
            }
        }
    }
}
