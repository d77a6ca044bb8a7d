/*
 * Shows messages as centered toasts with a custom layout, but only while the bound activity is the
 * foreground one. Each call cancels the previously shown toast first, so rapid calls replace each
 * other instead of queueing.
 */
package com.netease.easybuddy.ui.toaster

import android.app.Activity
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import com.netease.easybuddy.R
import com.netease.easybuddy.di.ActivityTracker

/**
 * [Toaster]的实现类
 */
class ToasterImpl(
    val activity: Activity
) : Toaster {

    /** 之前显示的Toast */
    private var previousToast: Toast? = null

    override fun show(message: String, duration: Int) {
        // 如果所绑定Activity正在前台显示, 则显示Toast
        if (ActivityTracker.getForegroundActivity() == activity) {

            if (previousToast != null) {
                previousToast!!.cancel()
            }

            // The cancel above runs before this check, so show("") while the activity is in front
            // just dismisses the current toast without showing a new one.
            if (TextUtils.isEmpty(message)) {
                return
            }

            val layout = activity.layoutInflater.inflate(
                R.layout.custom_toast,
                activity.findViewById<ViewGroup>(R.id.toast_layout_root)
            )

            val text = layout.findViewById<View>(R.id.text) as TextView

            val toast = Toast(activity.applicationContext)
            toast.view = layout
            toast.setGravity(Gravity.CENTER, 0, 0)
            text.text = message
            toast.duration = duration
            toast.show()

            // Kept so the next call can cancel it.
            previousToast = toast
        }
    }

}
