// Stand-in for the NetEase IM SDK's call types.
package com.netease.nimlib.sdk.avchat.constant;

public enum AVChatType {
    AUDIO
}
