package com.netease.easybuddy.im

/**
 * One-shot outcomes of an audio call that the call screen reacts to.
 */
enum class AVChatEvent {
    CONNECTED, HANGUP, CANCEL, REJECT, CALLING_TIMEOUT, PEER_HANGUP, PEER_BUSY, PEER_REJECT, PEER_BLACKLIST
}
