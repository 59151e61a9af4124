/*
 * Adapts a no-argument listener to a view click listener, replacing any earlier one.
 */
package com.common.lib.utils

import android.view.View

object ClickUtils {

    interface OnClickListener {
        fun onClick()
    }

    fun setOnClick(view: View, listener: OnClickListener) = view.setOnClickListener { listener.onClick() }
}
