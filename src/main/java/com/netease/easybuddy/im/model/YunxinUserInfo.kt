package com.netease.easybuddy.im.model

/**
 * What the IM screens show of a Yunxin account.
 */
data class YunxinUserInfo(
    val account: String,
    var name: String? = null,
    var avatar: String? = null,
    var userType: Int? = null,
    var relation: Int? = null,
    var status: Int? = null,
    var statusText: String? = null,
    var inBlackList: Boolean = false,
    var mobile: String? = null,
    var userId: Int? = null
)
