package lib.common.base.util

import android.app.Activity
import android.view.View
import com.gyf.immersionbar.ImmersionBar

object SystemBarHelper {

    /** Pads the top view by the status bar's height. */
    fun applyTopPadding(activity: Activity, view: View) = ImmersionBar.setTitleBar(activity, view)

    fun setTransparent(activity: Activity) = ImmersionBar.with(activity).transparentStatusBar().init()
}
