/*
 * Clips the image to a 6dp rounded rectangle on every draw. When setWhRatio has stored a positive
 * ratio, the view also resizes itself after measuring so that its height follows its width.
 */
package com.netease.easybuddy.ui.apply

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.netease.easybuddy.util.dp2px

/** An image with rounded corners; with a width/height ratio set, its height follows its width. */
class RoundImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {
    private val radius = context.dp2px(6).toFloat()
    private val path = Path()
    private var whRatio = 0f

    fun setWhRatio(ratio: Float) {
        whRatio = ratio
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (whRatio > 0) {
            // Height is the width divided by the ratio: 300px wide with a ratio of 1.5 gives
            // 200px. The default ratio of 0 keeps the measured height.
            setMeasuredDimension(measuredWidth, (measuredWidth / whRatio).toInt())
        }
    }

    override fun onDraw(canvas: Canvas) {
        path.reset()
        // The clip path is rebuilt on each draw so it follows size changes; save and restore keep
        // the clip from affecting later drawing on the canvas.
        path.addRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), radius, radius, Path.Direction.CW)
        canvas.save()
        canvas.clipPath(path)
        super.onDraw(canvas)
        canvas.restore()
    }
}
