// Stand-in for the NetEase AV chat SDK's call record, kept in the chat history when a call ends.
package com.netease.nimlib.sdk.avchat.model;

import com.netease.nimlib.sdk.avchat.constant.AVChatRecordState;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

public class AVChatAttachment implements MsgAttachment {
    private final AVChatRecordState state;
    private final long duration;

    public AVChatAttachment(AVChatRecordState state, long duration) {
        this.state = state;
        this.duration = duration;
    }

    public AVChatRecordState getState() { return state; }

    /** Seconds, as the SDK's. */
    public long getDuration() { return duration; }

    @Override
    public String toJson(boolean send) {
        return "{\"state\":" + state.ordinal() + ",\"duration\":" + duration + "}";
    }
}
