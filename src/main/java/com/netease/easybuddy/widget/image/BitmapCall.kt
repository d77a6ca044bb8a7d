/*
 * Callback for a bitmap load that either succeeds or fails.
 */
package com.netease.easybuddy.widget.image

import android.graphics.Bitmap
import android.graphics.drawable.Drawable

interface BitmapCall {
    fun onSuccess(bitmap: Bitmap)
    fun onFail(e: Exception, errorDrawable: Drawable?)
}
