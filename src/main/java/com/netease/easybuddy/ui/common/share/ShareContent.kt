package com.netease.easybuddy.ui.common.share

import android.graphics.Bitmap

/**
 * What is shared: a web page (url, thumb), a text (altText) or an image (bitmap, or url of the image).
 */
class ShareContent {
    var type: String? = null
    var title: String? = null
    var desc: String? = null
    var url: String? = null
    var thumb: String? = null
    var altText: String? = null
    var bitmap: Bitmap? = null

    object ShareTypes {
        val types = arrayOf("web", "text", "image")
    }
}
