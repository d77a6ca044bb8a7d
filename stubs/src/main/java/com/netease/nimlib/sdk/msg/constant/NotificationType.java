// Stand-in for the NetEase IM SDK's chat room notification types.
package com.netease.nimlib.sdk.msg.constant;

public enum NotificationType {
    ChatRoomMemberIn, ChatRoomMemberExit, ChatRoomMemberBlackAdd, ChatRoomMemberKicked, ChatRoomManagerAdd, ChatRoomManagerRemove, ChatRoomInfoUpdated, ChatRoomQueueChange, ChatRoomQueueBatchChange
}
