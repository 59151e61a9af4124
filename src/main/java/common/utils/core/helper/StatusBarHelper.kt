package common.utils.core.helper

import android.app.Activity
import android.view.View
import com.gyf.immersionbar.ImmersionBar

object StatusBarHelper {

    /** Pads the top view by the status bar's height. */
    fun fitTopView(activity: Activity, view: View) = ImmersionBar.setTitleBar(activity, view)

    fun initStatusBar(activity: Activity) = ImmersionBar.with(activity).statusBarDarkFont(true).init()
}
