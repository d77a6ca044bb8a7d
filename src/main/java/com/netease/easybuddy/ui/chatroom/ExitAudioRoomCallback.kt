/*
 * Turns the audio SDK's exit-room callback into an awaitable Boolean: true on success and false on
 * a failure code or an exception.
 */
package com.netease.easybuddy.ui.chatroom

import com.netease.easybuddy.util.Logging
import com.netease.nimlib.sdk.avchat.AVChatCallback
import kotlinx.coroutines.CompletableDeferred

class ExitAudioRoomCallback(private val deferred: CompletableDeferred<Boolean>) : AVChatCallback<Void> {
    override fun onSuccess(t: Void?) {
        Logging.i("exit audio room success")
        deferred.complete(true)

    }

    override fun onFailed(code: Int) {
        Logging.i("exit audio room failed:$code")
        deferred.complete(false)
    }

    /**
     * The throwable may be null here, so the log line prints "null" in place of a message.
     */
    override fun onException(e: Throwable?) {
        Logging.i("exit audio room failed:${e?.message}")
        deferred.complete(false)
    }

}
