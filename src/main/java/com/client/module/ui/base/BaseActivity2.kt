/*
 * Runs a view-model screen's setup in a fixed order: layout, then createViewModel fills viewModel,
 * then initView, initData and observeViewModel. Because viewModel is lateinit, reading it before
 * that step throws.
 */
package com.client.module.ui.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel

abstract class BaseActivity2<VM : ViewModel> : AppCompatActivity() {

    lateinit var viewModel: VM

    abstract fun getLayoutId(): Int

    abstract fun createViewModel(): VM

    abstract fun initView()

    abstract fun initData(bundle: Bundle?)

    abstract fun observeViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        viewModel = createViewModel()
        initView()
        initData(savedInstanceState)
        observeViewModel()
    }
}
