/*
 * show() creates the bubble, adds it to container at the top-left with wrap-content size, and
 * positions it at pre-draw, once the bubble and the anchor have sizes. place() converts the
 * anchor's window position into the bubble's layout space. It then sets translations that centre
 * the bubble on the anchor's side for ABOVE and BELOW, or vertically beside it for RIGHT.
 * dismiss() only removes the bubble from its parent.
 */
package com.netease.easybuddy.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.netease.easybuddy.util.dp2px
import com.netease.easybuddy.util.onPreDraw

/** Where a tip stands next to the view it points at. */
enum class Position { ABOVE, BELOW, RIGHT }

/**
 * A short hint in a dark bubble, laid over container next to an anchor view. It stays until
 * dismiss() or, when dismissOnClick, until it is tapped.
 */
class TipsWidget(context: Context) : AppCompatTextView(context) {

    companion object {
        fun show(
            context: Context,
            container: ViewGroup,
            anchor: View,
            text: CharSequence,
            position: Position,
            dismissOnClick: Boolean = true
        ): TipsWidget {
            val tip = TipsWidget(context)
            tip.text = text
            container.addView(tip, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            // place needs the tip's measured width and height, which are still zero right after
            // addView.
            tip.onPreDraw { tip.place(container, anchor, position) }
            if (dismissOnClick) tip.setOnClickListener { tip.dismiss() }
            return tip
        }
    }

    init {
        val padding = dp2px(context, 8)
        setPadding(padding, padding / 2, padding, padding / 2)
        setTextColor(Color.WHITE)
        textSize = 12f
        background = GradientDrawable().apply {
            setColor(0xCC000000.toInt())
            cornerRadius = dp2px(context, 4).toFloat()
        }
    }

    private fun place(container: ViewGroup, anchor: View, position: Position) {
        val c = IntArray(2).also { container.getLocationInWindow(it) }
        val a = IntArray(2).also { anchor.getLocationInWindow(it) }
        // x and y are the anchor's offset from the tip's laid-out position, because translations
        // are relative to left and top.
        val x = a[0] - c[0] - left
        val y = a[1] - c[1] - top
        when (position) {
            // Example: an anchor at x 100 with width 40 and a tip of width 80 gives translationX
            // 100 + (40 - 80) / 2 = 80, so both centres fall at 120.
            Position.ABOVE -> { translationX = x + (anchor.width - width) / 2f; translationY = (y - height).toFloat() }
            Position.BELOW -> { translationX = x + (anchor.width - width) / 2f; translationY = (y + anchor.height).toFloat() }
            Position.RIGHT -> { translationX = (x + anchor.width).toFloat(); translationY = y + (anchor.height - height) / 2f }
        }
        // Only the horizontal position is clamped to the container; a tip wider than the container
        // is pinned at 0, and the vertical position is left as computed.
        translationX = translationX.coerceIn(0f, (container.width - width).coerceAtLeast(0).toFloat())
    }

    fun dismiss() {
        (parent as? ViewGroup)?.removeView(this)
    }
}
