/*
 * Draws a round press-and-hold audio recording button and drives an AudioRecorder from its touch
 * events. A touch down checks the RECORD_AUDIO permission and plays a 500 ms grow animation, and
 * recording starts only if that animation finishes without being cancelled. The recorder's onStart
 * callback then runs a progress arc that calls recordStop once it completes after mDuration.
 * Lifting the finger either reverses the grow animation or stops the recorder, and the recorder's
 * onFinish plays a shrink animation whose end hands the file and duration to the listener. mState
 * picks what onDraw paints, and both scale animators share mCurrentAlpha and the current
 * diameters.
 */
package com.netease.easybuddy.widget

import com.netease.easybuddy.R
import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import androidx.core.content.ContextCompat
import com.netease.easybuddy.widget.image.AudioRecorder
import com.netease.easybuddy.widget.image.BitmapCall
import com.netease.easybuddy.util.ImageLoader
import com.netease.easybuddy.widget.image.Options as ImageOptions
import com.netease.easybuddy.widget.image.getEBWFilePath
import com.netease.easybuddy.widget.image.toPx

class AudioRecordingWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Sweep of the progress arc in degrees, from 0 to mMaxProgress; the setter calls
     * postInvalidate so each animator update repaints the view.
     */
    private var mProgress = 0f
        set(value) {
            field = value
            postInvalidate()
        }
    /**
     * Width of the view in pixels, set in onSizeChanged; because onMeasure makes the view square
     * it is also the height, and every circle is centred at half of it.
     */
    private var mDiameter = 0f
    /**
     * Length of one recording's progress animation in milliseconds, 60000 by default; setDuration
     * only affects arcs started afterwards.
     */
    private var mDuration = 60 * 1000L
    private val mMaxProgress = 360f
    private var mMinProgress = 0f
    private var mState = STATE_INIT
    /**
     * Raised only around recordStop during ACTION_CANCEL and lowered right after, so onFinish sees
     * it as true only if the recorder calls back before stop() returns.
     */
    private var mIsCancel = false
    private var mAnimator: ValueAnimator? = null // 录制动画
    private var mAnimatorScale: ValueAnimator? = null // 按压、取消录制动画
    private var mBitmapCenterImage: Bitmap? = null
    private val mRectFCenterImage = RectF()
    private val mRectFProcess = RectF()
    private val mRectFStoke = RectF()
    private var mListener: AudioRecorder.AudioRecorderDelegate? = null

    // 尺寸
    private val mDiameterCenter = 57.toPx()
    private val mDiameterCenterPress = 34.toPx()

    private val mDiameterBackground = 77.toPx()
    private val mDiameterBackgroundPress = 94.toPx()

    /**
     * Written by the two scale animators and read only in the STATE_SCALE branch of onDraw;
     * mCurrentAlpha is 1 at rest and 0 when fully pressed.
     */
    private var mCurrentDiameterBackground = mDiameterBackground.toFloat() // 当前背景大小
    private var mCurrentDiameterCenter = mDiameterCenter.toFloat() // 当前中心按钮大小
    private var mCurrentAlpha = 1f

    /**
     * Width of the progress arc; onSizeChanged insets the arc's rectangle by half this width so
     * the stroke stays inside the view.
     */
    private val mWidthProcess = 4.toPx().toFloat()
    private val mWidthStroke = 1.toPx().toFloat()

    // 颜色
    private val mColorBackground = 0xffDECBFF.toInt()
    private val mColorCenterFrom = 0xffBE48F9.toInt()
    private val mColorCenterTo = 0xff6052FF.toInt()

    private val mColorProcess = 0xffFFCC44.toInt() // 进度颜色
    private val mColorStroke = 0xffF9F0FF.toInt() // 外边框线颜色

    // 画笔
    private val mPaintCenterImage = Paint()
    private val mPaintCenter = Paint()
    private val mPaintCenterPress = Paint()
    private val mPaintBackground = Paint()
    private val mPaintProgress = Paint()
    private val mPaintStroke = Paint() //圆形的边框

    // 抗锯齿画笔
    private val drawFilter = PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)

    // 录音工具类相关
    private val mRecorder: AudioRecorder
    private val mRecorderOption: AudioRecorder.AudioRecorderOption

    /**
     * The bitmap loads asynchronously, so resizeCenterImage runs both in its callback and in
     * onSizeChanged, and whichever happens last yields the right rectangle; if loading fails,
     * nothing is drawn over the centre circle.
     */
    init {
        ImageLoader.getInstance().loadBitmap(context, ImageOptions(R.drawable.ebw_audio_mike), object : BitmapCall {
            override fun onSuccess(bitmap: Bitmap) {
                mBitmapCenterImage = bitmap
                resizeCenterImage()
                postInvalidate()
            }
            override fun onFail(e: Exception, errorDrawable: Drawable?) {}
        })
        mRecorder = AudioRecorder.AudioRecorderFactory.createRecorder()
        // Installing an empty click listener makes the view clickable, so View.onTouchEvent
        // consumes ACTION_DOWN and this touch listener, which returns false, keeps receiving
        // ACTION_UP and ACTION_CANCEL.
        super.setOnClickListener {
        }
        super.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    touchStart()
                }
                MotionEvent.ACTION_UP -> {
                    touchEnd()
                }
                // A cancelled gesture follows the same two paths as touchEnd, but skips the
                // permission check and raises mIsCancel around the stop.
                MotionEvent.ACTION_CANCEL -> {
                    if (mState == STATE_SCALE) {
                        animScaleSmall("", 0L)
                    } else {
                        mIsCancel = true
                        animCancelRecording()
                        recordStop()
                        mIsCancel = false
                    }
                }
            }
            false
        }
        // The recorder reports back here: onStart begins the progress arc, onFinish shrinks the
        // button and forwards the file unless the gesture was cancelled, and onError tears down
        // the arc and shrinks back.
        mRecorder.listen(object : AudioRecorder.AudioRecorderDelegate {
            override fun onStart() {
                animStartRecording()
                mState = STATE_RECORDING
                mProgress = 0f
            }
            override fun onFinish(file: String, duration: Long) {
                mState = STATE_INIT
                if (mIsCancel) {
                    animScaleSmall("", 0)
                } else {
                    animScaleSmall(file, duration)
                }
            }
            override fun onError(exception: Exception) {
                // Listeners are removed first because cancelling the progress animator would
                // otherwise run its onAnimationEnd and call recordStop after the recorder has
                // already reported an error.
                mAnimator?.removeAllListeners()
                animCancelRecording()
                // The shrink animation's end also calls mListener.onFinish with an empty path and
                // zero duration, so the listener sees onError followed by that onFinish.
                animScaleSmall("", 0)
                mListener?.onError(exception)
                super.onError(exception)
            }
        })
        // The output path is computed once here, and the same option object is passed to every
        // start.
        mRecorderOption = AudioRecorder.AudioRecorderFactory.createOption().apply {
            path = context.getEBWFilePath("audio", "aac")
        }
    }

    /**
     * Both setters throw because the view relies on the touch and click listeners it installs
     * through super in init; callers observe results through setListener instead.
     */
    override fun setOnTouchListener(listener: OnTouchListener) {
        throw UnsupportedOperationException("DO NOT call this method")
    }

    override fun setOnClickListener(listener: OnClickListener) {
        throw UnsupportedOperationException("DO NOT call this method")
    }

    /**
     * Passes the width spec for both dimensions, so the view is always as tall as it is wide.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }

    /**
     * Paints and rectangles are set here because their geometry depends on the final width; each
     * gradient spans the bounding square of its centre circle, e.g. at a width of 300 and a centre
     * diameter of 171 it runs from (64.5, 64.5) to (235.5, 235.5).
     */
    override fun onSizeChanged(w: Int, h: Int, oldWidth: Int, oldHeight: Int) {
        super.onSizeChanged(w, h, oldWidth, oldHeight)
        mDiameter = w.toFloat()

        mPaintStroke.run {
            color = mColorStroke
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = mWidthStroke
        }
        // mRectFProcess spans the whole view for the thin outer ring, while mRectFStoke is inset
        // by half the progress width for the thick arc.
        mRectFProcess.set(0f, 0f, mDiameter, mDiameter)
        val offset = mWidthProcess / 2
        mPaintProgress.run {
            color = mColorProcess
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = mWidthProcess
        }
        mRectFStoke.set(offset, offset, mDiameter - offset, mDiameter - offset)
        mPaintBackground.run {
            color = mColorBackground
            isAntiAlias = true
            style = Paint.Style.FILL
        }
        mPaintCenter.run {
            style = Paint.Style.FILL
            isAntiAlias = true
            shader = LinearGradient(
                (mDiameter - mDiameterCenter) / 2,
                (mDiameter - mDiameterCenter) / 2,
                (mDiameter + mDiameterCenter) / 2,
                (mDiameter + mDiameterCenter) / 2,
                intArrayOf(mColorCenterFrom, mColorCenterTo),
                null,
                Shader.TileMode.CLAMP
            )
        }
        mPaintCenterPress.run {
            style = Paint.Style.FILL
            isAntiAlias = true
            shader = LinearGradient(
                (mDiameter - mDiameterCenterPress) / 2,
                (mDiameter - mDiameterCenterPress) / 2,
                (mDiameter + mDiameterCenterPress) / 2,
                (mDiameter + mDiameterCenterPress) / 2,
                intArrayOf(mColorCenterFrom, mColorCenterTo),
                null,
                Shader.TileMode.CLAMP
            )
        }
        mPaintCenterImage.run {
            isAntiAlias = true
            color = 0xffffffff.toInt()
        }
        resizeCenterImage()
    }

    /**
     * The listener gets onStart as soon as the press animation begins, onFinish after the shrink
     * animation ends, and onError on missing permission or recorder failure.
     */
    fun setListener(listener: AudioRecorder.AudioRecorderDelegate?) {
        mListener = listener
    }

    fun setDuration(durationMillisecond: Long) {
        mDuration = durationMillisecond
    }

    /**
     * Centres a rectangle of half the bitmap's converted width and height in the view; while no
     * bitmap has loaded, the rectangle keeps its previous value.
     */
    private fun resizeCenterImage() {
        mBitmapCenterImage?.let {
            val w = it.width.toPx() / 2f
            val h = it.height.toPx() / 2f
            val l = (mDiameter - w) / 2f
            val t = (mDiameter - h) / 2f
            mRectFCenterImage.set(l, t, l + w, t + h)
        }
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        val radius = mDiameter / 2
        when (mState) {
            STATE_INIT -> { // 普通状态
                canvas?.drawCircle(radius, radius, mDiameterBackground / 2f, mPaintBackground)
                canvas?.drawCircle(radius, radius, mDiameterCenter / 2f, mPaintCenter)
                mBitmapCenterImage?.let { bitmap ->
                    canvas?.setDrawFilter(drawFilter)
                    canvas?.drawBitmap(bitmap, null, mRectFCenterImage, mPaintCenterImage)
                }
            }
            STATE_RECORDING -> { // 录制中
                canvas?.drawArc(mRectFProcess, 0f, 360f, false, mPaintStroke)
                // The arc starts at -90 degrees, the top of the circle, and sweeps clockwise by
                // mProgress, so halfway through a recording it covers 180 degrees.
                canvas?.drawArc(mRectFStoke, -90f, mProgress, false, mPaintProgress)
                canvas?.drawCircle(radius, radius, mDiameterBackgroundPress / 2f, mPaintBackground)
                canvas?.drawCircle(radius, radius, mDiameterCenterPress / 2f, mPaintCenterPress)
            }
            STATE_SCALE -> { // 缩放动画
                canvas?.drawCircle(radius, radius, mCurrentDiameterBackground / 2f, mPaintBackground)
                canvas?.drawCircle(radius, radius, mCurrentDiameterCenter / 2f, mPaintCenter)
                mBitmapCenterImage?.let { bitmap ->
                    canvas?.setDrawFilter(drawFilter)
                    // As the button shrinks toward its pressed size, the image fades with
                    // mCurrentAlpha while the outer ring fades in with 1 - mCurrentAlpha.
                    mPaintCenterImage.alpha = (255 * mCurrentAlpha).toInt()
                    // 执行缩放动画
                    canvas?.save()
                    // The image rectangle is sized for the rest diameter, so it is scaled about
                    // the view centre by the ratio of current to rest centre diameter; at the
                    // pressed size that is 34/57, about 0.6.
                    canvas?.scale(
                        1f * mCurrentDiameterCenter / mDiameterCenter,
                        1f * mCurrentDiameterCenter / mDiameterCenter,
                        mDiameter / 2,
                        mDiameter / 2
                    )
                    canvas?.drawBitmap(bitmap, null, mRectFCenterImage, mPaintCenterImage)

                    // 恢复原样
                    canvas?.restore()
                }
                mPaintStroke.alpha = (255 * (1 - mCurrentAlpha)).toInt()
                canvas?.drawArc(mRectFProcess, 0f, 360f, false, mPaintStroke)
            }
        }
    }

    /**
     * Without permission the press is rejected through onError, and no animation or recording
     * starts.
     */
    private fun touchStart() {
        if (!checkPermission()) {
            mListener?.onError(UnsupportedOperationException("Without permission:RECORD_AUDIO"))
            return
        }
        animScaleLarge()
    }

    /**
     * 录制前的动画
     */
    private fun animScaleLarge() {
        mAnimatorScale?.cancel()
        // Starting from mCurrentAlpha rather than 1 lets a press during a running shrink continue
        // from the frame already shown. Alpha falls to 0 and value is its complement: at alpha 0.5
        // the background sits halfway between 77 and 94 and the centre halfway between 57 and 34,
        // before toPx.
        mAnimatorScale = ValueAnimator.ofFloat(mCurrentAlpha, 0f)
        mAnimatorScale?.addUpdateListener { animation ->
            val value = 1f - (animation.animatedValue as Float)
            mCurrentAlpha = 1f - value
            mCurrentDiameterBackground =
                mDiameterBackground + (mDiameterBackgroundPress - mDiameterBackground) * value
            mCurrentDiameterCenter = mDiameterCenter - (mDiameterCenter - mDiameterCenterPress) * value
            invalidate()
        }
        mAnimatorScale?.duration = 500L
        mAnimatorScale?.interpolator = AccelerateInterpolator()
        mAnimatorScale?.addListener(object : Animator.AnimatorListener {
            // Android calls onAnimationEnd after onAnimationCancel, so this flag keeps a cancelled
            // grow, such as a quick release, from starting the recorder.
            var cancelled = false
            override fun onAnimationEnd(p0: Animator) {
                if (cancelled) {
                    cancelled = false
                    return
                }
                mState = STATE_RECORDING
                recordStart()
            }
            override fun onAnimationRepeat(p0: Animator) {}
            override fun onAnimationCancel(p0: Animator) {
                cancelled = true
            }
            override fun onAnimationStart(p0: Animator) {}
        })
        mAnimatorScale?.start()
        // While in STATE_SCALE, onDraw paints interpolated frames; the listener's onStart fires
        // here, before recording has actually begun.
        mState = STATE_SCALE
        mListener?.onStart()
    }

    /**
     * 缩小动画，结束后回调录制结果
     */
    private fun animScaleSmall(filePath: String, duration: Long) {
        mAnimatorScale?.cancel()
        // Alpha animates back to 1 from wherever it is, reversing the press; because
        // onAnimationEnd also runs on cancel, filePath and duration still reach the listener if a
        // new press interrupts this shrink.
        mAnimatorScale = ValueAnimator.ofFloat(mCurrentAlpha, 1f)
        mAnimatorScale?.addUpdateListener { animation ->
            val value = animation.animatedValue as Float
            mCurrentAlpha = value
            mCurrentDiameterBackground =
                mDiameterBackground + (mDiameterBackgroundPress - mDiameterBackground) * (1 - value)
            mCurrentDiameterCenter =
                mDiameterCenter - (mDiameterCenter - mDiameterCenterPress) * (1 - value)
            invalidate()
        }
        mAnimatorScale?.duration = 500L
        mAnimatorScale?.interpolator = DecelerateInterpolator()
        mAnimatorScale?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(p0: Animator) {
                mState = STATE_INIT
                mListener?.onFinish(filePath, duration)
            }
        })
        mAnimatorScale?.start()
        mState = STATE_SCALE
    }

    /**
     * Releasing during the grow animation reverses it without ever starting the recorder, so
     * onFinish arrives with an empty path; releasing while recording cancels the arc and stops the
     * recorder, whose onFinish then triggers the shrink.
     */
    private fun touchEnd() {
        if (!checkPermission()) {
            mListener?.onError(UnsupportedOperationException("Without permission:RECORD_AUDIO"))
            return
        }
        if (mState == STATE_SCALE) {
            animScaleSmall("", 0L)
        } else {
            animCancelRecording()
            recordStop()
        }
    }

    /**
     * 录制进度动画
     */
    private fun animStartRecording() {
        // Any running progress animation is cancelled first, so only one arc drives mProgress.
        animCancelRecording()
        val animator = ObjectAnimator.ofFloat(mMinProgress, mMaxProgress)
        animator.duration = mDuration
        animator.interpolator = LinearInterpolator()
        animator.addUpdateListener { animation -> mProgress = animation.animatedValue as Float }
        animator.addListener(object : AnimatorListenerAdapter() {
            // onAnimationEnd also runs when the animator is cancelled, so recordStop is reached
            // both when mDuration elapses and when animCancelRecording cancels the arc.
            override fun onAnimationEnd(animation: Animator) {
                mAnimator = null
                recordStop()
            }
        })
        animator.start()
        mAnimator = animator
    }

    /**
     * Clearing the reference after cancelling makes a repeated call do nothing.
     */
    private fun animCancelRecording() {
        mAnimator?.cancel()
        mAnimator = null
    }

    /**
     * 录制
     */
    private fun recordStart() {
        mRecorder.start(mRecorderOption)
    }

    private fun recordStop() {
        mRecorder.stop()
    }

    /**
     * Checked on both press and release, so a permission lost mid-gesture is reported through
     * onError on release as well.
     */
    private fun checkPermission(): Boolean {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * mState holds one of these values; STATE_SCALE covers both the grow and the shrink animation.
     */
    companion object {

        private const val STATE_INIT = 0 // 普通状态
        private const val STATE_SCALE = 1 // 缩放动画执行时
        private const val STATE_RECORDING = 2 // 录制中
    }
}
