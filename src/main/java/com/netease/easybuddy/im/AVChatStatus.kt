package com.netease.easybuddy.im

/**
 * The states an audio call moves through, from dialling or ringing to finished.
 */
enum class AVChatStatus {
    AUDIO_CALLING, AUDIO_BEING_CALLED, AUDIO_CONNECTING, AUDIO_CONNECTED, AUDIO_FINISH
}
