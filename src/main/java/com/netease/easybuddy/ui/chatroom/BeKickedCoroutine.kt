/*
 * Calls ChatRoomMicManager.leaveMic and stores its result in ref.element; a failed call is logged
 * as an error and leaves ref.element unchanged.
 */
package com.netease.easybuddy.ui.chatroom

import com.netease.easybuddy.im.model.MicInfo
import com.netease.easybuddy.util.Logging
import kotlin.jvm.internal.Ref

suspend fun beKicked(
    ref: Ref.ObjectRef<MicInfo?>,
    info: MicInfo
) {
    try {
        ref.element = ChatRoomMicManager.leaveMic(info, 404)
    } catch (e: Exception) {
        Logging.e("leave mic failed:" + e.message)
    }
}
