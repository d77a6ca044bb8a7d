// Stand-in for the NetEase IM SDK's "you were removed from a chat room" event.
package com.netease.nimlib.sdk.chatroom.model;

public class ChatRoomKickOutEvent {
    private final String roomId;

    public ChatRoomKickOutEvent(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomId() { return roomId; }
}
