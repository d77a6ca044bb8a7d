package com.netease.easybuddy.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.io.FileOutputStream

/** Shrinks a picked image before it is uploaded. */
object ImageCompressUtil {
    private const val MAX_SIDE = 1280

    /**
     * Writes path scaled down by powers of two until no side exceeds 1280 px, as JPEG quality 80,
     * under cacheDir/compress and returns the new file's path; an image that can't be decoded is
     * returned as path.
     */
    fun compress(context: Context, path: String): String {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, bounds)
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return path
        var sample = 1
        while (maxOf(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) sample *= 2
        val bitmap = BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sample }) ?: return path
        val dir = File(context.cacheDir, "compress").apply { mkdirs() }
        val out = File(dir, "${File(path).nameWithoutExtension}_${System.currentTimeMillis()}.jpg")
        FileOutputStream(out).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 80, it) }
        bitmap.recycle()
        return out.absolutePath
    }
}
