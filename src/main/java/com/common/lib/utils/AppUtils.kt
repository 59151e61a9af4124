/*
 * Reads the versionName through AdManager's context, so AdManager.onCreate must have run first.
 */
package com.common.lib.utils

import com.bvdkfs.kdjaiz.saoekd.AdManager

object AppUtils {

    /** The app's versionName. */
    fun getLocalVersion(): String =
        AdManager.context.packageManager.getPackageInfo(AdManager.context.packageName, 0).versionName ?: ""
}
