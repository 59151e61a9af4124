/*
 * Shows short toasts with the application context; showMessage does the same as show.
 */
package com.common.lib.utils

import android.widget.Toast
import com.bvdkfs.kdjaiz.saoekd.AdManager

object ToastUtils {

    fun show(text: String) = Toast.makeText(AdManager.context, text, Toast.LENGTH_SHORT).show()

    fun showMessage(text: String) = show(text)
}
