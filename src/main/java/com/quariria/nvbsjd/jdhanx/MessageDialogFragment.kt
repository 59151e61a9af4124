/*
 * Shows one text message in a dialog inflated from dialog_message. A caller sets messageResId
 * before the view is created; onViewCreated reads it once, so later changes do not reach the shown
 * text.
 */
package com.quariria.nvbsjd.jdhanx

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.gm.powersave.storms.R

class MessageDialogFragment : DialogFragment() {
    // String resource to show; a default message is used when unset
    var messageResId: Int? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_message, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val messageTextView = requireView().findViewById<TextView>(R.id.tvMessage)
        // The id is kept only in a field, so a fragment recreated by the system has it null and
        // shows the default.
        messageTextView.text = getString(messageResId ?: R.string.message_default)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
