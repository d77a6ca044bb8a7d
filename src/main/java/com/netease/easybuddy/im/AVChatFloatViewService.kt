/*
 * Shows a draggable overlay bubble for an audio call from a bound service, which callers reach
 * through AVChatBinder.getService(). addFloatView attaches the bubble to the WindowManager, and
 * updateFloatView sets its label from the call status. Once the call connects, a Timer rewrites
 * the elapsed time every second from AudioChatManager's begin time. removeFloatView, also run by
 * onDestroy, detaches the view and stops the timer, while oldX and oldY keep the dragged position
 * so a re-added bubble comes back where it was left.
 */
package com.netease.easybuddy.im

import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.WindowManager.LayoutParams
import android.widget.TextView

import com.netease.easybuddy.R
import com.netease.easybuddy.im.time.secToTime
import com.netease.easybuddy.ui.msg.AVChatActivity
import com.netease.easybuddy.util.dp2px

import dagger.android.AndroidInjection

import java.util.Timer
import java.util.TimerTask

import javax.inject.Inject

class AVChatFloatViewService : Service() {

    private lateinit var windowManager: WindowManager
    lateinit var layoutParams: LayoutParams
    private var floatView: View? = null
    private var statusText: TextView? = null

    // 语音管理类
    @Inject
    lateinit var avChatManager: AudioChatManager

    override fun onCreate() {
        // Injection runs before super.onCreate so avChatManager is set before the service does any
        // other work.
        AndroidInjection.inject(this)
        super.onCreate()
        windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
    }

    override fun onBind(intent: Intent?): IBinder {
        return binder
    }

    override fun onDestroy() {
        removeFloatView()
        super.onDestroy()
    }

    fun addFloatView() {
        // This guard keeps a second call from adding a duplicate overlay window.
        if (floatView != null) return

        layoutParams = LayoutParams()
        // From Android O, overlays must use TYPE_APPLICATION_OVERLAY, while older versions use
        // TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            layoutParams.type = LayoutParams.TYPE_PHONE
        }
        layoutParams.format = PixelFormat.RGBA_8888
        // Because the bubble is not focusable, key input goes to the window underneath while the
        // bubble still gets touches.
        layoutParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE
        layoutParams.gravity = Gravity.CENTER or Gravity.TOP
        // With CENTER|TOP gravity, x and y are offsets from the top centre, so 0,0 on first show
        // puts the bubble centred at the top.
        layoutParams.x = oldX
        layoutParams.y = oldY
        layoutParams.width = dp2px(68)
        layoutParams.height = layoutParams.width

        floatView = LayoutInflater.from(this).inflate(R.layout.avchat_float_view, null)
        statusText = floatView?.findViewById<View>(R.id.text) as TextView
        windowManager.addView(floatView, layoutParams)
        floatView?.measure(0, 0)
        initFloatView()
    }

    fun removeFloatView() {
        // removeView runs only while the bubble is attached, and clearing statusText makes later
        // updateFloatView calls return early.
        if (floatView != null) windowManager.removeView(floatView)
        floatView = null
        statusText = null
        stopCounter()
    }

    fun updateFloatView(status: AVChatStatus) {
        val text = statusText ?: return
        when (status) {
            AVChatStatus.AUDIO_CALLING -> text.text = "正在呼叫"
            // A connected call hands the label to the running counter instead of fixed text.
            AVChatStatus.AUDIO_CONNECTED -> beginCounter()
            AVChatStatus.AUDIO_BEING_CALLED -> text.text = "等待接听"
            else -> {
            }
        }
    }

    private var timer: Timer? = null

    private fun beginCounter() {
        // Repeated AUDIO_CONNECTED updates reuse the existing timer instead of starting a second
        // one.
        if (timer != null) return
        timer = Timer()
        timer?.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                // Timer runs on a background thread, so the text change is posted to the view's UI
                // thread; e.g. 125000 ms elapsed gives secToTime(125).
                statusText?.post {
                    val time = System.currentTimeMillis() - avChatManager.getBeginTime()
                    statusText?.text = secToTime((time / 1000).toInt())
                }

            }
        }, 0, 1000)
    }

    private fun stopCounter() {
        // timer is set back to null so a later connection can start a new counter.
        timer?.cancel()
        timer = null
    }

    inner class AVChatBinder : Binder() {
        fun getService(): AVChatFloatViewService {
            return this@AVChatFloatViewService
        }
    }

    /**
     * This binder is handed to clients from onBind.
     */
    private val binder = AVChatBinder()

    /**
     * initX and initY hold the layout offset at ACTION_DOWN, and initTouchX and initTouchY hold
     * the finger's raw screen position at that moment.
     */
    private var initX = 0
    private var initY = 0
    private var initTouchX = 0F
    private var initTouchY = 0F
    private var oldX = 0
    private var oldY = 0
    private var lastTouchDown = 0L

    private fun initFloatView() {
        floatView?.setOnTouchListener { view, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    initX = layoutParams.x
                    initY = layoutParams.y
                    initTouchX = event.rawX
                    initTouchY = event.rawY
                    lastTouchDown = System.currentTimeMillis()
                    return@setOnTouchListener false
                }
                MotionEvent.ACTION_UP -> {
                    // A short tap opens the call screen
                    if (System.currentTimeMillis() - lastTouchDown < 150) {
                        // The bubble is removed after the call screen opens, which also stops the
                        // counter.
                        AVChatActivity.start(this)
                        removeFloatView()
                    }
                }
                MotionEvent.ACTION_MOVE -> {
                    val dx = event.rawX - initTouchX
                    val dy = event.rawY - initTouchY
                    // The new offset is the start offset plus the finger's travel, e.g. initX 0
                    // and a 40 px move right gives x 40.
                    val x = initX + dx.toInt()
                    val y = initY + dy.toInt()
                    layoutParams.x = x
                    layoutParams.y = y
                    // Saving the position lets a later addFloatView restore it.
                    oldX = x
                    oldY = y
                    windowManager.updateViewLayout(view, layoutParams)
                }
            }
            false
        }
    }
}
