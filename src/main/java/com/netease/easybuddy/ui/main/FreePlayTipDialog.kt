/*
 * Shows a free-play tip. Tapping the tip image logs an event, runs the caller's callback and
 * closes the dialog, while the close icon or the root layout only dismiss it. Each show records a
 * viewed flag in preferences and logs an event.
 */
package com.netease.easybuddy.ui.main

import android.widget.ImageView
import android.widget.LinearLayout
import com.netease.easybuddy.R
import com.netease.easybuddy.ui.base.BaseActivity
import com.netease.easybuddy.ui.base.BaseDialog
import com.netease.easybuddy.util.EventLog
import com.netease.easybuddy.util.PreferenceHelper
import com.netease.easybuddy.util.onClick as clickWithDelay

class FreePlayTipDialog(activity: BaseActivity, callback: () -> Unit) : BaseDialog(activity) {

    init {
        setContentView(R.layout.dialog_free_play_tip)
        window.setBackgroundDrawableResource(android.R.color.transparent)
        findViewById<ImageView>(R.id.tipImg)!!.clickWithDelay {
            EventLog.log("")
            callback.invoke()
            dismiss()
        }
        findViewById<ImageView>(R.id.close)!!.clickWithDelay { dismiss() }
        findViewById<LinearLayout>(R.id.root)!!.clickWithDelay { dismiss() }
    }

    override fun show() {
        super.show()
        // The flag is written after the dialog is displayed, on every call.
        PreferenceHelper.put(context, "free_play_tip_dialog_viewed", true)
        EventLog.log("")
    }
}
