/*
 * Adapts a no-argument callback to a view click listener, replacing earlier ones.
 */
package lib.common.base.util

import android.view.View

object ClickHelper {

    interface Callback {
        fun onClick()
    }

    fun bindAction(view: View, callback: Callback) = view.setOnClickListener { callback.onClick() }
}
