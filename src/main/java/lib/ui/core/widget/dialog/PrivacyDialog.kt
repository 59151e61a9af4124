/*
 * Shows an agreement dialog that cannot be cancelled and reports the user's choice through a
 * callback interface.
 */
package lib.ui.core.widget.dialog

import android.app.Activity
import androidx.appcompat.app.AlertDialog

object PrivacyDialog {

    /**
     * Each button press calls one of these, after which the dialog closes.
     */
    interface PrivacyCallback {
        fun onAgree()
        fun onDisagree()
    }

    /** Closes only through its two buttons. */
    fun show(activity: Activity, callback: PrivacyCallback) {
        AlertDialog.Builder(activity)
            .setTitle("用户协议与隐私政策")
            .setMessage("欢迎使用！在使用前，请阅读并同意《用户协议》与《隐私政策》。我们仅在提供服务所需的范围内使用您的信息。")
            .setCancelable(false)
            .setPositiveButton("同意") { _, _ -> callback.onAgree() }
            .setNegativeButton("不同意") { _, _ -> callback.onDisagree() }
            .show()
    }
}
