package com.netease.easybuddy.im.model

/**
 * What the IM screens show of a Yunxin account.
 */
data class YunxinUserInfo(
    val account: String,
    val name: String? = null,
    val avatar: String? = null,
    val userType: Int? = null,
    val relation: Int? = null,
    val status: Int? = null,
    val statusText: String? = null,
    val inBlackList: Boolean = false,
    val mobile: String? = null
)
