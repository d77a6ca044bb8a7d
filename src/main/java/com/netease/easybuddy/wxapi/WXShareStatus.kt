package com.netease.easybuddy.wxapi

/** How a WeChat share ended, as WXEntryActivity reports it through WXShareManager.shareResult. */
enum class WXShareStatus {
    SUCCESS, FAILED, CANCELED
}
