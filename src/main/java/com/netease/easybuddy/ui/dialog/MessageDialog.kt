/*
 * Builds a tip dialog from the dialog_tip layout through a chained Builder whose setters only
 * record values; create then applies them all to a new dialog in one pass. The constructor is
 * private, so create is the only way to get one, and each create call makes a fresh dialog from
 * the same settings.
 */
package com.netease.easybuddy.ui.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.TextView
import com.netease.easybuddy.R
import com.netease.easybuddy.util.onClick

/**
 * A message with an OK button and, when a cancel text is given, a cancel button. Either button
 * closes the dialog before its listener runs.
 */
class MessageDialog private constructor(context: Context) : Dialog(context, R.style.QMUI_Dialog) {

    class Builder(private val context: Context) {
        private var message = ""
        private var okText = ""
        private var cancelText = ""
        /**
         * Defaults are empty texts, cancelable, and no listeners; a button with no listener just
         * closes the dialog.
         */
        private var cancelable = true
        private var onOk: ((Dialog) -> Unit)? = null
        private var onCancel: ((Dialog) -> Unit)? = null

        fun setMessage(message: String) = apply { this.message = message }

        fun setOkText(okText: String) = apply { this.okText = okText }

        fun setCancelText(cancelText: String) = apply { this.cancelText = cancelText }

        fun setCancelable(cancelable: Boolean) = apply { this.cancelable = cancelable }

        fun setOnOkListener(listener: (Dialog) -> Unit) = apply { onOk = listener }

        fun setOnCancelListener(listener: (Dialog) -> Unit) = apply { onCancel = listener }

        /**
         * Each setter returns the builder through apply, so calls chain, and nothing reaches a
         * dialog until this runs.
         */
        fun create(): MessageDialog {
            val dialog = MessageDialog(context)
            dialog.setContentView(R.layout.dialog_tip)
            // With false, the back key and outside touches no longer close the dialog; only the
            // buttons do.
            dialog.setCancelable(cancelable)
            dialog.findViewById<TextView>(R.id.tip).text = message
            dialog.findViewById<TextView>(R.id.ok).apply {
                text = okText
                onClick {
                    dialog.dismiss()
                    onOk?.invoke(dialog)
                }
            }
            dialog.findViewById<TextView>(R.id.cancel).apply {
                text = cancelText
                onClick {
                    dialog.dismiss()
                    onCancel?.invoke(dialog)
                }
            }
            // An empty cancel text, the default, hides both the cancel button and its divider,
            // leaving a single OK button; the cancel listener is still attached to the hidden
            // view.
            if (cancelText.isEmpty()) {
                dialog.findViewById<View>(R.id.cancel).visibility = View.GONE
                dialog.findViewById<View>(R.id.divider).visibility = View.GONE
            }
            return dialog
        }
    }
}
