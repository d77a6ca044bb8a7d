/*
 * Chat room notice whose single int field, type, is required.
 */
package com.netease.easybuddy.im.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChatRoomNotifyMsg(val type: Int)
