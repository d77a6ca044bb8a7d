/*
 * Bridges joining an audio room into a deferred AVChatData; success also turns the speaker on, and
 * failures complete the deferred exceptionally with JoinAudioRoomException.
 */
package com.netease.easybuddy.ui.chatroom

import com.netease.easybuddy.util.Logging
import com.netease.nimlib.sdk.avchat.AVChatCallback
import com.netease.nimlib.sdk.avchat.AVChatManager
import com.netease.nimlib.sdk.avchat.model.AVChatData
import kotlinx.coroutines.CompletableDeferred

class JoinAudioRoomCallback(private val deferred: CompletableDeferred<AVChatData>
) : AVChatCallback<AVChatData> {

    override fun onSuccess(data: AVChatData) {
        Logging.i("join audio room success:$data")
        // The speaker is switched on before completing the deferred, so audio already plays
        // through it by the time the awaiting caller resumes.
        AVChatManager.getInstance().setSpeaker(true)
        deferred.complete(data)
    }

    override fun onFailed(code: Int) {
        Logging.i("join audio room failed: $code")
        deferred.completeExceptionally(JoinAudioRoomException(code))
    }

    override fun onException(throwable: Throwable) {
        deferred.completeExceptionally(JoinAudioRoomException(throwable))
    }

}
