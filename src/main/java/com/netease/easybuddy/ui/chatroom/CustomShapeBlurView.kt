/*
 * Draws the blurred backdrop from RealtimeBlurView inside a rounded rectangle, then tints the same
 * shape with the overlay colour. The constructor fixes the overlay colour and the blur radius in
 * dp. drawBlurredBitmap reuses one RectF and one Paint on every frame, and resets the paint before
 * each of its two fills.
 */
package com.netease.easybuddy.ui.chatroom

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import com.github.mmin18.widget.RealtimeBlurView
import com.netease.easybuddy.util.dp2px

class CustomShapeBlurView(
    context: Context,
    attributeSet: AttributeSet
) : RealtimeBlurView(context, attributeSet) {

    private val bounds = RectF()
    private val paint = Paint()
    /**
     * Converted once from 18 dp; multiplying by 1.0f turns the integer pixel count into a Float
     * for drawRoundRect.
     */
    private val cornerRadius = context.dp2px(18) * 1.0f

    init {
        setOverlayColor(Color.parseColor("#4CF9F0FF"))
        setBlurRadius(context.dp2px(7) * 1.0f)
    }

    override fun drawBlurredBitmap(canvas: Canvas?, blurredBitmap: Bitmap?, overlayColor: Int) {
        blurredBitmap ?: return
        // Left and top of bounds stay at zero, so only right and bottom follow the current view
        // size on each draw.
        bounds.right = width.toFloat()
        bounds.bottom = height.toFloat()
        paint.reset()
        paint.isAntiAlias = true
        val shader = BitmapShader(blurredBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        val matrix = Matrix()
        // Stretches the blurred bitmap to fill the view; for example, a 100x50 bitmap in a 400x200
        // view gets a scale of 4 on both axes.
        matrix.postScale(
            bounds.width() / (blurredBitmap.width),
            bounds.height() / (blurredBitmap.height)
        )
        shader.setLocalMatrix(matrix)
        paint.shader = shader
        canvas?.drawRoundRect(bounds, cornerRadius, cornerRadius, paint)

        // Second pass: the reset drops the shader, so the same rounded rect is filled with the
        // flat overlay colour over the blur.
        paint.reset()
        paint.isAntiAlias = true
        paint.shader = null
        paint.color = overlayColor
        canvas?.drawRoundRect(bounds, cornerRadius, cornerRadius, paint)
    }
}
