/*
 * Turns the audio SDK's room-creation callback into a Boolean result that a coroutine can await:
 * success completes the deferred with true, and either failure path completes it with false.
 */
package com.netease.easybuddy.ui.chatroom

import com.netease.easybuddy.util.Logging
import com.netease.nimlib.sdk.avchat.AVChatCallback
import com.netease.nimlib.sdk.avchat.model.AVChatChannelInfo
import kotlinx.coroutines.CompletableDeferred

class CreateAudioRoomCallback(private val deferred: CompletableDeferred<Boolean>
) : AVChatCallback<AVChatChannelInfo> {
    override fun onSuccess(data: AVChatChannelInfo) {
        Logging.i("create audio room success:$data")
        deferred.complete(true)
    }

    override fun onFailed(code: Int) {
        Logging.i("create audio room failed: code $code")
        deferred.complete(false)
    }

    /**
     * The exception is logged and collapsed into false, not rethrown, so the caller cannot tell it
     * apart from a failure code.
     */
    override fun onException(exception: Throwable) {
        Logging.i("create audio room failed: ${exception.message}")
        deferred.complete(false)
    }
}
