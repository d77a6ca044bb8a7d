package com.netease.easybuddy.im.model

data class ChatRoomNotifyMsg(val type: Int)
