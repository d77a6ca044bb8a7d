// Stand-in for the NetEase IM SDK's chat room message.
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * Sender nick comes only from the extension fixed at construction; without one it is null.
 */
public class ChatRoomMessage extends IMMessage {
    private final ChatRoomMessageExtension extension;

    public ChatRoomMessage(String roomId, MsgTypeEnum type, String fromAccount, ChatRoomMessageExtension extension) {
        super(roomId, SessionTypeEnum.ChatRoom, type, fromAccount);
        this.extension = extension;
    }

    public String getFromNick() {
        return extension == null ? null : extension.getSenderNick();
    }

    public ChatRoomMessageExtension getChatRoomMessageExtension() {
        return extension;
    }
}
