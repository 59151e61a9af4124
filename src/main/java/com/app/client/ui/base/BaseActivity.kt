/*
 * Fixes the creation order for its screens: the layout is set first, then initViews runs on the
 * inflated views, then initData gets the saved state.
 */
package com.app.client.ui.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

abstract class BaseActivity : AppCompatActivity() {

    abstract fun getLayoutId(): Int

    abstract fun initViews()

    abstract fun initData(savedInstanceState: Bundle?)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        initViews()
        initData(savedInstanceState)
    }
}
