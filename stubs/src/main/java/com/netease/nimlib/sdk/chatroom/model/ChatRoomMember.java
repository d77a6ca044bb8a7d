// Stand-in for the NetEase IM SDK's chat room member.
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import java.util.Map;

/**
 * Carries only room, account, nick, avatar, extension, role, online flag and enter and update
 * times, all settable; the SDK's member also reports mute and blacklist state, which is absent
 * here.
 */
public class ChatRoomMember {
    private final String roomId;
    private final String account;
    private String nick;
    private String avatar;
    private Map<String, Object> extension;
    private MemberType memberType;
    private boolean online;
    private long enterTime;
    private long updateTime;

    public ChatRoomMember(String roomId, String account, MemberType memberType) {
        this.roomId = roomId;
        this.account = account;
        this.memberType = memberType;
    }

    public String getRoomId() { return roomId; }
    public String getAccount() { return account; }
    public String getNick() { return nick; }
    public void setNick(String nick) { this.nick = nick; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public Map<String, Object> getExtension() { return extension; }
    public void setExtension(Map<String, Object> extension) { this.extension = extension; }
    public MemberType getMemberType() { return memberType; }
    public void setMemberType(MemberType memberType) { this.memberType = memberType; }
    public boolean isOnline() { return online; }
    public void setOnline(boolean online) { this.online = online; }
    public long getEnterTime() { return enterTime; }
    public void setEnterTime(long enterTime) { this.enterTime = enterTime; }
    public long getUpdateTime() { return updateTime; }
    public void setUpdateTime(long updateTime) { this.updateTime = updateTime; }
}
