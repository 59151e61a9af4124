/*
 * Reads the Android id through AdManager's context, giving an empty string when it is null.
 */
package common.utils.core.helper

import android.provider.Settings
import com.bvdkfs.kdjaiz.saoekd.AdManager

object DeviceHelper {

    /** The Android id. */
    fun getDeviceId(): String =
        Settings.Secure.getString(AdManager.context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
}
