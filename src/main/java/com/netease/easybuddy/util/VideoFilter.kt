/*
 * Rejects Matisse video items longer than 60 seconds or at least maxSize megabytes with an
 * IncapableCause; other items pass with null.
 */
package com.netease.easybuddy.util

import android.content.Context

import com.zhihu.matisse.MimeType
import com.zhihu.matisse.filter.Filter
import com.zhihu.matisse.internal.entity.IncapableCause
import com.zhihu.matisse.internal.entity.Item

class VideoFilter(private val maxSize: Int) : Filter() {

    override fun constraintTypes(): MutableSet<MimeType> = MimeType.ofVideo()

    override fun filter(context: Context?, item: Item?): IncapableCause? {
        if (!needFiltering(context, item) || item == null) {
            return null
        }
        if (item.duration > 60 * 1000) {
            return IncapableCause(0, "视频时长不能超过60s")
        }
        // The limit is in bytes: maxSize 10 gives 10,485,760, and a file of exactly that size is
        // rejected.
        if (item.size < maxSize * 1024 * 1024) {
            return null
        }
        return IncapableCause(0, "视频不能超过${maxSize}M")
    }
}
