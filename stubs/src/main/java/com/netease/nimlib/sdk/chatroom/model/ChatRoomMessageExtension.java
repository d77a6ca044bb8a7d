// Stand-in for the NetEase IM SDK's chat room sender details carried by a room message.
package com.netease.nimlib.sdk.chatroom.model;

import java.util.Map;

public class ChatRoomMessageExtension {
    private final String senderNick;
    private final Map<String, Object> senderExtension;

    public ChatRoomMessageExtension(String senderNick, Map<String, Object> senderExtension) {
        this.senderNick = senderNick;
        this.senderExtension = senderExtension;
    }

    public String getSenderNick() { return senderNick; }
    public Map<String, Object> getSenderExtension() { return senderExtension; }
}
