/*
 * Draws a filled right triangle over the view's top-right half, with a short text turned along its
 * slanted edge. setLabelText and setLabelColor store the new value and invalidate. onDraw rebuilds
 * the shape from the current width and height on every pass, so the label follows size changes.
 */
package com.netease.easybuddy.ui.apply

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.netease.easybuddy.util.dp2px

/** A triangle label in the top-right corner with a short slanted text ("已保存", "未通过"). */
class CornerLabelView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textAlign = Paint.Align.CENTER
        textSize = context.dp2px(10).toFloat()
    }
    private val path = Path()
    private var text = ""

    fun setLabelText(text: String) {
        this.text = text
        invalidate()
    }

    fun setLabelColor(color: Int) {
        fillPaint.color = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val w = width.toFloat()
        val h = height.toFloat()
        path.reset()
        // The corners are (0,0), (w,0) and (w,h), so the diagonal runs from top-left to
        // bottom-right and the filled part is the upper-right half.
        path.moveTo(0f, 0f)
        path.lineTo(w, 0f)
        path.lineTo(w, h)
        path.close()
        canvas.drawPath(path, fillPaint)
        canvas.save()
        // Turning 45 degrees about the text anchor (60% across, 40% down) lays the text parallel
        // to the diagonal; restore keeps the rotation from reaching later drawing.
        canvas.rotate(45f, w * 0.6f, h * 0.4f)
        canvas.drawText(text, w * 0.6f, h * 0.4f, textPaint)
        canvas.restore()
    }
}
