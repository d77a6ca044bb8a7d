package com.netease.easybuddy.util

import android.os.SystemClock
import android.view.View

abstract class OnDebouncedClickListener(private val interval: Long) : View.OnClickListener {
    private var lastClickTime: Long = 0

    override fun onClick(v: View?) {
        val currentTime = SystemClock.elapsedRealtime()
        if (lastClickTime + interval < currentTime) {
            lastClickTime = currentTime
            onViewClick(v)
        }
    }

    abstract fun onViewClick(v: View?)
}

/** Runs [block] on click, dropping clicks that come within [interval] ms of the last one taken. */
fun View.onClick(interval: Long = 500L, block: () -> Unit) {
    setOnClickListener(object : OnDebouncedClickListener(interval) {
        override fun onViewClick(v: View?) = block()
    })
}
