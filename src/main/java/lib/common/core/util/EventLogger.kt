/*
 * Writes each event to the Android log at info level.
 */
package lib.common.core.util

import android.util.Log

object EventLogger {

    fun log(tag: String, event: String) {
        Log.i(tag, event)
    }
}
