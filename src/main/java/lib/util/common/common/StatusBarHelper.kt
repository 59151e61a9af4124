package lib.util.common.common

import android.app.Activity
import android.view.View
import com.gyf.immersionbar.ImmersionBar

object StatusBarHelper {

    /** Pads the top view by the status bar's height. */
    fun attach(activity: Activity, view: View) = ImmersionBar.setTitleBar(activity, view)

    fun bind(activity: Activity) = ImmersionBar.with(activity).transparentStatusBar().statusBarDarkFont(true).init()
}
