/*
 * A Scroller that ignores any duration passed to startScroll and always uses fixedDuration. Every
 * scroll it runs therefore lasts the same time. setDuration changes that time for later scrolls.
 */
package com.netease.easybuddy.ui.main

import android.content.Context
import android.view.animation.Interpolator
import android.widget.Scroller

/**
 * A ViewPager scroller whose page changes take a fixed duration.
 */
class ScrollerPager(context: Context, interpolator: Interpolator) : Scroller(context, interpolator) {
    /**
     * The default duration is 250 ms.
     */
    private var fixedDuration = 250

    fun setDuration(duration: Int) {
        fixedDuration = duration
    }

    /**
     * The duration argument is dropped in favour of the fixed one.
     */
    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
        super.startScroll(startX, startY, dx, dy, fixedDuration)
    }

    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int) {
        super.startScroll(startX, startY, dx, dy, fixedDuration)
    }
}
