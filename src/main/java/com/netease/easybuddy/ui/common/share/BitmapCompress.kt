/*
 * Encodes a bitmap as JPEG at quality 100, then 90, and so on down to 10, and returns the first
 * result under the byte limit.
 */
package com.netease.easybuddy.ui.common.share

import android.graphics.Bitmap
import java.io.ByteArrayOutputStream

private fun compressJpeg(bitmap: Bitmap,quality: Int) =
        ByteArrayOutputStream().let { out ->
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)
            out.toByteArray()
        }

fun compressToLimit(bmp: Bitmap, limit: Int): ByteArray? {
    intArrayOf(100, 90, 80, 70, 60, 50, 40, 30, 20, 10).forEach{
        compressJpeg(bmp, it).run {
            if (size < limit) return this
        }
    }
    // Null when even quality 10 reaches the limit.
    return null
}
