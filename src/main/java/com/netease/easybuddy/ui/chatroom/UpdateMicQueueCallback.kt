/*
 * Turns an SDK RequestCallback for a queue update into a CompletableDeferred that a coroutine can
 * await. Success yields true; onFailed and onException complete it exceptionally with
 * UpdateMicQueueException.
 */
package com.netease.easybuddy.ui.chatroom

import com.netease.easybuddy.util.Logging
import com.netease.nimlib.sdk.RequestCallback
import kotlinx.coroutines.CompletableDeferred

class UpdateMicQueueCallback(private val deferred: CompletableDeferred<Boolean>) :
    RequestCallback<Void> {
    override fun onSuccess(data: Void?) {
        notifySuccess(data)
    }

    fun notifySuccess(data: Void?) {
        this@UpdateMicQueueCallback.deferred.complete(true)
    }

    override fun onFailed(code: Int) {
        this@UpdateMicQueueCallback.deferred.completeExceptionally(
            UpdateMicQueueException(
                code
            )
        )
    }

    override fun onException(exception: Throwable?) {
        Logging.i("update queue exception: " + (exception?.message))
        // The thrown cause is only logged; the exception given to the deferred carries neither the
        // cause nor a code.
        this@UpdateMicQueueCallback.deferred.completeExceptionally(
            UpdateMicQueueException()
        )
    }
}
