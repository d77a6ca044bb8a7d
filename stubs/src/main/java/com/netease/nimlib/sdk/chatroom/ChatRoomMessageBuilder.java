// Stand-in for the NetEase IM SDK's ChatRoomMessageBuilder: room messages from the signed-in account.
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

/**
 * Sender is the signed-in account, carrying its room nick when it is a member.
 */
public final class ChatRoomMessageBuilder {
    private ChatRoomMessageBuilder() {
    }

    public static ChatRoomMessage createChatRoomTextMessage(String roomId, String text) {
        ChatRoomMessage message = ChatRoomService.message(roomId, MsgTypeEnum.text);
        message.setContent(text);
        return message;
    }

    public static ChatRoomMessage createChatRoomCustomMessage(String roomId, MsgAttachment attachment) {
        ChatRoomMessage message = ChatRoomService.message(roomId, MsgTypeEnum.custom);
        message.setAttachment(attachment);
        return message;
    }
}
