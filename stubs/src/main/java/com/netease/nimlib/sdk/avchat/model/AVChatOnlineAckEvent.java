// Stand-in for the NetEase AV chat SDK's "answered on another device" event.
package com.netease.nimlib.sdk.avchat.model;

public class AVChatOnlineAckEvent extends AVChatCommonEvent {
    public AVChatOnlineAckEvent(long chatId) {
        super(chatId);
    }
}
