// Stand-in for the NetEase IM SDK's chat room member operation target.
package com.netease.nimlib.sdk.chatroom.model;

import java.util.Map;

public class MemberOption {
    private final String roomId;
    private final String account;
    private Map<String, Object> notifyExtension;

    public MemberOption(String roomId, String account) {
        this.roomId = roomId;
        this.account = account;
    }

    public String getRoomId() { return roomId; }
    public String getAccount() { return account; }
    public Map<String, Object> getNotifyExtension() { return notifyExtension; }
    public void setNotifyExtension(Map<String, Object> notifyExtension) { this.notifyExtension = notifyExtension; }
}
