/*
 * Fetches the mic list once, logging any exception from the fetch instead of rethrowing it.
 */
package com.netease.easybuddy.ui.chatroom

import com.netease.easybuddy.util.Logging

suspend fun refreshMicListCoroutine() {
    try {
        ChatRoomMicManager.fetchMicList()
    } catch (e: Exception) {
        Logging.d(e.message.toString())
    }
}
