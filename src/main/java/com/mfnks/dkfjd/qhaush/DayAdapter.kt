package com.mfnks.dkfjd.qhaush

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gm.powersave.storms.R
import lib.util.common.common.HealthCalendar

/** A calendar cell per day: blank for -1, else the day's number, marked on days with a charge. */
class DayAdapter : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_day) {

    private val chargedDays = HealthCalendar.days()

    override fun convert(holder: BaseViewHolder, item: Int) {
        holder.setText(R.id.tv_day, if (item == -1) "" else item.toString())
        holder.getView<View>(R.id.tv_day)
            .setBackgroundResource(if (item in chargedDays) R.drawable.bg_health_good else 0)
    }
}
