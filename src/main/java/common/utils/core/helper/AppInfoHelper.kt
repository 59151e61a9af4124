/*
 * Passes through to AppUtils for the app's versionName.
 */
package common.utils.core.helper

import com.common.lib.utils.AppUtils

object AppInfoHelper {

    fun getAppVersion() = AppUtils.getLocalVersion()
}
