// Stand-in for the NetEase IM SDK's chat room queue (mic queue) change notification.
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.msg.constant.NotificationType;
import java.util.Collections;

public class ChatRoomQueueChangeAttachment extends ChatRoomNotificationAttachment {
    private final String key;
    private final String content;

    public ChatRoomQueueChangeAttachment(String operator, String key, String content) {
        super(NotificationType.ChatRoomQueueChange, operator, null, Collections.<String>emptyList(), Collections.<String>emptyList(), null);
        this.key = key;
        this.content = content;
    }

    public String getKey() { return key; }
    public String getContent() { return content; }
}
