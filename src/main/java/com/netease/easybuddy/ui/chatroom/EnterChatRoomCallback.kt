/*
 * Passes the chat-room entry result to a coroutine: success completes the deferred with the SDK
 * result data, and both failure paths complete it exceptionally with an EnterChatRoomException.
 */
package com.netease.easybuddy.ui.chatroom

import com.netease.easybuddy.util.Logging
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData
import kotlinx.coroutines.CompletableDeferred

/**
 * 入房结果回调
 */
class EnterChatRoomCallback(
        private val deferred: CompletableDeferred<EnterChatRoomResultData>
) : RequestCallback<EnterChatRoomResultData> {
    override fun onSuccess(param: EnterChatRoomResultData) {
        Logging.i("enter chat room success:${param.status}")
        deferred.complete(param)
    }

    override fun onFailed(code: Int) {
        Logging.i("enter chat room failed: $code")
        // Code 13003 selects the message telling the user they have been blocked from the room,
        // and every other code gets the generic entry-failure text.
        val message = if (code == 13003) {
            "你已经被拉黑，无法进入房间哦~"
        } else "进入房间失败"
        deferred.completeExceptionally(EnterChatRoomException(code, message))
    }

    override fun onException(throwable: Throwable) {
        // The exception is built with no arguments, so neither the original throwable nor its
        // message reaches the awaiting caller.
        deferred.completeExceptionally(EnterChatRoomException())
    }
}
