/*
 * Shows a dialog where the user types a tag name and confirms it. The trimmed text is handed to
 * the confirm callback, and the dialog closes only when that callback returns true. A clear button
 * empties the field and is shown only while the field holds text.
 */
package com.netease.easybuddy.ui.my

import com.netease.easybuddy.util.onClick
import com.netease.easybuddy.util.showSoftKeyboard
import android.app.Activity
import android.app.Dialog
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.netease.easybuddy.R

class CustomTagDialog(activity: Activity, confirmCallback: (String) -> Boolean) : Dialog(activity, R.style.QMUI_Dialog) {

    init {
        setContentView(R.layout.dialog_custom_tag)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        // Sizes the dialog to 86% of the screen width, truncated to an integer: a 1080px-wide
        // screen gives 928px.
        window?.attributes?.width = (activity.resources.displayMetrics.widthPixels * 0.86f).toInt()

        findViewById<EditText>(R.id.inputTag).showSoftKeyboard()
        findViewById<ImageView>(R.id.clearInput).onClick {
            findViewById<EditText>(R.id.inputTag).setText("")
        }
        findViewById<EditText>(R.id.inputTag).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Hides the clear button first, then shows it again only for non-empty text, so
                // tapping it (which sets empty text) hides it too.
                findViewById<ImageView>(R.id.clearInput).visibility = View.GONE
                if (!TextUtils.isEmpty(s.toString())) {
                    findViewById<ImageView>(R.id.clearInput).visibility = View.VISIBLE
                }
            }
        })

        findViewById<TextView>(R.id.confirm).onClick {
            // Trimming means whitespace-only input reaches the callback as an empty string; the
            // callback decides whether that is acceptable.
            val tag = findViewById<EditText>(R.id.inputTag).text.toString().trim()
            // A false return keeps the dialog open with the typed text intact, letting the caller
            // reject input.
            if (confirmCallback.invoke(tag)) {
                dismiss()
            }
        }
        findViewById<TextView>(R.id.cancel).onClick {
            dismiss()
        }
    }
}
