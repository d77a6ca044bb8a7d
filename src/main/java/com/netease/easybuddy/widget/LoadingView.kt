/*
 * Draws two drawables that slide past each other horizontally as a loading indicator. The
 * constructor reads the drawables, size, period and animate flag from XML attributes, onMeasure
 * sizes the view from the drawable size, and setDrawableBounds places both drawables for an
 * animation fraction from 0 to 1. The animated onDraw derives that fraction from drawing time and
 * invalidates itself, so each frame schedules the next.
 */
package com.netease.easybuddy.widget

import com.netease.easybuddy.R
import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import kotlin.math.PI
import kotlin.math.min
import kotlin.math.sin

class LoadingView : View {

    /**
     * Length of one full back-and-forth cycle in milliseconds.
     */
    private var period= 1000

    var animate = true

    private var drawable1: Drawable? = null
    private var drawable2: Drawable? = null

    private var drawableWidth: Int = 0
    private var drawableHeight: Int = 0

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ){
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ebw_LoadingView)

        drawable1 = typedArray.getDrawable(R.styleable.ebw_LoadingView_ebw_lvDrawable1)
        drawable2 = typedArray.getDrawable(R.styleable.ebw_LoadingView_ebw_lvDrawable2)

        period = typedArray.getInt(R.styleable.ebw_LoadingView_ebw_lvPeriod, 1000)
        animate = typedArray.getBoolean(R.styleable.ebw_LoadingView_ebw_lvAnimate, true)

        // Explicit size attributes win; otherwise drawable1's intrinsic size is used, or 0 without
        // drawable1, and drawable2 is drawn at the same size.
        drawableWidth = typedArray.getDimensionPixelSize(R.styleable.ebw_LoadingView_ebw_lvDrawableWidth, drawable1?.intrinsicWidth ?: 0)
        drawableHeight = typedArray.getDimensionPixelSize(R.styleable.ebw_LoadingView_ebw_lvDrawableHeight, drawable1?.intrinsicHeight ?: 0)

        typedArray.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Leaves room for 1.8 drawable widths so the two drawables can pass each other.
        var width = (drawableWidth * 1.8).toInt() + paddingLeft + paddingRight
        var height = drawableHeight + paddingTop + paddingBottom

        val specModeW = MeasureSpec.getMode(widthMeasureSpec)
        val specSizeW = MeasureSpec.getSize(widthMeasureSpec)

        val specModeH = MeasureSpec.getMode(heightMeasureSpec)
        val specSizeH = MeasureSpec.getSize(heightMeasureSpec)

        when (specModeW) {
            MeasureSpec.AT_MOST -> // 包裹内容
                width = min(width, specSizeW)
            MeasureSpec.EXACTLY // 填充父窗体或指定了具体宽度
            -> width = specSizeW
            MeasureSpec.UNSPECIFIED -> {
            }
        }
        when (specModeH) {
            MeasureSpec.AT_MOST -> // 包裹内容
                height = min(height, specSizeH)
            MeasureSpec.EXACTLY // 填充父窗体或指定了具体宽度
            -> height = specSizeH
            MeasureSpec.UNSPECIFIED -> {
            }
        }
        setMeasuredDimension(width, height)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        setDrawableBounds(w, h, 0.0)
    }

    override fun onDraw(canvas: Canvas) {

        if (animate) {
            val width = width
            val height = height

            // Maps drawing time through a sine into 0..1, one cycle per period; at a quarter
            // period sin is 1, so fraction is 1.
            val fraction = sin(drawingTime * 2 * PI / period) / 2.0 + 0.5

            setDrawableBounds(width, height, fraction)

            // Requests the next frame while animate is true.
            invalidate()
        }else{
            setDrawableBounds(width, height, 0.0)
        }

        drawable1?.draw(canvas)
        // Drawn last, so drawable2 covers drawable1 where they overlap.
        drawable2?.draw(canvas)
    }

    private fun setDrawableBounds(width: Int, height: Int, fraction: Double) {
        // drawable1's center moves right by anim while drawable2 mirrors it about the content
        // center; with width 200, no padding and drawableWidth 40, fraction 0 puts them at 0..40
        // and 160..200, and fraction 1 swaps them.
        val anim = (fraction * (width - paddingLeft - paddingRight - drawableWidth)).toInt()
        val left = drawableWidth shr 1
        val left1 = paddingLeft + left + anim
        val right1 = width - paddingRight + paddingLeft - left1
        // Centers the drawables vertically in the padded area; height 100, no padding and
        // drawableHeight 40 give top 30 and bottom 70.
        val top = (height shr 1) - ((paddingBottom + drawableHeight) shr 1) + (paddingTop shr 1)
        val bottom = top + drawableHeight
        drawable1?.setBounds(left1 - (drawableWidth shr 1), top, left1 + (drawableWidth shr 1), bottom)
        drawable2?.setBounds(right1 - (drawableWidth shr 1), top, right1 + (drawableWidth shr 1), bottom)
    }
}
