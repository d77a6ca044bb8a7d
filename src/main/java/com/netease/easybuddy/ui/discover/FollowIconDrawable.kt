/*
 * Draws a plus that crossfades into a tick. startAnimation runs progress from 0 to 1 and redraws
 * on each step, and draw sets both paints' alpha from progress. At 0.5, for example, both shapes
 * show at alpha 127.
 */
package com.netease.easybuddy.ui.discover

import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

/**
 * The "+" on a moment's follow button; startAnimation turns it into a tick once the follow succeeded.
 */
class FollowIconDrawable(strokeWidth: Int, plusColor: Int, tickColor: Int) : Drawable() {

    private val plusPaint = paint(strokeWidth, plusColor)
    private val tickPaint = paint(strokeWidth, tickColor)
    /**
     * Stays at 1 once the animation ends, so later draws show only the tick.
     */
    private var progress = 0f

    private fun paint(width: Int, color: Int) = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeWidth = width.toFloat()
        this.color = color
    }

    fun startAnimation() {
        // Each call starts a fresh animator from 0, so calling it again replays the change from
        // the plus.
        ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 500
            addUpdateListener {
                progress = it.animatedValue as Float
                invalidateSelf()
            }
        }.start()
    }

    override fun draw(canvas: Canvas) {
        val b = bounds
        val cx = b.exactCenterX()
        val cy = b.exactCenterY()
        // For 48x48 bounds r is 12: the plus arms span 24 px, and the tick runs through (cx-12,
        // cy), (cx-4, cy+8) and (cx+12, cy-6).
        val r = Math.min(b.width(), b.height()) / 4f
        if (progress < 1f) {
            plusPaint.alpha = ((1 - progress) * 255).toInt()
            canvas.drawLine(cx - r, cy, cx + r, cy, plusPaint)
            canvas.drawLine(cx, cy - r, cx, cy + r, plusPaint)
        }
        if (progress > 0f) {
            tickPaint.alpha = (progress * 255).toInt()
            canvas.drawPath(Path().apply {
                moveTo(cx - r, cy)
                lineTo(cx - r / 3, cy + r * 2 / 3)
                lineTo(cx + r, cy - r / 2)
            }, tickPaint)
        }
    }

    override fun setAlpha(alpha: Int) {
        plusPaint.alpha = alpha
        tickPaint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        plusPaint.colorFilter = colorFilter
        tickPaint.colorFilter = colorFilter
    }

    override fun getOpacity() = PixelFormat.TRANSLUCENT
}
