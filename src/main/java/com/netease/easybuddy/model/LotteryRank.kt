package com.netease.easybuddy.model

data class LotteryRank(val id: Long, val nickname: String, val avatar: String?, val gifts: List<GiftInfo>)
