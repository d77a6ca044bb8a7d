/*
 * Source of share targets, each built for a given piece of content.
 */
package com.netease.easybuddy.ui.common.share

interface ShareProvider {
    /**
     * 对应的分享渠道ID
     */
    val id: String


    fun resolve(shareContent: ShareContent): ShareTarget
}
