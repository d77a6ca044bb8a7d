/*
 * Shows a password prompt whose title depends on isSetting. It hands the typed text to callback
 * only when it is exactly four characters long.
 */
package com.netease.easybuddy.ui.chatroom

import android.app.Activity
import android.app.Dialog
import android.widget.EditText
import android.widget.TextView
import com.netease.easybuddy.R
import com.netease.easybuddy.util.showSoftKeyboard as initInput
import com.netease.easybuddy.util.onClick as onSingleClick

/**
 * 房间密码输入框：isSetting 为 true 时是房主给房间设密码，false 时是进入上锁的房间。
 * 输入 4 位数字后确定，把密码交给 callback。
 */
class RoomPasswordDialog(activity: Activity, isSetting: Boolean = true, callback: (String) -> Unit) : Dialog(activity, R.style.QMUI_Dialog) {

    init {
        setContentView(R.layout.dialog_room_password)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        // The dialog is 86% of the screen width, for example 928 pixels on a screen 1080 pixels
        // wide.
        window?.attributes?.width = (activity.resources.displayMetrics.widthPixels * 0.86f).toInt()
        findViewById<TextView>(R.id.title).setText(if (isSetting) R.string.room_password_set_title else R.string.room_password_enter_title)
        val input = findViewById<EditText>(R.id.inputPassword)
        input.initInput()
        findViewById<TextView>(R.id.confirm).onSingleClick {
            val pwd = input.text.toString()
            // Only the length is checked here. A wrong length shows the hint as an error and keeps
            // the dialog open.
            if (pwd.length != 4) {
                input.error = context.getString(R.string.room_password_hint)
            } else {
                callback(pwd)
                dismiss()
            }
        }
        findViewById<TextView>(R.id.cancel).onSingleClick {
            dismiss()
        }
    }
}
