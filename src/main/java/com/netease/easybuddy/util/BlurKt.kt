package com.netease.easybuddy.util

import android.graphics.Bitmap

/**
 * A blurred copy of bitmap for backgrounds: scaled by scale (0.1 keeps a tenth of each side),
 * then each pixel averaged with its neighbours within radius, across and then down. Null when
 * the scaled bitmap would be empty.
 */
fun fastBlur(bitmap: Bitmap, scale: Float, radius: Int): Bitmap? {
    val w = (bitmap.width * scale).toInt()
    val h = (bitmap.height * scale).toInt()
    if (w <= 0 || h <= 0) return null
    val small = Bitmap.createScaledBitmap(bitmap, w, h, true).copy(Bitmap.Config.ARGB_8888, true)
    val pixels = IntArray(w * h)
    small.getPixels(pixels, 0, w, 0, 0, w, h)
    boxBlur(pixels, w, h, radius, 1, w)
    boxBlur(pixels, h, w, radius, w, 1)
    small.setPixels(pixels, 0, w, 0, 0, w, h)
    return small
}

// Averages every line of `length` pixels (step apart; lines lineStep apart) over a window of
// 2 * radius + 1, clamped at the ends.
private fun boxBlur(p: IntArray, length: Int, lines: Int, radius: Int, step: Int, lineStep: Int) {
    val line = IntArray(length)
    for (l in 0 until lines) {
        for (i in 0 until length) line[i] = p[l * lineStep + i * step]
        for (i in 0 until length) {
            var a = 0; var r = 0; var g = 0; var b = 0; var n = 0
            for (k in maxOf(0, i - radius)..minOf(length - 1, i + radius)) {
                val c = line[k]
                a += c ushr 24; r += c shr 16 and 0xff; g += c shr 8 and 0xff; b += c and 0xff; n++
            }
            p[l * lineStep + i * step] = (a / n shl 24) or (r / n shl 16) or (g / n shl 8) or (b / n)
        }
    }
}
