/*
 * Holds an optional listener and shows a camera-permission notice that cannot be cancelled; its
 * two buttons report refuse or agree.
 */
package lib.widget.dialog.permission

import android.app.Activity
import androidx.appcompat.app.AlertDialog

/** Says why the camera permission is asked for. */
class PermissionDialog(private val activity: Activity) {

    interface Listener {
        fun onRefuse()
        fun onAgree()
    }

    /**
     * Stays null until setListener is called; showing before then makes both buttons only close
     * the dialog.
     */
    private var listener: Listener? = null

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    fun show() {
        AlertDialog.Builder(activity)
            .setTitle("相机权限")
            .setMessage("读取摄像头像素需要相机权限，仅用于显示手机的摄像头信息。")
            .setCancelable(false)
            .setNegativeButton("拒绝") { _, _ -> listener?.onRefuse() }
            .setPositiveButton("同意") { _, _ -> listener?.onAgree() }
            .show()
    }
}
