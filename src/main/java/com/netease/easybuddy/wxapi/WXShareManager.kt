package com.netease.easybuddy.wxapi

import com.netease.easybuddy.repository.SingleLiveEvent

/**
 * Describe: 微信分享管理类
 */
object WXShareManager {

    /**
     * 获取微信分享结果
     */
    val shareResult = SingleLiveEvent<WXShareStatus>()

}
