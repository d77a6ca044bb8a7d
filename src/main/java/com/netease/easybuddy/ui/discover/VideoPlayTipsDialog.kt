/*
 * Shows a non-cancellable-by-outside-tap dialog with stop, continue and a selectable isPlayNoWifi
 * option. Stop only dismisses; continue dismisses and hands the option's selected state to
 * continuePlayCallback.
 */
package com.netease.easybuddy.ui.discover

import android.app.Activity
import android.app.Dialog
import android.widget.TextView
import com.netease.easybuddy.R
import com.netease.easybuddy.util.onClick as click

class VideoPlayTipsDialog(
    activity: Activity,
    private val continuePlayCallback: (Boolean) -> Unit
) : Dialog(activity, R.style.QMUI_Dialog) {

    init {
        setContentView(R.layout.dialog_video_play_tips)
        setCanceledOnTouchOutside(false)
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        // Width is 86% of screen width, truncated; e.g. 1080 px gives 928.
        window!!.attributes.width = (activity.resources.displayMetrics.widthPixels * 0.86f).toInt()
        findViewById<TextView>(R.id.stopPlay).click {
            dismiss()
        }
        findViewById<TextView>(R.id.isPlayNoWifi).click(0L) {
            // Each tap flips the selected flag, which serves as the option's checked state.
            findViewById<TextView>(R.id.isPlayNoWifi).isSelected =
                !findViewById<TextView>(R.id.isPlayNoWifi).isSelected
        }
        findViewById<TextView>(R.id.continuePlay).click {
            dismiss()
            // The flag is still readable after dismiss because the view persists.
            continuePlayCallback(findViewById<TextView>(R.id.isPlayNoWifi).isSelected)
        }
    }
}
