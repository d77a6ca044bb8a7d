/*
 * Turns an SDK RequestCallback into a CompletableDeferred that a coroutine can await. Success
 * completes it with true; onFailed and onException complete it exceptionally with
 * UpdateMicMusicConfigException, and only onFailed passes the error code.
 */
package com.netease.easybuddy.ui.chatroom

import com.netease.easybuddy.util.Logging
import com.netease.nimlib.sdk.RequestCallback
import kotlinx.coroutines.CompletableDeferred

class UpdateMicMusicConfigCallback(private val deferred: CompletableDeferred<Boolean>) :
    RequestCallback<Void> {
    override fun onSuccess(data: Void?) {
        notifySuccess(data)
    }

    fun notifySuccess(data: Void?) {
        // CompletableDeferred.complete returns false once the deferred is done, so only the first
        // outcome counts.
        this@UpdateMicMusicConfigCallback.deferred.complete(true)
    }

    override fun onFailed(code: Int) {
        this@UpdateMicMusicConfigCallback.deferred.completeExceptionally(
            UpdateMicMusicConfigException(
                code
            )
        )
    }

    override fun onException(exception: Throwable?) {
        Logging.i("update queue exception: " + (exception?.message))
        this@UpdateMicMusicConfigCallback.deferred.completeExceptionally(
            UpdateMicMusicConfigException()
        )
    }
}
