/*
 * Draws a fixed 57dp circular float button that shows a response time range or a fixed label. When
 * the feature is on, the float window is enabled and the clock is inside the range, it also pulses
 * a gradient ring. Call setResponsiveTime before setEnableResponsive or setFloatWindowEnable,
 * because the time check reads the stored strings. Turning on fades the colours from dark to light
 * over 1s and then starts an endless 1.8s breathing loop. Each loop repeat rechecks the flags and
 * fades back to dark when any fails, while a per-minute time-tick receiver relights the button
 * once the range opens.
 */
package com.netease.easybuddy.ui.main

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.text.TextUtils
import android.view.Gravity
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.TextView
import com.netease.easybuddy.util.dp2px
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.math.roundToInt

/**
 * 即时响应-设置浮窗
 */
class ResponsiveFloatView(context: Context) : FrameLayout(context){
    /**
     * Null or empty begin or end means no time limit: isCurrentTimeValid returns true and the text
     * shows the unlimited label.
     */
    private var mBeginTime: String? = null  //开始时间 HH:mm
    private var mEndTime: String? = null  //结束时间 HH:mm
    private val viewWidth = dp2px(context, 57)
    private val viewHeight = dp2px(context, 57)

    private val format = SimpleDateFormat("HH:mm", Locale.getDefault())

    private val outCirclePaint = Paint() //最外层圆形
    private val innerCirclePaint = Paint() //内部呼吸圆环
    private val contentCirclePaint = Paint() //中层圆形
    private val contentView = TextView(context) //内容view

    private val innerCircleDiameter = dp2px(context, 38)
    private val contentCircleDiameter = dp2px(context, 42)
    /**
     * The breathing loop swings deltaDiameter between 0 and this value, and onDraw adds it to both
     * inner diameters, so at the peak the ring grows from 38dp to 44dp and the content circle from
     * 42dp to 48dp.
     */
    private val maxDeltaDiameter = dp2px(context, 6).toFloat()
    private var deltaDiameter = 0f
    private var gradient: LinearGradient? = null
    private var mBreathingAnimator: ValueAnimator? = null
    private var mReceiver: TimeChangeReceiver? = null

    //浮窗开关是否开启
    private var mIsFloatWindowEnable: Boolean? = null
    //呼吸灯开关是否开启
    private var mIsEnable: Boolean? = null

    /**
     * onDraw paints with these three colours; the setters snap them to light or dark, while
     * lightAnim and darkAnim blend them frame by frame.
     */
    private var mCurrContentBg = DARK_CONTENT_BG
    private var mCurrStartColor = DARK_START_COLOR
    private var mCurrEndColor = DARK_END_COLOR

    //呼吸灯动画状态，0=呼吸灯动画未开启，1=呼吸灯动画开启
    private var mStatus = 0
    /**
     * showFloatView and hideFloatView share one animator, so starting either fade cancels the
     * other.
     */
    private var mAlphaAnimator: ObjectAnimator? = null

    /**
     * Only stores the strings; the text and lit state change on the next setEnableResponsive call.
     */
    fun setResponsiveTime(beginTime: String?, endTime: String?) {
        this.mBeginTime = beginTime
        this.mEndTime = endTime
    }

    fun setEnableResponsive(enable: Boolean) {
        if (enable && isCurrentTimeValid && mIsFloatWindowEnable == true) {
            // A null mIsEnable marks the first call, which snaps straight to light with no fade;
            // later calls while dark fade in through lightAnim before breathing starts.
            if (mIsEnable == null) {
                mCurrStartColor = LIGHT_START_COLOR
                mCurrEndColor = LIGHT_END_COLOR
                mCurrContentBg = LIGHT_CONTENT_BG
                contentView.alpha = 1.0f
                startBreathingAnim()
            } else if (mStatus == 0) {
                lightAnim { startBreathingAnim().also { mStatus = 1 } }
            }
            // mStatus is set to 1 at once, even while the fade is still running, so the tick
            // receiver won't start a second fade.
            mStatus = 1
        } else if (mBreathingAnimator == null || !mBreathingAnimator!!.isRunning) {
            mCurrStartColor = DARK_START_COLOR
            mCurrEndColor = DARK_END_COLOR
            mCurrContentBg = DARK_CONTENT_BG
            // The dark content background has alpha 0x99, so the text alpha becomes 153/255 = 0.6.
            contentView.alpha = Color.alpha(mCurrContentBg) / 255.0f
            mStatus = 0
        }
        contentView.text = if (enable) {
            if (!TextUtils.isEmpty(mBeginTime) && !TextUtils.isEmpty(mEndTime)) {
                "$mBeginTime\n/\n$mEndTime".also {
                    // Negative spacing pulls the three lines of "begin / end" 3dp closer so they
                    // sit inside the 42dp circle.
                    contentView.setLineSpacing(-dp2px(context, 3).toFloat(), 1f)
                }
            }else{
                "不限\n时段".also {
                    contentView.setLineSpacing(0f, 1f)
                }
            }
        } else {
            "及时\n响应".also {
                contentView.setLineSpacing(0f, 1f)
            }
        }
        // Stored only after the lighting branch, so the null check above can tell the first call
        // apart.
        mIsEnable = enable
        invalidate()
    }

    /**
     * Example across midnight, 22:00 to 06:00. At 23:00 now lies between today 22:00 and tomorrow
     * 06:00, so true. At 01:00 that fails, but now plus one day (tomorrow 01:00) lies between
     * today 22:00 and tomorrow 06:00, so true. At 10:00 tomorrow 10:00 is past tomorrow 06:00, so
     * false.
     */
    private val isCurrentTimeValid: Boolean
        get() {
            if (TextUtils.isEmpty(mBeginTime) || TextUtils.isEmpty(mEndTime)) {
                return true
            }
            // 开始时间和结束时间相等的情况下 即算作全天
            return if (TextUtils.equals(mBeginTime, mEndTime)) {
                // Equal begin and end mean the whole day.
                true
            } else if (format.parse(mEndTime).compareTo(format.parse(mBeginTime)) < 0) {
                //跨天，结束时间小于开始时间
                if ((System.currentTimeMillis() > getMillisecondByTime(mBeginTime!!, true)
                            && System.currentTimeMillis() < getMillisecondByTime(mEndTime!!, false))
                ) {
                    true
                } else {
                    //第二天的今天
                    val calendar = Calendar.getInstance()
                    calendar.add(Calendar.DAY_OF_YEAR, 1)
                    calendar.timeInMillis > getMillisecondByTime(mBeginTime!!, true)
                            && calendar.timeInMillis < getMillisecondByTime(mEndTime!!, false)
                }
            } else {
                // Same-day range, both bounds today and exclusive: 09:00 to 18:00 is true from
                // just after 09:00:00.000 until just before 18:00.
                System.currentTimeMillis() > getMillisecondByTime(mBeginTime!!, true)
                        && System.currentTimeMillis() < getMillisecondByTime(mEndTime!!, true)
            }
        }

    //获取今天的date或者明天的date
    private fun getMillisecondByTime(time: String, isToday: Boolean): Long {
        val calendar2Start = Calendar.getInstance()
        if (!isToday) {
            //获取的是第二天的日期
            calendar2Start.add(Calendar.DAY_OF_YEAR, 1)
        }
        // Needs "H:mm"-style text; a string without a colon throws an index error, and non-numeric
        // parts throw NumberFormatException.
        calendar2Start[Calendar.HOUR_OF_DAY] = time.split(":")[0].toInt()
        calendar2Start[Calendar.MINUTE] = time.split(":")[1].toInt()
        // Zeroing seconds and milliseconds puts each bound exactly on its minute.
        calendar2Start[Calendar.SECOND] = 0
        calendar2Start[Calendar.MILLISECOND] = 0
        return calendar2Start.timeInMillis
    }

    fun setFloatWindowEnable(enable: Boolean) {
        // Acts only on a change, and null counts as a change, so a first call with false also
        // hides. Turning off only hides; any breathing keeps running until its next repeat sees
        // the flag and fades to dark.
        if (mIsFloatWindowEnable != enable) {
            if (enable) {
                visibility = VISIBLE
                if (mIsEnable == true && isCurrentTimeValid) {
                    mCurrStartColor = LIGHT_START_COLOR
                    mCurrEndColor = LIGHT_END_COLOR
                    mCurrContentBg = LIGHT_CONTENT_BG
                    contentView.alpha = 1.0f
                    // Snaps to light without the fade, unlike the tick receiver path.
                    startBreathingAnim()
                    mStatus = 1
                }
            } else {
                visibility = GONE
            }
        }
        mIsFloatWindowEnable = enable
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The view is always 57dp square whatever the parent asks; super still measures the
        // TextView child.
        setMeasuredDimension(viewWidth, viewHeight)
    }

    /**
     * Draw order is outer shadow circle, then the translucent content circle, then the gradient
     * ring on top.
     */
    override fun onDraw(canvas: Canvas) {
        //绘制最外层圆形
        canvas.drawCircle(
            width / 2f,
            height / 2f,
            width / 2f,
            outCirclePaint
        )

        //绘制内层呼吸环
        val startX = (viewWidth - (innerCircleDiameter + deltaDiameter)) / 2f
        val startY = (viewHeight - (innerCircleDiameter + deltaDiameter)) / 2f
        // Rebuilt every frame because the ring bounds change with deltaDiameter; the gradient runs
        // diagonally from the top-left to the bottom-right of those bounds.
        gradient = LinearGradient(
            startX,
            startY,
            startX + innerCircleDiameter + deltaDiameter,
            startY + innerCircleDiameter + deltaDiameter,
            intArrayOf(mCurrStartColor, mCurrEndColor),
            floatArrayOf(0f, 1f),
            Shader.TileMode.CLAMP
        )
        innerCirclePaint.shader = gradient
        contentCirclePaint.color = mCurrContentBg
        // 第二层半透明圆
        canvas.drawCircle(
            width / 2f,
            height / 2f,
            (contentCircleDiameter + deltaDiameter) / 2f,
            contentCirclePaint
        )
        // innerCirclePaint is a 4dp stroke, so this draws a ring centred on half the current inner
        // diameter.
        canvas.drawCircle(
            width / 2f,
            height / 2f,
            (innerCircleDiameter + deltaDiameter) / 2f,
            innerCirclePaint
        )
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        mReceiver = TimeChangeReceiver()
        // Time ticks arrive once a minute only while attached, and each tick rechecks whether the
        // range has opened.
        context.registerReceiver(mReceiver, IntentFilter(Intent.ACTION_TIME_TICK))
        // Resumes breathing after reattaching if it was lit, since detaching cancelled the loop.
        if (mStatus == 1) {
            startBreathingAnim()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopBreathingAnim()
        mReceiver?.let { context.unregisterReceiver(it) }
    }

    /**
     * Cancels any earlier loop so two animators never write deltaDiameter at once.
     */
    private fun startBreathingAnim() {
        if (mBreathingAnimator != null) {
            mBreathingAnimator!!.cancel()
        }
        // 0 to 6dp to 0 over 1800ms: 900ms growing, 900ms shrinking, then restart.
        mBreathingAnimator = ValueAnimator.ofFloat(0f, maxDeltaDiameter, 0f)
        mBreathingAnimator?.duration = 1800
        mBreathingAnimator?.addUpdateListener{
            deltaDiameter = it.animatedValue as Float
            invalidate()
        }
        mBreathingAnimator?.repeatMode = ValueAnimator.RESTART
        mBreathingAnimator?.repeatCount = ValueAnimator.INFINITE
        mBreathingAnimator?.addListener(object : AnimatorListenerAdapter() {
            // The state is checked only at cycle boundaries, so going dark waits up to 1.8s and
            // starts when the ring is back near its rest size.
            override fun onAnimationRepeat(animation: Animator) {
                //是否在动画过程中修改了开关，如果改变则停止动画
                if (mIsEnable == false || mIsFloatWindowEnable == false || !isCurrentTimeValid) {
                    stopBreathingAnim()
                    darkAnim()
                    mStatus = 0
                }
            }
        })
        mBreathingAnimator?.start()
    }

    /**
     * Linear 1s blend from dark to light. Text alpha moves from 0.6 to 1, for example v = 0.5
     * gives 0.6 + 0.4 × 0.5 = 0.8. The callback runs when the blend ends.
     */
    private fun lightAnim(animEndCallback: () -> Unit) {
        val colorEvaluator = ArgbEvaluator()
        val valueAnimator = ValueAnimator.ofFloat(0f, 1f)
        valueAnimator.duration = 1000
        valueAnimator.interpolator = LinearInterpolator()
        valueAnimator.addUpdateListener {
            val v = it.animatedFraction
            mCurrStartColor = colorEvaluator.evaluate(
                v,
                DARK_START_COLOR, LIGHT_START_COLOR
            ) as Int
            mCurrEndColor = colorEvaluator.evaluate(
                v,
                DARK_END_COLOR, LIGHT_END_COLOR
            ) as Int
            mCurrContentBg = colorEvaluator.evaluate(
                v,
                DARK_CONTENT_BG, LIGHT_CONTENT_BG
            ) as Int
            contentView.alpha = (Color.alpha(DARK_CONTENT_BG) / 255f) +
                    (1 - (Color.alpha(DARK_CONTENT_BG) / 255f)) *
                    v
            invalidate()
        }
        valueAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                animEndCallback()
            }
        })
        valueAnimator.start()
    }

    /**
     * Mirror of lightAnim with no end callback: colours return to dark and text alpha falls as 1 −
     * 0.4v, reaching 0.6.
     */
    private fun darkAnim() {
        val colorEvaluator = ArgbEvaluator()
        val valueAnimator = ValueAnimator.ofFloat(0f, 1f)
        valueAnimator.duration = 1000
        valueAnimator.interpolator = LinearInterpolator()
        valueAnimator.addUpdateListener {
            val v = it.animatedFraction
            mCurrStartColor = colorEvaluator.evaluate(
                v,
                LIGHT_START_COLOR, DARK_START_COLOR
            ) as Int
            mCurrEndColor = colorEvaluator.evaluate(
                v,
                LIGHT_END_COLOR, DARK_END_COLOR
            ) as Int
            mCurrContentBg = colorEvaluator.evaluate(
                v,
                LIGHT_CONTENT_BG, DARK_CONTENT_BG
            ) as Int
            contentView.alpha = 1 -
                    (1 - (Color.alpha(DARK_CONTENT_BG) / 255f)) * v
            invalidate()
        }
        valueAnimator.start()
    }

    /**
     * deltaDiameter keeps whatever value the update listener last wrote.
     */
    fun stopBreathingAnim() {
        if (mBreathingAnimator != null) {
            mBreathingAnimator!!.cancel()
        }
    }

    /**
     * Returns early unless the float window is on. Clicks are blocked during the 300ms fade-out,
     * and the view goes GONE when it ends.
     */
    fun hideFloatView() {
        if (mIsFloatWindowEnable != true) {
            return
        }
        if (mAlphaAnimator != null) {
            // Cancelling still fires the old animator's onAnimationEnd, so a show interrupted by
            // hide only re-enables clicks.
            mAlphaAnimator!!.cancel()
        }
        mAlphaAnimator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f)
        mAlphaAnimator?.duration = 300L
        mAlphaAnimator?.interpolator = LinearInterpolator()
        mAlphaAnimator?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                visibility = GONE
                isEnabled = true
            }
        })
        isEnabled = false
        mAlphaAnimator?.start()
    }

    fun showFloatView() {
        if (mIsFloatWindowEnable != true) {
            return
        }
        if (mAlphaAnimator != null) {
            mAlphaAnimator!!.cancel()
        }
        // Always starts from alpha 0, so a show during a hide jumps before fading in. The
        // interrupted hide's end handler sets GONE first, and the VISIBLE below follows it.
        mAlphaAnimator = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f)
        mAlphaAnimator?.duration = 300L
        mAlphaAnimator?.interpolator = LinearInterpolator()
        mAlphaAnimator?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                isEnabled = true
            }
        })
        visibility = VISIBLE
        isEnabled = false
        mAlphaAnimator?.start()
    }

    inner class TimeChangeReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // The mStatus == 0 check lets each opening of the range trigger only one fade-in.
            if (mIsEnable == true && isCurrentTimeValid
                && mIsFloatWindowEnable == true && mStatus == 0
            ) {
                lightAnim { startBreathingAnim() }
                mStatus = 1
            }
        }
    }

    companion object {
        /**
         * Each dark ring colour is its light hue at alpha 0x66. The content background is the same
         * purple at alpha 0x80 when light and 0x99 when dark.
         */
        private val LIGHT_START_COLOR = Color.parseColor("#FF15E3")
        private val LIGHT_END_COLOR = Color.parseColor("#A200FF")
        private val DARK_START_COLOR = Color.parseColor("#66FF15E3")
        private val DARK_END_COLOR = Color.parseColor("#66A200FF")
        private val LIGHT_CONTENT_BG = Color.parseColor("#805200FF")
        private val DARK_CONTENT_BG = Color.parseColor("#995200FF")
    }

    init {
        outCirclePaint.isAntiAlias = true
        outCirclePaint.style = Paint.Style.FILL
        outCirclePaint.color = Color.BLACK
        // 10% of 255 rounds to 26.
        outCirclePaint.alpha = (0.1 * 255).roundToInt()


        innerCirclePaint.isAntiAlias = true
        innerCirclePaint.style = Paint.Style.STROKE
        innerCirclePaint.strokeWidth = dp2px(context, 4).toFloat()

        contentCirclePaint.isAntiAlias = true

        // The text box is the size of the content circle at rest, centred in the 57dp view.
        this.addView(
            contentView, LayoutParams(contentCircleDiameter, contentCircleDiameter).also {
                it.gravity = Gravity.CENTER
            }
        )
        contentView.gravity = Gravity.CENTER
        contentView.textSize = 10f
        contentView.paint.isFakeBoldText = true
        contentView.setTextColor(Color.WHITE)

        // Without this call FrameLayout skips onDraw, and none of the circles appear.
        setWillNotDraw(false)
    }
}
