/*
 * Shows a battery screen with the current percentage, a ring progress bar, a time estimate and a
 * month grid of days. Two LiveData streams from BatteryViewModel feed updatePercent and
 * updateChargeTime. Both methods share the percent field, so the estimate always uses the last
 * percentage received. Views are looked up through the findView cache.
 */
package com.quariria.nvbsjd.jdhanx.ytueas

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gfhbd.hasjdj.pdojks.BatteryStatus
import com.gfhbd.hasjdj.pdojks.BatteryInfo
import com.gm.powersave.storms.R
import com.hmmmkz.asidha.wwueiod.CircleProgressBar
import com.mfnks.dkfjd.qhaush.DayAdapter
import com.tordevik.fhcbzj.feedback.BatteryViewModel
import com.quariria.nvbsjd.jdhanx.bcvajs.BaseActivity

import java.util.Calendar
import java.util.Date

import kotlin.math.abs

import lib.util.common.common.StatusBarHelper
import lib.util.common.common.ChargeAnimation
import lib.util.common.common.Prefs
import lib.util.common.common.HealthCalendar
import lib.ads.common.common.show

class HealthChargeActivity : BaseActivity() {

    /**
     * Starts at -1 until the first battery info arrives, so the first reading always passes the
     * change check in updatePercent.
     */
    private var percent = -1
    private var connected = false

    override fun getLayoutId(): Int = R.layout.activity_health_charge

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarHelper.attach(this, findView(R.id.rl_top) as ConstraintLayout)
        StatusBarHelper.bind(this)

        Prefs.put("isFirst1", true)
        Prefs.put("isFirst", true)
        val batteryViewModel =
            ViewModelProviders.of(this).get(BatteryViewModel::class.java)

        ChargeAnimation.bind(findView(R.id.iv_phono_info) as ImageView, object : ChargeAnimation.ClickCallback {
            override fun onClick() {
                startActivity(Intent(this@HealthChargeActivity, DeviceInfoActivity::class.java))
            }
        })

        // The estimate is worked out only when the status changes, using whatever percent holds at
        // that moment.
        batteryViewModel.batteryStatus.observe(this) {
            updateChargeTime(it)
        }
        batteryViewModel.batteryInfo.observe(this) {
            updatePercent(it)
        }
        show(findView(R.id.fl_a_conta) as FrameLayout)
        (findView(R.id.iv_back) as ImageView).setOnClickListener { onBackClick(it) }
        (findView(R.id.recycle_view) as RecyclerView).layoutManager = GridLayoutManager(this, 7)
        val adapter: BaseQuickAdapter<Int, BaseViewHolder> = DayAdapter()
        (findView(R.id.recycle_view) as RecyclerView).adapter = adapter

        val calendar = Calendar.getInstance()
        calendar.time = Date()
        // Calendar.MONTH counts from zero, so the label adds one.
        val month = calendar[Calendar.MONTH]
        (findView(R.id.tv_month) as TextView).text =
            "${month + 1}月健康充电${HealthCalendar.days().size}天"

        val max = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        // Moving to the first of the month gives the weekday the month starts on, with Sunday as 1
        // and Saturday as 7.
        calendar[Calendar.DAY_OF_MONTH] = calendar.getActualMinimum(Calendar.DAY_OF_MONTH)
        val firstDay = calendar.get(Calendar.DAY_OF_WEEK)

        // Blank cells (-1) shift the first day of the month to its weekday column
        val days = ArrayList<Int>()
        (0..(firstDay - 1)).forEach { i ->
            if (i > 0) {
                // Index 0 is skipped, so firstDay - 1 blanks are added. A month starting on
                // Wednesday (4) gets three blanks, and one starting on Sunday gets none.
                days.add(-1)
            }
        }
        (1..max).forEach {
            // Day numbers 1 through max follow the blanks, for example 1..30.
            days.add(it)
        }
        adapter.ㄖァ개ァ착ㄖ개착ァ(days)
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun updatePercent(it: BatteryInfo) {
        // The text and the ring are redrawn only when the value differs from the stored one.
        if (percent != it.percent) {
            this.percent = it.percent
            (findView(R.id.tv_percent) as TextView).text = "${percent}%"
            (findView(R.id.battery3) as CircleProgressBar).setProgress(percent)
        }
    }

    private fun updateChargeTime(batteryStatus: BatteryStatus) {
        connected = batteryStatus.isConnected
        // On the charger, each missing percent counts as 10 minutes, so 70% gives 30 * 10 / 60 =
        // 5.0 hours.
        if (connected) {
            // At 100 the fixed text is shown and the return skips the estimate.
            if (percent == 100) {
                (findView(R.id.tv_time) as TextView).text = "已充满"
                return
            }
            (findView(R.id.tv_time) as TextView).text =
                "预计需要${formatDuration((100 - percent) * 10f / 60)}充满"
        } else {
            // Off the charger, each percent counts as 10 minutes, so 45% gives 7.5 hours.
            if (percent == 100) {
                (findView(R.id.tv_time) as TextView).text = "已充满"
                return
            }
            (findView(R.id.tv_time) as TextView).text =
                "预计可用${formatDuration(percent * 10f / 60)}"
        }
    }


    override fun initData() {
    }

    private fun formatDuration(d: Float): String {
        // toInt truncates toward zero, so 2.5 gives 2 hours and 30 minutes. abs drops a negative
        // sign, so -1/6 becomes 0 hours 10 minutes.
        val hour = d.toInt()
        val minute = ((d - hour) * 60).toInt()
        return "${abs(hour)}小时${abs(minute)}分钟"
    }

    private val viewCache = mutableMapOf<Int, View>()
    fun findView(id: Int): View? {
        val fromCache = viewCache[id]
        return if (fromCache != null) fromCache else {
            val view = findViewById<View>(id)
            // A null lookup is not cached, so a missing id is searched again on every call.
            if (view != null) (viewCache.put(id, view))
            view
        }
    }
}
