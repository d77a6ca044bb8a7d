/*
 * Draws the image centre-cropped, then covers it with an even-odd shade path that darkens
 * everything outside the frame given by frame(). A crop is made by calling extensions().crop(),
 * optionally quality() and format(), and then into(file, callback). The framed pixels are rendered
 * into a bitmap on the calling thread, and only compressing and writing run in an AsyncTask.
 * frame() is recomputed from the current size on each call, so drawing and cropping agree only
 * while the view keeps its size.
 */
package com.netease.easybuddy.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.os.AsyncTask
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlin.math.min

/**
 * Shows an image filling the view and shades all but a centred square frame (an oval or a
 * rectangle, 80% of the shorter side); crop() saves what the frame shows.
 */
class CropView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    enum class Shape { OVAL, RECTANGLE }

    var cropViewShape = Shape.OVAL
        set(value) {
            field = value
            invalidate()
        }

    private val shade = Paint().apply { color = 0x99000000.toInt() }
    private val shadePath = Path()

    init {
        scaleType = ScaleType.CENTER_CROP
    }

    private fun frame(): RectF {
        // Example: a 1000x600 view gives side 480 and the frame (260, 60, 740, 540).
        val side = min(width, height) * 0.8f
        return RectF((width - side) / 2, (height - side) / 2, (width + side) / 2, (height + side) / 2)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        shadePath.reset()
        // EVEN_ODD turns the frame, which lies inside the full-view rectangle, into a hole, so
        // only its surroundings are shaded.
        shadePath.fillType = Path.FillType.EVEN_ODD
        shadePath.addRect(0f, 0f, width.toFloat(), height.toFloat(), Path.Direction.CW)
        if (cropViewShape == Shape.OVAL) {
            shadePath.addOval(frame(), Path.Direction.CW)
        } else {
            shadePath.addRect(frame(), Path.Direction.CW)
        }
        canvas.drawPath(shadePath, shade)
    }

    fun extensions() = Extensions()

    inner class Extensions {
        fun crop() = CropRequest()
    }

    inner class CropRequest {
        private var quality = 100
        private var format = Bitmap.CompressFormat.JPEG

        fun quality(quality: Int) = apply { this.quality = quality }

        fun format(format: Bitmap.CompressFormat) = apply { this.format = format }

        /** Writes the framed part to file off the main thread; callback gets whether it worked. */
        fun into(file: File, callback: (Boolean) -> Unit): AsyncTask<Boolean, Boolean, Boolean> {
            val frame = frame()
            // coerceAtLeast(1) keeps createBitmap from getting a zero size, which it rejects, when
            // the view has not been laid out.
            val bitmap = Bitmap.createBitmap(frame.width().toInt().coerceAtLeast(1), frame.height().toInt().coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            Canvas(bitmap).apply {
                // Shifting by the frame's top-left corner and then applying imageMatrix draws the
                // drawable as it appears on screen, so the bitmap holds what lies under the frame.
                // The oval is not applied, so the saved image is always the full square.
                translate(-frame.left, -frame.top)
                concat(imageMatrix)
                drawable?.draw(this)
            }
            return object : AsyncTask<Boolean, Boolean, Boolean>() {
                /**
                 * An IOException, for example a file that can't be opened, gives false; otherwise
                 * compress's own result is passed on.
                 */
                override fun doInBackground(vararg params: Boolean?): Boolean = try {
                    file.parentFile?.mkdirs()
                    FileOutputStream(file).use { bitmap.compress(format, quality, it) }
                } catch (e: IOException) {
                    false
                }

                /**
                 * onPostExecute runs on the main thread, so callback may update views.
                 */
                override fun onPostExecute(result: Boolean) = callback(result)
            }.execute()
        }
    }
}
