/*
 * Matisse filter that marks image items of maxSize megabytes or more as not selectable, with a
 * message naming maxSize; smaller images and items of other types pass.
 */
package com.netease.easybuddy.util

import android.content.Context
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.filter.Filter
import com.zhihu.matisse.internal.entity.IncapableCause
import com.zhihu.matisse.internal.entity.Item

/** Rejects images of maxSize megabytes or more, as VideoFilter does for videos. */
class ImageFilter(private val maxSize: Int) : Filter() {

    override fun constraintTypes(): MutableSet<MimeType> = MimeType.ofImage()

    override fun filter(context: Context?, item: Item?): IncapableCause? {
        if (!needFiltering(context, item) || item == null) {
            return null
        }
        // The limit is in bytes: maxSize 2 gives 2097152, so a 2097152-byte image is rejected and
        // a 2097151-byte one passes.
        if (item.size < maxSize * 1024 * 1024) {
            return null
        }
        return IncapableCause(0, "图片不能超过${maxSize}M")
    }
}
