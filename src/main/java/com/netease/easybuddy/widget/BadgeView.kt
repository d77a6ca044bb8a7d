/*
 * Pins a text badge over a target view by putting it in a FrameLayout that also holds the target.
 * All placement goes through one shared FrameLayout.LayoutParams. The setters return the badge so
 * calls can be chained, and setTargetView reuses the same params when it adds the badge.
 */
package com.netease.easybuddy.widget

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView

/**
 * A small label (a count, "new") pinned over a corner of a target view. The target is wrapped in
 * a FrameLayout unless its parent is one.
 */
class BadgeView(context: Context) : AppCompatTextView(context) {
    /**
     * The setters edit this one params object, which is also the badge's layoutParams once it is
     * added, so gravity and margins set before or after setTargetView both take effect.
     */
    private val params = FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END
    )

    fun setBadgeGravity(gravity: Int): BadgeView {
        params.gravity = gravity
        layoutParams = params
        return this
    }

    fun setBadgeMargin(left: Int, top: Int, right: Int, bottom: Int): BadgeView {
        params.setMargins(left, top, right, bottom)
        layoutParams = params
        return this
    }

    fun setTargetView(target: View): BadgeView {
        (parent as? ViewGroup)?.removeView(this)
        // A target that is not yet in a ViewGroup gets no badge, and the badge comes back
        // detached.
        val targetParent = target.parent as? ViewGroup ?: return this
        if (targetParent is FrameLayout) {
            targetParent.addView(this, params)
        } else {
            // The wrapper takes the target's index and layout params, so the siblings keep their
            // order and the slot keeps its size; the target then fills the wrapper.
            val index = targetParent.indexOfChild(target)
            val targetParams = target.layoutParams
            targetParent.removeView(target)
            val frame = FrameLayout(context)
            targetParent.addView(frame, index, targetParams)
            frame.addView(target, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            frame.addView(this, params)
        }
        return this
    }
}
