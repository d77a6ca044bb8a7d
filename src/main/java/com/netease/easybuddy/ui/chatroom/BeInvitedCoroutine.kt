/*
 * Calls ChatRoomMicManager.linkMic and returns its result through ref.element, logging any
 * Exception instead of rethrowing it.
 */
package com.netease.easybuddy.ui.chatroom

import com.netease.easybuddy.im.model.MicInfo
import com.netease.easybuddy.util.Logging
import kotlin.jvm.internal.Ref

suspend fun beInvited(
    ref: Ref.ObjectRef<MicInfo?>,
    info: MicInfo
) {
    try {
        ref.element =
            ChatRoomMicManager.linkMic(info, 403)
    } catch (e: Exception) {
        // On failure linkingFlag goes back to false, and ref.element keeps its previous value.
        ChatRoomMicManager.linkingFlag.set(false)
        Logging.i("link mic failed:" + e.message)
    }
}
