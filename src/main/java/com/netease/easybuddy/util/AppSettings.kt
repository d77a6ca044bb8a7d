package com.netease.easybuddy.util

import android.content.res.Resources
import android.os.Build
import kotlin.math.sqrt

/** What this device is, for the reports the app sends. */
object AppSettings {
    fun manufacturer(): String = Build.MANUFACTURER

    fun model(): String = Build.MODEL

    fun rom(): String = Build.DISPLAY

    /** Diagonal in inches, e.g. "6.1". */
    fun screenSize(): String = Resources.getSystem().displayMetrics.run {
        val w = widthPixels / xdpi
        val h = heightPixels / ydpi
        String.format("%.1f", sqrt(w * w + h * h))
    }

    /** Width x height in pixels, e.g. "1080x2340". */
    fun resolution(): String = Resources.getSystem().displayMetrics.run { "${widthPixels}x$heightPixels" }
}
