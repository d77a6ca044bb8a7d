/*
 * Hands a fetched member list to a coroutine as an ArrayList, or fails the deferred with
 * FetchMemberListException carrying either the failure code or the throwable.
 */
package com.netease.easybuddy.ui.chatroom

import com.netease.easybuddy.util.Logging
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember
import kotlinx.coroutines.CompletableDeferred

class FetchMemberListCallback(
        private val deferred: CompletableDeferred<ArrayList<ChatRoomMember>>
) : RequestCallback<List<ChatRoomMember>> {
    override fun onSuccess(param: List<ChatRoomMember>) {
        // The result is copied into a new ArrayList because the deferred is typed as ArrayList
        // while the SDK gives a plain List.
        deferred.complete(ArrayList(param))
    }

    override fun onFailed(code: Int) {
        Logging.i("fetch member list failed:$code")
        deferred.completeExceptionally(FetchMemberListException(code))
    }

    override fun onException(exception: Throwable) {
        deferred.completeExceptionally(FetchMemberListException(exception))
    }
}
