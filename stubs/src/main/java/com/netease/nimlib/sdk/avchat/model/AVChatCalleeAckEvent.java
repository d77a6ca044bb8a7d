// Stand-in for the NetEase AV chat SDK's callee answer.
package com.netease.nimlib.sdk.avchat.model;

import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;

public class AVChatCalleeAckEvent extends AVChatCommonEvent {
    private final AVChatEventType event;

    public AVChatCalleeAckEvent(long chatId, AVChatEventType event) {
        super(chatId);
        this.event = event;
    }

    public AVChatEventType getEvent() { return event; }
}
