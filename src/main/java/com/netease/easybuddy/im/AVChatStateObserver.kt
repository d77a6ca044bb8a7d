package com.netease.easybuddy.im

import com.netease.nimlib.sdk.avchat.AVChatStateObserverLite

/**
 * Call state callbacks that do nothing, so that each user overrides only the ones it needs.
 */
open class AVChatStateObserver : AVChatStateObserverLite {
    override fun onCallEstablished() {}

    override fun onUserJoined(account: String?) {}

    override fun onReportSpeaker(speakers: MutableMap<String, Int>?, mixedEnergy: Int) {}

    override fun onAudioMixingEvent(reason: Int) {}
}
