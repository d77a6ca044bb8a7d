// Stand-in for the NetEase AV chat SDK's created audio room.
package com.netease.nimlib.sdk.avchat.model;

public class AVChatChannelInfo {
    private final String name;

    public AVChatChannelInfo(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
