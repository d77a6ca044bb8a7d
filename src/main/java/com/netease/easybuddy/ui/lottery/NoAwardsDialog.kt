/*
 * Modal notice with one confirm button, the only way to close it because cancelling is disabled.
 */
package com.netease.easybuddy.ui.lottery

import android.app.Activity
import android.app.Dialog
import com.netease.easybuddy.R
import com.netease.easybuddy.util.onClick as setClickListener
import kotlinx.android.synthetic.main.dialog_no_awards.*

class NoAwardsDialog(activity: Activity) : Dialog(activity, R.style.QMUI_Dialog) {

    init {
        setContentView(R.layout.dialog_no_awards)
        setCancelable(false)

        val dialogWindow = window
        val lp = dialogWindow.attributes
        // The width truncates to 86% of the screen, so 1080 px becomes 928.
        lp.width = (activity.resources.displayMetrics.widthPixels * 0.86f).toInt()
        dialogWindow.attributes = lp
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent)

        //确定
        confirm.setClickListener {
            dismiss()
        }
    }
}
