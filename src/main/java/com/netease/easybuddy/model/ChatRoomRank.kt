package com.netease.easybuddy.model

data class ChatRoomRank(val charmList: List<RoomListRankUser>, val contributionList: List<RoomListRankUser>)
