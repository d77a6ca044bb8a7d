/*
 * Holds the call screen's state. startDuration runs a main-thread Runnable that sets duration to
 * the time elapsed since avChatManager.getBeginTime() and reposts itself every second.
 * onCallFinished and onCleared remove it, which stops the ticks. finished is a plain flag read and
 * written by the screen.
 */
package com.netease.easybuddy.ui.msg

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.netease.easybuddy.im.AudioChatManager
import com.netease.easybuddy.im.time.secToTime
import javax.inject.Inject

/**
 * The call screen's state: whether it was closed, and the talk time since the call connected.
 */
class AVChatViewModel @Inject constructor(private val avChatManager: AudioChatManager) : ViewModel() {
    var finished = false

    private val duration = MutableLiveData<String>()
    private val handler = Handler(Looper.getMainLooper())
    private val tick = object : Runnable {
        override fun run() {
            // For example, a begin time 65,000 ms ago gives 65 seconds, which secToTime formats.
            duration.value = secToTime(((System.currentTimeMillis() - avChatManager.getBeginTime()) / 1000).toInt())
            handler.postDelayed(this, 1000L)
        }
    }

    fun startDuration() {
        // Removing any pending tick first stops a second call from running two loops at once.
        handler.removeCallbacks(tick)
        // Runs once immediately, so the value updates now and then once a second after that.
        tick.run()
    }

    fun getDuration(): LiveData<String> = duration

    fun onCallFinished() {
        handler.removeCallbacks(tick)
    }

    override fun onCleared() {
        handler.removeCallbacks(tick)
    }
}
