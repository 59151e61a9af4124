package com.app.common.utils

import android.app.Activity
import android.view.View
import com.gyf.immersionbar.ImmersionBar

object StatusBarHelper {

    /** Pads the top view by the status bar's height. */
    fun applyPadding(activity: Activity, view: View) = ImmersionBar.setTitleBar(activity, view)
}
