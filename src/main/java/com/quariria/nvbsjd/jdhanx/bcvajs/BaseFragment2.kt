/*
 * Inflates the layout and runs initView once the view exists. It calls restoreWaterState whenever
 * the fragment resumes or is shown again.
 */
package com.quariria.nvbsjd.jdhanx.bcvajs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/** A tab fragment that restores its state each time it comes into view. */
abstract class BaseFragment2 : Fragment() {

    abstract fun getLayoutId(): Int

    abstract fun initView()

    abstract fun restoreWaterState()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onResume() {
        super.onResume()
        restoreWaterState()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Show and hide leave the fragment resumed, so onResume alone would miss a tab coming back
        // into view; hiding calls nothing.
        if (!hidden) restoreWaterState()
    }
}
