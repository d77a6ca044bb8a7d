/*
 * Collects a room name in a dialog sized to most of the screen width. The clear icon shows only
 * while the field holds text. Confirm hands the trimmed text to onConfirmCallback and then closes
 * the dialog. Cancel just closes it.
 */
package com.netease.easybuddy.ui.chatroom

import android.app.Activity
import android.app.Dialog
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.netease.easybuddy.R
import com.netease.easybuddy.util.showSoftKeyboard as initInput
import com.netease.easybuddy.util.onClick as onSingleClick

class InputRoomNameDialog(activity: Activity, onConfirmCallback: (String) -> Unit) : Dialog(activity, R.style.QMUI_Dialog) {

    init {
        setContentView(R.layout.dialog_input_room_name)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        // The width is 86% of the screen width, truncated to whole pixels; for example, a 1080 px
        // screen gives 928.8, which becomes 928.
        window?.attributes?.width = (activity.resources.displayMetrics.widthPixels * 0.86f).toInt()
        findViewById<EditText>(R.id.inputName).initInput()
        findViewById<ImageView>(R.id.clearInput).onSingleClick {
            findViewById<EditText>(R.id.inputName).setText("")
        }
        findViewById<EditText>(R.id.inputName).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The icon is hidden first and shown again only for non-empty text, so emptying
                // the field hides it. This includes the clear icon's own setText("").
                findViewById<ImageView>(R.id.clearInput).visibility = View.GONE
                if (s.toString().isNotEmpty()) {
                    findViewById<ImageView>(R.id.clearInput).visibility = View.VISIBLE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        })

        findViewById<TextView>(R.id.confirm).onSingleClick {
            // The callback runs before dismiss, and nothing checks the trimmed text, so blank
            // input still reaches it.
            onConfirmCallback.invoke(findViewById<EditText>(R.id.inputName).text.toString().trim())
            dismiss()
        }
        findViewById<TextView>(R.id.cancel).onSingleClick {
            dismiss()
        }

    }

}
