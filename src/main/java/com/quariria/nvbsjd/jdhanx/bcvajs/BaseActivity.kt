/*
 * Fixes a screen's setup order after setContentView: the two status-bar hooks, then initView with
 * the saved state, then initData and initListener. Only getLayoutId and initView must be
 * overridden; the others default to doing nothing.
 */
package com.quariria.nvbsjd.jdhanx.bcvajs

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

abstract class BaseActivity : AppCompatActivity() {

    abstract fun getLayoutId(): Int

    abstract fun initView(savedInstanceState: Bundle?)

    open fun initData() {}

    open fun initListener() {}

    open fun initStatusBar() {}

    open fun initImmersionBar() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        initStatusBar()
        initImmersionBar()
        initView(savedInstanceState)
        initData()
        initListener()
    }
}
