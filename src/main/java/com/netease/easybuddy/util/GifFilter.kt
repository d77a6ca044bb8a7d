/*
 * A Matisse filter that rejects GIF items: when needFiltering matches the item against
 * constraintTypes, filter returns an IncapableCause carrying the unsupported-type message;
 * otherwise it returns null, which accepts the item.
 */
package com.netease.easybuddy.util

import android.content.Context
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.filter.Filter
import com.zhihu.matisse.internal.entity.IncapableCause
import com.zhihu.matisse.internal.entity.Item
import java.util.EnumSet

class GifFilter : Filter() {

    override fun constraintTypes(): Set<MimeType> {
        return EnumSet.of(MimeType.GIF)
    }

    public override fun filter(context: Context?, item: Item?): IncapableCause? {
        if (needFiltering(context, item)) {
            return IncapableCause(0, "不支持的文件类型")
        }
        return null
    }
}
