/*
 * Draws a non-negative integer as a row of digit bitmaps and animates each change, fading and
 * sliding the old digits up while the new ones rise into place. add() raises a requested count and
 * enqueues a 300 ms animator. Animators run one at a time: each sets the target count when it
 * starts and commits it when it ends, then starts the next one or calls the end callback. onDraw
 * reads the shared counts, the per-frame paint alphas and vertical offset, and a lazily filled
 * bitmap cache that is released on detach.
 */
package com.netease.easybuddy.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import com.netease.easybuddy.R
import com.netease.easybuddy.util.dp2px

class GiftCountView(context: Context, attributeSet: AttributeSet) : View(context, attributeSet) {

    /**
     * Value already shown; it is the old side of a transition and is set to totalCount when each
     * animation ends.
     */
    private var currentCount = 0
    /**
     * Target of the running animation, assigned in onAnimationStart; it drives the measured width
     * and the static drawing.
     */
    private var totalCount = 0
    /**
     * Latest value requested through add(); it runs ahead of totalCount while animations wait, so
     * three quick add() calls from 5 queue targets 6, 7 and 8.
     */
    private var originCount = 0

    // 数字动画时Y坐标的平移量
    private var mTranslateY: Float = 0.toFloat()

    // 用于通知调用方动画结束了
    private var mAnimationEndCallback: (() -> Unit)? = null

    // 数字图片的资源id
    private val digitRes = arrayOf(
            R.drawable.digit_0,
            R.drawable.digit_1,
            R.drawable.digit_2,
            R.drawable.digit_3,
            R.drawable.digit_4,
            R.drawable.digit_5,
            R.drawable.digit_6,
            R.drawable.digit_7,
            R.drawable.digit_8,
            R.drawable.digit_9
    )
    // 数字图片
    private val digitBmps = arrayOfNulls<Bitmap>(10)

    // 画笔
    private val mCurrCountPaint = Paint()
    /**
     * Both paints have their alpha driven by the animator: the old number fades from 255 to 0
     * while mCurrCountPaint rises from 0 to 255, and the end values stay until the next animation.
     */
    private val mOriginCountPaint = Paint()

    // 数字图片的宽和高
    private var mUnitDigitW: Int = 0
    private var mUnitDigitH: Int = 0
    /**
     * Gap above and below the digits, and also the distance the digits travel during an animation.
     */
    private var mTopPadding: Int = 0

    // 动画队列
    private val mAnimationList = ArrayList<Animator>()

    init {
        mUnitDigitW = context.dp2px(30)
        mUnitDigitH = context.dp2px(25)
        // The default padding is half the default height; it is computed before the attributes are
        // read, so a custom height without a custom padding keeps this half-of-default value.
        mTopPadding = (mUnitDigitH * 0.5f).toInt()

        // 设置画笔
        mCurrCountPaint.isAntiAlias = true
        mOriginCountPaint.isAntiAlias = true

        // 获取自定义属性值
        val a = context.obtainStyledAttributes(attributeSet, R.styleable.GiftCountView)
        // Attributes are read by index within the GiftCountView styleable, falling back to the dp
        // defaults above.
        mUnitDigitW = a.getDimensionPixelSize(1, mUnitDigitW)
        mUnitDigitH = a.getDimensionPixelSize(0, mUnitDigitH)
        mTopPadding = a.getDimensionPixelSize(2, mTopPadding)
        a.recycle()
    }


    /**
     * Ignores the parent's measure specs: the width is one digit slot per decimal digit of
     * totalCount, and the height adds padding above and below. For example, totalCount 100 with 30
     * px slots gives a width of 90 px.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = mUnitDigitW * totalCount.toString().length
        val height = mUnitDigitH + mTopPadding * 2
        setMeasuredDimension(width, height)
    }

    /**
     * Picks one of three drawings: a whole-number swap when the digit count differs, a per-digit
     * swap when only the value differs, or a static draw once both counts match.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val originDigits = getSingleDigits(currentCount)
        val currDigits = getSingleDigits(totalCount)
        // The digit counts differ, so digits cannot be paired by position and both whole numbers
        // are animated.
        if (originDigits.size != currDigits.size) { // 总数字位数有变化，如：99——>100

            // 画原有的数字
            canvas.save()
            // The old number starts at its rest position and moves up by mTranslateY; with a 12 px
            // padding, its top is at 6 px at fraction 0.5 and at 0 px at the end.
            canvas.translate(0f, mTranslateY)
            originDigits.forEachIndexed { i, digit ->
                if (digitBmps[digit] == null) {
                    // Bitmaps are decoded on first use and kept in digitBmps, indexed by digit
                    // value.
                    digitBmps[digit] = BitmapFactory.decodeResource(resources, digitRes[digit])
                }
                val left = i * mUnitDigitW
                val top = mTopPadding
                val right = left + mUnitDigitW
                val bottom = top + mUnitDigitH
                canvas.drawBitmap(digitBmps[digit], null, Rect(left, top, right, bottom), mOriginCountPaint)
            }
            canvas.restore()

            //画当前的数字
            canvas.save()
            // The new number starts one padding lower and ends at rest; with a 12 px padding, its
            // top is at 24 px at fraction 0, 18 px at 0.5 and 12 px at 1.
            canvas.translate(0f, (mTopPadding + mTranslateY))
            currDigits.forEachIndexed { i, digit ->
                if (digitBmps[digit] == null) {
                    digitBmps[digit] = BitmapFactory.decodeResource(resources, digitRes[digit])
                }
                val left = i * mUnitDigitW
                val top = mTopPadding
                val right = left + mUnitDigitW
                val bottom = top + mUnitDigitH
                canvas.drawBitmap(digitBmps[digit], null, Rect(left, top, right, bottom), mCurrCountPaint)
            }
            canvas.restore()

        } else if (totalCount != currentCount) { // 总数字位数没有增加，如：21——>23
            // 画一次动画的数字变化，如：23拆成2和3分别与21拆成的2和1进行画图动画处理
            originDigits.forEachIndexed { i, digit ->
                if (digit == currDigits[i]) {// 该位数字值相同则画一遍数字即可
                    // An unchanged digit, such as the 2 in 21 to 23, is drawn still and with no
                    // paint, so it stays fully opaque throughout.
                    if (digitBmps[digit] == null) {
                        digitBmps[digit] = BitmapFactory.decodeResource(resources, digitRes[digit])
                    }
                    val left = i * mUnitDigitW
                    val top = mTopPadding
                    val right = left + mUnitDigitW
                    val bottom = top + mUnitDigitH
                    canvas.drawBitmap(digitBmps[digit], null, Rect(left, top, right, bottom), null)
                } else {
                    // 画原有的数字
                    canvas.save()
                    // Only the changed digit moves: the old one slides up and fades, while the new
                    // one in the same slot rises and fades in.
                    canvas.translate(0f, mTranslateY)
                    if (digitBmps[digit] == null) {
                        digitBmps[digit] = BitmapFactory.decodeResource(resources, digitRes[digit])
                    }
                    val left = i * mUnitDigitW
                    val top = mTopPadding
                    val right = left + mUnitDigitW
                    val bottom = top + mUnitDigitH
                    canvas.drawBitmap(digitBmps[digit], null, Rect(left, top, right, bottom), mOriginCountPaint)
                    canvas.restore()

                    //画当前的数字
                    val currDigit = currDigits[i]
                    canvas.save()
                    canvas.translate(0f, (mTopPadding + mTranslateY))
                    if (digitBmps[currDigit] == null) {
                        digitBmps[currDigit] = BitmapFactory.decodeResource(resources, digitRes[currDigit])
                    }
                    val currLeft = i * mUnitDigitW
                    val currTop = mTopPadding
                    val currRight = left + mUnitDigitW
                    val currBottom = currTop + mUnitDigitH
                    canvas.drawBitmap(digitBmps[currDigit], null, Rect(currLeft, currTop, currRight, currBottom), mCurrCountPaint)
                    canvas.restore()
                }
            }
        } else {
            drawCurrentCount(canvas)
        }
    }

    /**
     * Draws totalCount at rest with mCurrCountPaint, which is fully opaque after any finished
     * animation.
     */
    private fun drawCurrentCount(canvas: Canvas) {
        val currDigits = getSingleDigits(totalCount)
        currDigits.forEachIndexed { i, digit ->
            if (digitBmps[digit] == null) {
                digitBmps[digit] = BitmapFactory.decodeResource(resources, digitRes[digit])
            }
            val left = i * mUnitDigitW
            val top = mTopPadding
            val right = left + mUnitDigitW
            val bottom = top + mUnitDigitH
            canvas.drawBitmap(digitBmps[digit], null, Rect(left, top, right, bottom), mCurrCountPaint)
        }
    }

    // 释放资源
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Drops the queued animators; an animator that is already running is not cancelled by
        // this.
        mAnimationList.clear()
        // Recycles each cached bitmap and nulls its slot, so the lazy check in drawing decodes a
        // fresh one if the view is drawn again.
        digitBmps.forEachIndexed { i, bmp ->
            bmp?.recycle()
            digitBmps[i] = null
        }
    }

    // 将待显示的数字从高位到低位拆成单个数字
    private fun getSingleDigits(count: Int) = count.toString().let { originStr ->
        val digitArr = Array(originStr.length, { 0 })
        // Each character is parsed to its digit, so 305 gives [3, 0, 5]. A '-' sign cannot be
        // parsed, so counts must be zero or more.
        originStr.toCharArray().forEachIndexed { i, char ->
            digitArr[i] = char.toString().toInt()
        }
        digitArr
    }

    /**
     * Builds an animator for the given target and either starts it or queues it behind the running
     * one; mAnimationList keeps the running animator at index 0.
     */
    private fun startAnimation(count: Int) {
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.duration = 300
        animator.interpolator = LinearInterpolator()
        animator.addUpdateListener {
            // 透明度
            mOriginCountPaint.alpha = (255 - 255 * it.animatedFraction).toInt()
            // The two alphas are complementary: at fraction 0.25 the old paint is 191 and the new
            // one is 63.
            mCurrCountPaint.alpha = (255 * it.animatedFraction).toInt()

            // 平移
            mTranslateY = -mTopPadding * it.animatedFraction
            invalidate()
        }

        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator?) {
                // The target is applied only when the animator actually starts, so queued
                // animators do not disturb the one on screen.
                totalCount = count
                val originDigits = getSingleDigits(currentCount)
                val currDigits = getSingleDigits(totalCount)
                // A change in digit count, such as 99 to 100, changes the measured width, so a new
                // layout is requested.
                if (originDigits.size != currDigits.size) {
                    requestLayout()
                }
            }

            override fun onAnimationEnd(animation: Animator?) {
                // Commits the target so that the next animation, or the static draw, starts from
                // it.
                currentCount = totalCount
                // Removes the finished head of the queue and starts the next animator; the
                // callback runs only when none is left.
                if (mAnimationList.size > 0) {
                    mAnimationList.removeAt(0)
                }
                if (mAnimationList.isNotEmpty()) {
                    mAnimationList[0].start()
                } else {
                    mAnimationEndCallback?.invoke()
                }
            }
        })

        // An empty queue means nothing is running, so the animator starts at once; otherwise the
        // earlier animator's onAnimationEnd starts it.
        if (mAnimationList.isEmpty()) {
            mAnimationList.add(animator)
            animator.start()
        } else {
            mAnimationList.add(animator)
        }
    }

    /**
     * The callback fires after the last queued animation ends, not after each one.
     */
    fun setAnimationEndCallback(callback: () -> Unit) {
        mAnimationEndCallback = callback
    }

    fun add() {
        originCount++
        startAnimation(originCount)
    }

    /**
     * Sets all three counts at once with no animation, then resizes and redraws. Animators already
     * queued are not removed and still run toward their own targets.
     */
    fun setCount(count: Int) {
        currentCount = count
        originCount = count
        totalCount = count
        requestLayout()
        invalidate()
    }
}
