/*
 * Asks the user to confirm deleting one tag, naming it in the message, and runs the callback only
 * when delete is tapped.
 */
package com.netease.easybuddy.ui.my

import com.netease.easybuddy.util.onClick
import android.app.Activity
import android.app.Dialog
import android.widget.TextView
import com.netease.easybuddy.R

class DeleteTagDialog(activity: Activity, tag: String, deleteClickCallback: () -> Unit) : Dialog(activity, R.style.QMUI_Dialog) {
    init {
        setContentView(R.layout.dialog_delete_tag)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        window?.attributes?.width = (activity.resources.displayMetrics.widthPixels * 0.86f).toInt()
        findViewById<TextView>(R.id.content).text = "确定删除标签“$tag”吗？"
        findViewById<TextView>(R.id.cancel).onClick {
            dismiss()
        }
        findViewById<TextView>(R.id.delete).onClick {
            // The dialog is closed before the callback runs, and unconditionally, since this
            // callback returns nothing to veto the close.
            dismiss()
            deleteClickCallback.invoke()
        }
    }
}
