/*
 * Turns a member-info query into a single awaited ChatRoomMember, failing the deferred with
 * FetchMemberInfoException when the query errors or finds no one.
 */
package com.netease.easybuddy.ui.chatroom

import com.netease.easybuddy.util.Logging
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember
import kotlinx.coroutines.CompletableDeferred

class FetchMemberInfoCallback(
        private val deferred: CompletableDeferred<ChatRoomMember>
) : RequestCallback<List<ChatRoomMember>> {
    override fun onSuccess(param: List<ChatRoomMember>) {
        // Only the first member is used; for example, an empty list completes exceptionally with
        // code 1 and a message saying the person has left the room.
        if (param.isNotEmpty()) {
            deferred.complete(param[0])
        } else {
            deferred.completeExceptionally(FetchMemberInfoException(1, "Ta已经离开房间"))
        }
    }

    override fun onFailed(code: Int) {
        Logging.i("fetch member info failed:$code")
        deferred.completeExceptionally(FetchMemberInfoException(code))
    }

    override fun onException(exception: Throwable) {
        Logging.e("fetch member info failed:${exception.message}")
        deferred.completeExceptionally(FetchMemberInfoException(exception))
    }
}
