/*
 * Builds a QMUI-styled dialog from dialog_withdraw_pwd with a transparent window background.
 * Cancel only dismisses it. Confirm dismisses it first, then passes the typed text, as entered, to
 * onConfirm.
 */
package com.netease.easybuddy.ui.wallet

import android.app.Activity
import android.app.Dialog
import android.widget.EditText
import android.widget.TextView
import com.netease.easybuddy.R
import com.netease.easybuddy.util.onClick

/**
 * Asks for the 6-digit withdraw password and hands it to onConfirm.
 */
class WithdrawPwdDialog(activity: Activity, onConfirm: (String) -> Unit) : Dialog(activity, R.style.QMUI_Dialog) {

    init {
        setContentView(R.layout.dialog_withdraw_pwd)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        findViewById<TextView>(R.id.cancel).onClick { dismiss() }
        findViewById<TextView>(R.id.confirm).onClick {
            dismiss()
            onConfirm(findViewById<EditText>(R.id.inputPwd).text.toString())
        }
    }
}
