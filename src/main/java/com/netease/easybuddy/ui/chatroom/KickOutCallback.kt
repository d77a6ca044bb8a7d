/*
 * Bridges a kick-member request into a Unit deferred, failing it with a KickOutException whose
 * message depends on the code.
 */
package com.netease.easybuddy.ui.chatroom

import com.netease.easybuddy.util.Logging
import com.netease.nimlib.sdk.RequestCallback
import kotlinx.coroutines.CompletableDeferred

class KickOutCallback(private val deferred: CompletableDeferred<Unit>) : RequestCallback<Void> {
    override fun onSuccess(param: Void?) {
        deferred.complete(Unit)
    }

    override fun onFailed(code: Int) {
        Logging.e("kick out failed:$code")
        // A 404 is shown as the member having already left the room, and any other code as a
        // generic kick failure.
        val message = if (code == 404) {
            "TA已经离开房间"
        } else {
            "踢出成员失败"
        }
        deferred.completeExceptionally(KickOutException(code, message))
    }

    override fun onException(exception: Throwable) {
        deferred.completeExceptionally(KickOutException(exception))
    }

}
