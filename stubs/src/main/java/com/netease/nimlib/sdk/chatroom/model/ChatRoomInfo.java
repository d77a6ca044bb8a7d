// Stand-in for the NetEase IM SDK's chat room details.
package com.netease.nimlib.sdk.chatroom.model;

public class ChatRoomInfo {
    private final String roomId;
    private String announcement;

    public ChatRoomInfo(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomId() { return roomId; }
    public String getAnnouncement() { return announcement; }
    public void setAnnouncement(String announcement) { this.announcement = announcement; }
}
