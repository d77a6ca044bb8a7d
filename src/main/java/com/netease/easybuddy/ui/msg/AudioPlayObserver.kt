package com.netease.easybuddy.ui.msg

/**
 * Told when the clip at a uri starts, stops or fails to play.
 */
interface AudioPlayObserver {
    fun onAudioStart(uri: String)

    fun onAudioStop(uri: String)

    fun onAudioError(uri: String)
}
