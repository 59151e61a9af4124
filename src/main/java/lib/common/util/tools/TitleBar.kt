package lib.common.util.tools

import android.app.Activity
import android.view.View
import com.gyf.immersionbar.ImmersionBar

object TitleBar {

    /** Keeps the title below the status bar. */
    fun setup(activity: Activity, titleLayout: View) = ImmersionBar.setTitleBar(activity, titleLayout)
}
