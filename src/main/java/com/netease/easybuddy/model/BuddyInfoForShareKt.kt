package com.netease.easybuddy.model

fun UserDetail.fromBuddyDetail(): BuddyInfoForShare {
  run {
    // The QR code URL falls back to a fixed share page.
    return BuddyInfoForShare(id, gender, age,
            nickname, zodiac, cover, locationCity,
            shareUrl ?: "http://share.example/",
            "和妹纸玩游戏太爽了，你要不要一起来开黑？")
  }
}
