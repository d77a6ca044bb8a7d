package com.netease.easybuddy.wxapi

/** How a WeChat payment ended, as WXPayEntryActivity reports it through WXPayManager.payResult. */
enum class WXPayStatus {
    SUCCESS, FAILED, CANCELED
}
