// Stand-in for the NetEase IM SDK's chat room entry result.
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.StatusCode;

public class EnterChatRoomResultData {
    private final ChatRoomMember member;
    private final ChatRoomInfo roomInfo;

    public EnterChatRoomResultData(ChatRoomMember member, ChatRoomInfo roomInfo) {
        this.member = member;
        this.roomInfo = roomInfo;
    }

    public ChatRoomMember getMember() { return member; }
    public ChatRoomInfo getRoomInfo() { return roomInfo; }
    public StatusCode getStatus() { return StatusCode.LOGINED; }
}
