package lib.common.core.util

import android.content.Context
import android.content.pm.PackageManager

object ChannelUtil {

    /** The channel that the manifest's UMENG_CHANNEL meta-data names. */
    fun getChannel(context: Context): String =
        context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            .metaData?.getString("UMENG_CHANNEL") ?: ""
}
