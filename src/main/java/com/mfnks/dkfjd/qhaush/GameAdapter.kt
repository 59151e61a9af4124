/*
 * Binds each game's name and intro to a row. Registering tv_download in init lets the owner tell a
 * download tap from a row tap.
 */
package com.mfnks.dkfjd.qhaush

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gfhbd.hasjdj.pdojks.BrainsBean
import com.gm.powersave.storms.R

/** A row per game; tv_download clicks reach the child-click listener. */
class GameAdapter : BaseQuickAdapter<BrainsBean, BaseViewHolder>(R.layout.item_game) {

    init {
        addChildClickViewIds(R.id.tv_download)
    }

    override fun convert(holder: BaseViewHolder, item: BrainsBean) {
        holder.setText(R.id.tv_name, item.name).setText(R.id.tv_desc, item.intro)
    }
}
