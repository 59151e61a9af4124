/*
 * Inflates getLayoutId without attaching it to the container. Once the view exists, it creates the
 * view model, then runs initView, observeData and checkVersion in that order.
 */
package com.quariria.nvbsjd.jdhanx.bcvajs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel

abstract class BaseFragment<VM : ViewModel> : Fragment() {

    lateinit var viewModel: VM

    abstract fun getLayoutId(): Int

    abstract fun createViewModel(): VM

    abstract fun initView()

    abstract fun observeData()

    abstract fun checkVersion()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Assigned on every onViewCreated, so each recreated view calls createViewModel again;
        // reading viewModel before this throws.
        viewModel = createViewModel()
        initView()
        observeData()
        checkVersion()
    }
}
