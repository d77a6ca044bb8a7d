package com.netease.easybuddy.ui.my

import android.app.Activity
import android.app.Dialog
import android.widget.TextView
import com.netease.easybuddy.R
import com.netease.easybuddy.ResIds
import com.netease.easybuddy.util.ViewUtils

class DeleteTagDialog(activity: Activity, tag: String, deleteClickCallback: () -> Unit) : Dialog(activity, R.style.QMUI_Dialog) {
    init {
        setContentView(R.layout.dialog_delete_tag)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        // Same 86% screen width as the custom tag dialog.
        window?.attributes?.width = (activity.resources.displayMetrics.widthPixels * 0.86f).toInt()
        findViewById<TextView>(ResIds.ViewIds.content).text = "确定删除标签“$tag”吗？"
        ViewUtils.clickWithDebounce(findViewById<TextView>(ResIds.ViewIds.cancel)) {
            dismiss()
        }
        ViewUtils.clickWithDebounce(findViewById<TextView>(ResIds.ViewIds.delete)) {
            // The dialog closes before the callback runs, and deletion always closes it regardless
            // of outcome.
            dismiss()
            deleteClickCallback.invoke()
        }
    }
}
