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
        if (event.roomId == ChatRoomManager.currentRoomId) {
            GlobalScope.launch(Dispatchers.Main) {
                try {
                    ChatRoomManager.exitRoom(ChatRoomManager.currentRoomId).await()
                } catch (e: Exception) {
                    Logging.e(e.message.toString())
                }
                // Reset runs even when exit fails, because that exception is caught above.
                ChatRoomManager.reset()
            }
            // Posted at once, without waiting for the launched exit and reset to finish.
            ChatRoomManager.kickedOut.post(event)
        }
    }
}
