// Stand-in for the NetEase IM SDK's call record outcomes.
package com.netease.nimlib.sdk.avchat.constant;

public enum AVChatRecordState {
    Success, Missed, Canceled, Rejected
}
