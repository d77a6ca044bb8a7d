// Stand-in for the NetEase IM SDK's chat room notification (who did what to whom).
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

public class ChatRoomNotificationAttachment implements MsgAttachment {
    private final NotificationType type;
    private final String operator;
    private final String operatorNick;
    private final List<String> targets;
    private final List<String> targetNicks;
    private final Map<String, Object> extension;

    public ChatRoomNotificationAttachment(NotificationType type, String operator, String operatorNick,
                                          List<String> targets, List<String> targetNicks, Map<String, Object> extension) {
        this.type = type;
        this.operator = operator;
        this.operatorNick = operatorNick;
        this.targets = targets;
        this.targetNicks = targetNicks;
        this.extension = extension;
    }

    public NotificationType getType() { return type; }
    public String getOperator() { return operator; }
    public String getOperatorNick() { return operatorNick; }
    public List<String> getTargets() { return targets; }
    public List<String> getTargetNicks() { return targetNicks; }
    public Map<String, Object> getExtension() { return extension; }

    @Override
    public String toJson(boolean send) {
        return new JSONObject(extension == null ? java.util.Collections.emptyMap() : extension).toString();
    }
}
