/*
 * Adapts a no-argument callback to a view click listener, replacing any earlier listener.
 */
package com.app.common.utils

import android.view.View

object ClickHelper {

    interface OnClickCallback {
        fun onClick()
    }

    fun setClick(view: View, callback: OnClickCallback) = view.setOnClickListener { callback.onClick() }
}
