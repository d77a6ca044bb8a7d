package com.netease.easybuddy.ui.lottery

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

/**
 * The lottery sheet's container; while a draw runs, setTouchEnable(false) keeps touches from its
 * children.
 */
class TouchEnableFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private var touchEnable = true

    fun setTouchEnable(enable: Boolean) {
        touchEnable = enable
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = !touchEnable || super.onInterceptTouchEvent(ev)

    override fun onTouchEvent(event: MotionEvent): Boolean = !touchEnable || super.onTouchEvent(event)
}
