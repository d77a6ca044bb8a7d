/*
 * Runs once per second while the scheduling flag stays set, turning each mic countdown into a
 * display item keyed by the user ID of the member on that mic, and pushes the list to the
 * countdown listener. It stops once no countdown has time left, then clears the flag.
 */
package com.netease.easybuddy.ui.chatroom

import com.netease.easybuddy.im.model.MicCountdownItem
import kotlinx.coroutines.delay

suspend fun scheduleMicCountDownCoroutine() {
    while (ChatRoomMicManager.scheduling) {
        var active = false
        val roomDuration = ChatRoomManager.serverTime()
        val items = ChatRoomMicManager.micCountdowns.mapNotNull { countdown ->
            // Time left until the countdown's start plus its duration is reached
            val remaining = countdown.begin + countdown.duration - roomDuration
            if (remaining > 0) {
                active = true
            }
            // For example, 4500 ms left shows "4s"; zero or negative shows an empty string.
            val showRemaining = if (remaining > 0) "${remaining / 1000}s" else ""
            MicCountdownItem(ChatRoomMicManager.micChangvList[countdown.micIndex].member?.userId.toString(), showRemaining)
        }
        ChatRoomMicManager.countdownListener.onCountdownUpdate(items)
        // An empty countdown list also ends the loop, after a single empty update.
        if (!active) {
            break
        }
        delay(1000)
    }
    ChatRoomMicManager.scheduling = false
}
