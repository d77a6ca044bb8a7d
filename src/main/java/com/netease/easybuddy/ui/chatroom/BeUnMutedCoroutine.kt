/*
 * Calls ChatRoomMicManager.unmuteMic, stores its result in ref.element and clears the muted state;
 * errors are logged, not rethrown.
 */
package com.netease.easybuddy.ui.chatroom

import com.netease.easybuddy.im.model.MicInfo
import com.netease.easybuddy.util.Logging
import com.netease.nimlib.sdk.avchat.AVChatManager
import kotlin.jvm.internal.Ref

suspend fun beUnMuted(
    ref: Ref.ObjectRef<MicInfo?>,
    info: MicInfo
) {
    try {
        ref.element =
            ChatRoomMicManager.unmuteMic(info, 204)
        // Runs only after unmuteMic returns, so a failure leaves the muted flag and audio mixing
        // as they were.
        ChatRoomMicManager.setMicMuted(false)
        // Nothing is playing any more, so stop mixing music into the mic
        if (ChatRoomMicManager.getCurrentMusic().value == null) {
            AVChatManager.getInstance().stopAudioMixing()
        }
    } catch (e: Exception) {
        Logging.e("un mute mic failed:" + e.message)
    }
}
