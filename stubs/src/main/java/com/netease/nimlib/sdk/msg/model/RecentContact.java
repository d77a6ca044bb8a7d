// Stand-in for the NetEase IM SDK's recent session: its last message and unread count.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

/**
 * Concrete here and built from the last message; in the NIM SDK, RecentContact is an interface the
 * SDK supplies.
 */
public class RecentContact {
    private final IMMessage last;
    private final int unreadCount;

    public RecentContact(IMMessage last, int unreadCount) {
        this.last = last;
        this.unreadCount = unreadCount;
    }

    public String getContactId() { return last.getSessionId(); }
    public SessionTypeEnum getSessionType() { return last.getSessionType(); }
    public String getRecentMessageId() { return last.getUuid(); }
    public MsgTypeEnum getMsgType() { return last.getMsgType(); }
    public MsgAttachment getAttachment() { return last.getAttachment(); }
    public String getContent() { return last.getContent(); }
    public String getFromAccount() { return last.getFromAccount(); }
    public long getTime() { return last.getTime(); }
    public int getUnreadCount() { return unreadCount; }
}
