package common.thread.core.helper

import android.app.Activity

object ThreadUtils {

    /** Runs the block on the activity's main thread. */
    fun runOnActivity(activity: Activity, block: () -> Unit) = activity.runOnUiThread(block)
}
