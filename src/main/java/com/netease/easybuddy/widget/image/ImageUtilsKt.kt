/*
 * Small helpers for image widgets: convert dp to pixels with the system display metrics, read a
 * color resource, format a duration as a countdown string, build a timestamped file path under the
 * app's files directory, and render any Drawable into a Bitmap.
 */
package com.netease.easybuddy.widget.image

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.TypedValue
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * Truncates toward zero, so 3 dp at density 2.75 gives 8.25 and returns 8; zero returns early
 * without touching the display metrics.
 */
fun Int.toPx():Int{
    if(this == 0) return 0
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.toFloat(),
            Resources.getSystem().displayMetrics).toInt()
}

fun Context.getColorFromId(resId: Int): Int {
    return resources.getColor(resId)
}

/**
 * 时间戳格式化成时间
 */
fun Long.formatCountDown(millisecond: Boolean = true): String {
    val format = SimpleDateFormat("mm:ss", Locale.CHINA)
    format.timeZone = TimeZone.getTimeZone("UTC")
    // Whole hours only, with one leading zero below 10; minutes and seconds come from the mm:ss
    // formatter in UTC, which wraps at 60 minutes, so 3725000 ms gives 01:02:05.
    val hour = this / if (millisecond) 1000 * 60 * 60 else 60 * 60
    var prefixStr = ""
    if (hour > 0) {
        if (hour < 10) {
            prefixStr = "${prefixStr}0"
        }
        prefixStr = "$prefixStr${hour}:"
    }
    return prefixStr + format.format(if (!millisecond) this * 1000 else this)
}

/**
 * Creates only the ebw_<key> directory; the returned file itself is not created, and its name is
 * the current millisecond timestamp plus the suffix.
 */
fun Context.getEBWFilePath(key:String,suffix:String):String{
    var localPath: String = filesDir.toString().plus("${File.separator}ebw_${key}")
    var file = File(localPath)
    if (!file.exists()) {
        file.mkdirs()
    }
    localPath = localPath.plus("${File.separator}${System.currentTimeMillis()}.${suffix}")
    return localPath
}

fun getBitmapFromDrawable(drawable: Drawable?): Bitmap? {
    val bitmap: Bitmap
    if (drawable == null) return null
    if (drawable is BitmapDrawable) {
        return drawable.bitmap
    } else {
        try {
            bitmap = if (drawable is ColorDrawable) {
                // ColorDrawable reports no intrinsic size, so a fixed 2x2 bitmap is filled with
                // its color.
                Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888)
            } else {
                // A drawable reporting a size of -1 or 0 makes createBitmap throw, which the catch
                // below turns into a null result.
                Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
            }
            val canvas = Canvas(bitmap)
            drawable.setBounds(0, 0, canvas.width, canvas.height)
            drawable.draw(canvas)
            return bitmap
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

}
