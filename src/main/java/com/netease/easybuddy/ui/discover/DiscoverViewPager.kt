package com.netease.easybuddy.ui.discover

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/** A ViewPager whose swiping can be switched off (pages then change only from code). */
class DiscoverViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {

    private var enableScroll = true

    fun setEnableScroll(enable: Boolean) {
        enableScroll = enable
    }

    override fun onInterceptTouchEvent(ev: MotionEvent) = enableScroll && super.onInterceptTouchEvent(ev)

    override fun onTouchEvent(ev: MotionEvent) = enableScroll && super.onTouchEvent(ev)
}
