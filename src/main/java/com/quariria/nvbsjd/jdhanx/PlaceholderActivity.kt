/*
 * Shows the activity_placeholder layout through BaseActivity and leaves the initView and initData
 * hooks empty.
 */
package com.quariria.nvbsjd.jdhanx

import android.os.Bundle
import com.gm.powersave.storms.R
import com.quariria.nvbsjd.jdhanx.bcvajs.BaseActivity

/**
 * 占位 Activity，无实际功能。
 */
class PlaceholderActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_placeholder

    override fun initView(savedInstanceState: Bundle?) {}

    override fun initData() {}

}
