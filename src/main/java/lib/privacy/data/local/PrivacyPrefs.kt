package lib.privacy.data.local

import com.common.lib.utils.SpUtils

/** Whether the user agreed to the privacy policy. */
object PrivacyPrefs {

    fun isAgreed() = SpUtils.getBoolean("privacy_agreed")

    fun setAgreed(agreed: Boolean) = SpUtils.put("privacy_agreed", agreed)
}
