/*
 * Titles each result row by its item id and registers tv_result_go so the owner hears taps on that
 * button.
 */
package com.mfnks.dkfjd.qhaush

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gfhbd.hasjdj.pdojks.ResultItem
import com.gm.powersave.storms.R

/** A row per feature, by item id (2, 3 or 11), with a tv_result_go button. */
class ResultAdapter(data: MutableList<ResultItem>) : BaseQuickAdapter<ResultItem, BaseViewHolder>(R.layout.item_result, data) {

    init {
        addChildClickViewIds(R.id.tv_result_go)
    }

    override fun convert(holder: BaseViewHolder, item: ResultItem) {
        holder.setText(
            R.id.tv_result_title,
            when (item.itemId) {
                2 -> "手机加速"
                3 -> "一键省电"
                else -> "电池降温"
            }
        )
    }
}
