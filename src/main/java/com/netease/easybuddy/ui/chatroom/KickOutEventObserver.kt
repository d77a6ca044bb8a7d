/*
 * Reacts to this user being kicked from a chat room by leaving and cleaning up the current room,
 * then publishing the event through ChatRoomManager.kickedOut.
 */
package com.netease.easybuddy.ui.chatroom

import com.netease.easybuddy.util.Logging
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 被踢通知
 */
object KickOutEventObserver : Observer<ChatRoomKickOutEvent> {
    override fun onEvent(event: ChatRoomKickOutEvent) {
        // Events for any room other than the current one are ignored.
        if (event.roomId == ChatRoomManager.roomId) {
            GlobalScope.launch(Dispatchers.Main) {
                try {
                    ChatRoomManager.exitRoom()
                } catch (e: Exception) {
                    Logging.e(e.message.toString())
                }
                // Cleanup runs even when exitRoom throws, because the catch only logs the error.
                ChatRoomManager.cleanup()
            }
            // The event is posted right away, without waiting for the launched exit and cleanup to
            // finish.
            ChatRoomManager.kickedOut.postValue(event)
        }
    }
}
