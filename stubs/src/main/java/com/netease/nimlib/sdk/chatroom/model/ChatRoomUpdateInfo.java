// Stand-in for the NetEase IM SDK's chat room details change.
package com.netease.nimlib.sdk.chatroom.model;

public class ChatRoomUpdateInfo {
    private String announcement;

    public String getAnnouncement() { return announcement; }
    public void setAnnouncement(String announcement) { this.announcement = announcement; }
}
