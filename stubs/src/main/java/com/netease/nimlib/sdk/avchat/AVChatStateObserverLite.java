// Stand-in for the NetEase AV chat SDK's call state listener.
package com.netease.nimlib.sdk.avchat;

import java.util.Map;

public interface AVChatStateObserverLite {
    void onCallEstablished();

    void onUserJoined(String account);

    void onReportSpeaker(Map<String, Integer> speakers, int mixedEnergy);

    void onAudioMixingEvent(int event);
}
