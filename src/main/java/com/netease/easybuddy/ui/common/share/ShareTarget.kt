/*
 * A resolved share channel with a label, an optional icon and a share action.
 */
package com.netease.easybuddy.ui.common.share

import android.graphics.drawable.Drawable

interface ShareTarget {
    /**
     * 分享渠道(展示）
     */
    val id: String

    /**
     * 图标
     */
    val icon: Drawable?

    fun share(): Boolean
}
