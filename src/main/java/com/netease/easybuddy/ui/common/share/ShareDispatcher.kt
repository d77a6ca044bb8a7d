/*
 * Shows the targets as a centred row of icons in a bottom sheet. Tapping one dismisses the sheet
 * and then runs that target's share.
 */
package com.netease.easybuddy.ui.common.share

import android.app.Activity
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.netease.easybuddy.util.dp2px

/** Offers the share targets in a bottom sheet; the one tapped shares. */
object ShareDispatcher {
    fun dispatch(activity: Activity, targets: List<ShareTarget>) {
        val dialog = BottomSheetDialog(activity)
        // Each icon is 48 dp square. Half that size is used as top and bottom padding, and a
        // quarter as the margin on each side.
        val size = activity.dp2px(48)
        val row = LinearLayout(activity).apply {
            gravity = Gravity.CENTER
            setPadding(0, size / 2, 0, size / 2)
        }
        targets.forEach { target ->
            row.addView(ImageView(activity).apply {
                setImageDrawable(target.icon)
                contentDescription = target.id
                setOnClickListener {
                    dialog.dismiss()
                    target.share()
                }
            }, LinearLayout.LayoutParams(size, size).apply { marginStart = size / 4; marginEnd = size / 4 })
        }
        dialog.setContentView(row)
        dialog.show()
    }
}
