package com.netease.easybuddy.model

fun fromBuddyDetail(detail: UserDetail): BuddyInfoForShare {
  detail.run {
    // The share text falls back to the signature when shareDesc is null, and the URL falls back to
    // a fixed share page.
    return BuddyInfoForShare(userId, gender, age,
            avatar, nickname, level, shareDesc ?: signature,
            shareUrl ?: "http://share.example/",
            "和妹纸玩游戏太爽了，你要不要一起来开黑？")
  }
}
