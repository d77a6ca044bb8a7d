// Stand-in for the NetEase AV chat SDK's call description.
package com.netease.nimlib.sdk.avchat.model;

import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import java.io.Serializable;

/**
 * Carries only call id, peer account and call type.
 */
public class AVChatData implements Serializable {
    private final long chatId;
    private final String account;
    private final AVChatType chatType;

    public AVChatData(long chatId, String account, AVChatType chatType) {
        this.chatId = chatId;
        this.account = account;
        this.chatType = chatType;
    }

    public long getChatId() { return chatId; }
    public String getAccount() { return account; }
    public AVChatType getChatType() { return chatType; }
}
