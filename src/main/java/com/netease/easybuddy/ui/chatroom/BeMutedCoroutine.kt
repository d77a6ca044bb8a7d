/*
 * Calls ChatRoomMicManager.muteMic, stores its result in ref.element, then records the muted
 * state.
 */
package com.netease.easybuddy.ui.chatroom

import com.netease.easybuddy.im.model.MicInfo
import com.netease.easybuddy.util.Logging
import kotlin.jvm.internal.Ref

suspend fun beMuted(
    ref: Ref.ObjectRef<MicInfo?>,
    info: MicInfo
) {
    try {
        ref.element = ChatRoomMicManager.muteMic(info, 203)
        // Skipped when muteMic throws, so the muted flag changes only after the call succeeds.
        ChatRoomMicManager.setMicMuted(true)
    } catch (e: Exception) {
        Logging.e("mute mic failed:" + e.message)
    }
}
