package com.netease.easybuddy.ui.discover

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.ViewTreeObserver
import android.widget.RelativeLayout

/**
 * A RelativeLayout that tells when the soft keyboard comes up or goes down, with its height, by
 * comparing the window's visible frame with the screen.
 */
class SoftRelativeLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {

    private var callback: ((Boolean, Int) -> Unit)? = null
    private var shown = false

    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        val frame = Rect()
        getWindowVisibleDisplayFrame(frame)
        val softHeight = rootView.height - frame.bottom
        // Anything lower than a quarter of the screen is a navigation bar, not a keyboard.
        val show = softHeight > rootView.height / 4
        if (show != shown) {
            shown = show
            callback?.invoke(show, if (show) softHeight else 0)
        }
    }

    fun setSoftShowStateCallback(callback: (isShow: Boolean, softHeight: Int) -> Unit) {
        this.callback = callback
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
    }
}
