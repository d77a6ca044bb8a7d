/*
 * Bridges an IM request callback to a CompletableDeferred: success completes it with true, failure
 * completes it exceptionally with an UpdateMicCharmException holding the code, and a thrown
 * exception is logged and passed on as one built without a code.
 */
package com.netease.easybuddy.ui.chatroom

import com.netease.easybuddy.util.Logging
import com.netease.nimlib.sdk.RequestCallback
import kotlinx.coroutines.CompletableDeferred

class UpdateMicCharmCallback(val continuation: CompletableDeferred<Boolean>) : RequestCallback<Void> {
    override fun onSuccess(param: Void?) {
        continuation.complete(true)
    }

    override fun onFailed(code: Int) {
        continuation.completeExceptionally(UpdateMicCharmException(code))
    }

    override fun onException(exception: Throwable?) {
        Logging.d("update queue exception: ${exception?.message}")
        continuation.completeExceptionally(UpdateMicCharmException())
    }
}
