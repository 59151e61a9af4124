package com.update.lib.dialog

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog

/** Shows a new version and its notes; Update opens the download link. A must-update can't be closed. */
class VersionDialog(
    private val activity: Activity,
    private val versionId: String?,
    private val versionBody: String?,
    private val downloadUrl: String?,
    private val mustUpdate: Boolean,
) {

    fun show() {
        val builder = AlertDialog.Builder(activity)
            .setTitle("发现新版本 $versionId")
            .setMessage(versionBody)
            .setCancelable(!mustUpdate)
            .setPositiveButton("立即更新", null)
        if (!mustUpdate) builder.setNegativeButton("以后再说", null)
        // Set after show, so that Update leaves the dialog open.
        builder.show().getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)))
        }
    }
}
