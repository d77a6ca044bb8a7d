package com.netease.easybuddy.ui.my

import com.netease.easybuddy.util.onClick
import android.app.Activity
import android.app.Dialog
import android.widget.TextView
import com.netease.easybuddy.R
import com.netease.easybuddy.ResIds

class DeleteTagDialog(activity: Activity, tag: String, deleteClickCallback: () -> Unit) : Dialog(activity, R.style.QMUI_Dialog) {
    init {
        setContentView(R.layout.dialog_delete_tag)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        // Same 86% screen width as the custom tag dialog.
        window?.attributes?.width = (activity.resources.displayMetrics.widthPixels * 0.86f).toInt()
        findViewById<TextView>(ResIds.ViewIds.content).text = "确定删除标签“$tag”吗？"
        findViewById<TextView>(ResIds.ViewIds.cancel).onClick {
            dismiss()
        }
        findViewById<TextView>(ResIds.ViewIds.delete).onClick {
            // The dialog closes before the callback runs, and deletion always closes it regardless
            // of outcome.
            dismiss()
            deleteClickCallback.invoke()
        }
    }
}
