/*
 * Shows a countdown entry row with a looping Lottie background and a click handler. A Handler
 * message with what = 1 drives a one-second tick that redraws the hours, minutes and seconds and
 * then calls onRefreshCallback. The holder listens to its own attach state, so the tick starts on
 * attach and stops on detach. Each tick recomputes the remaining time from the free-play info
 * instead of decrementing a counter, so a late tick does not make the display drift. Each attach
 * also logs a display event.
 */
package com.netease.easybuddy.ui.main.adapter

import android.os.Handler
import android.os.Message
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.netease.easybuddy.R
import com.netease.easybuddy.model.UserFreePlayInfo
import com.netease.easybuddy.util.EventLog
import com.netease.easybuddy.util.onClick as onSingleClick

class FreeEntryViewHolder(view: View,
                          private val freePlayInfo: UserFreePlayInfo?,
                          private val onRefreshCallback: () -> Unit,
                          private val itemClickCallback: () -> Unit)
    : RecyclerView.ViewHolder(view), View.OnAttachStateChangeListener {

    private val timeContainer = view.findViewById<View>(R.id.container)
    private val hour = view.findViewById<TextView>(R.id.hour)
    private val minute = view.findViewById<TextView>(R.id.minute)
    private val second = view.findViewById<TextView>(R.id.second)
    private val animationView = view.findViewById<LottieAnimationView>(R.id.bg)

    // Refreshes the countdown once per second while the view is attached
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            if (msg?.what == 1) {
                refreshTime()
                onRefreshCallback()
                // Rescheduling inside the handler keeps the loop going until removeMessages(1) is
                // called on detach, attach or rebind.
                sendEmptyMessageDelayed(1, 1000)
            }
        }
    }

    fun bind() {
        animationView.setImageAssetsFolder("images/")
        animationView.setAnimation("free_play_entry.json")
        animationView.loop(true)
        animationView.playAnimation()

        // Removing the listener first keeps it registered only once, even when the same holder is
        // bound repeatedly.
        itemView.removeOnAttachStateChangeListener(this)
        itemView.addOnAttachStateChangeListener(this)
        // When already attached, restarts the tick immediately rather than after one second;
        // otherwise attaching starts it.
        if (itemView.isAttachedToWindow) {
            handler.removeMessages(1)
            handler.sendEmptyMessage(1)
        }

        itemView.onSingleClick {
            itemClickCallback()
            EventLog.log("首局免单-入口点击")
        }
    }

    private fun refreshTime() {
        if (freePlayInfo == null) {
            return
        }
        // A stored value of zero hides the digits, but the tick keeps running and the callback
        // still fires each second.
        if (freePlayInfo.leftSeconds == 0) {
            timeContainer.visibility = View.INVISIBLE
            return
        }

        timeContainer.visibility = View.VISIBLE
        // leftSeconds is treated as the remaining time at originClockTime, so the elapsed-realtime
        // difference since then is subtracted. Example: leftSeconds 3725 with 5000 ms elapsed
        // leaves 3720000 ms, which splits into 1 h, 2 min and 0 s and shows 01:02:00.
        var leftTime = freePlayInfo.leftSeconds * 1000 - (SystemClock.elapsedRealtime() - freePlayInfo.originClockTime)
        if (leftTime < 0) {
            leftTime = 0
        }
        // Hours are not capped at 24, so longer countdowns show more hours, and values above 99
        // show three digits.
        val hour = leftTime / (3600L * 1000L)
        leftTime -= hour * 3600L * 1000L
        val minute = leftTime / (60L * 1000L)
        leftTime -= minute * 60L * 1000L
        val second = leftTime / 1000L

        this.hour.text = timeValueToStr(hour)
        this.minute.text = timeValueToStr(minute)
        this.second.text = timeValueToStr(second)
    }

    private fun timeValueToStr(value: Long): String {
        // Pads a single digit with a leading zero, so 7 becomes 07.
        return if (value < 10) "0$value" else value.toString()
    }

    override fun onViewDetachedFromWindow(v: View?) {
        // Stops the tick; a later attach starts it again.
        handler.removeMessages(1)
    }

    override fun onViewAttachedToWindow(v: View?) {
        // Clearing pending ticks first stops two loops from running at once.
        handler.removeMessages(1)
        handler.sendEmptyMessage(1)
        EventLog.log("首局免单-入口展示")
    }

    companion object {
        fun create(parent: ViewGroup, freePlayInfo: UserFreePlayInfo?, onRefreshCallback: () -> Unit, itemClickCallback: () -> Unit): FreeEntryViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.free_play_entry, parent, false)
            return FreeEntryViewHolder(view, freePlayInfo, onRefreshCallback, itemClickCallback)
        }
    }
}
