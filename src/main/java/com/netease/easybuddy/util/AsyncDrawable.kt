/*
 * Wraps an image loaded by url as a Drawable for a TextView. Loading starts at construction, and
 * until the bitmap arrives draw paints nothing. When it arrives, the bitmap is scaled to imageSize
 * tall, this drawable's width is widened to match, and the TextView is redrawn.
 */
package com.netease.easybuddy.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.widget.TextView

internal class AsyncDrawable// wrap the imageLoader into drawable
(val textView: TextView, private val url: String, val imageSize: Int, private val imageLoader: ImageLoader?) : Drawable() {
    private var drawable: Drawable? = null

    init {
        if (imageLoader != null) {
            imageLoader.loadBitmap(url, { bitmap: Bitmap ->
                val ratio = bitmap.width * 1.0f / bitmap.height
                val d = BitmapDrawable(textView.resources, bitmap)
                d.setBounds(0, 0, (imageSize * ratio).toInt(), imageSize)
                // Only the width changes; bounds.bottom keeps whatever height was set on this
                // drawable before.
                setBounds(0, 0, (imageSize * ratio).toInt(), bounds.bottom)
                drawable = d
                invalidateSelf()
                textView.invalidate()
            })
        }
    }

    override fun draw(canvas: Canvas) {
        val drawable = drawable
        if (drawable != null) {
            canvas.save()
            // This centers the image vertically in the bounds, e.g. bounds.bottom 60 and imageSize
            // 40 shift it down by 10.
            canvas.translate(0f, (bounds.bottom - imageSize) / 2.toFloat())
            drawable.draw(canvas)
            canvas.restore()
        }
    }

    override fun setAlpha(alpha: Int) {
        drawable?.setAlpha(alpha)
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        drawable?.setColorFilter(colorFilter)
    }

    override fun getOpacity(): Int {
        return drawable?.opacity ?: 0
    }
}
