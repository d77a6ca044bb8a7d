// Stand-in for the NetEase IM SDK's message.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import java.io.Serializable;
import java.util.Map;
import java.util.UUID;

/**
 * A concrete class with a public constructor in this stub, where the SDK's IMMessage is an
 * interface whose instances come from MessageBuilder.
 */
public class IMMessage implements Serializable {
    private final String uuid = UUID.randomUUID().toString();
    private final String sessionId;
    private final SessionTypeEnum sessionType;
    private final MsgTypeEnum msgType;
    private String fromAccount;
    private MsgDirectionEnum direct = MsgDirectionEnum.Out;
    private MsgStatusEnum status = MsgStatusEnum.sending;
    private AttachStatusEnum attachStatus = AttachStatusEnum.def;
    private String content;
    private transient MsgAttachment attachment;
    private long time = System.currentTimeMillis();
    private String pushContent;
    private Map<String, Object> pushPayload;
    private CustomMessageConfig config;

    public IMMessage(String sessionId, SessionTypeEnum sessionType, MsgTypeEnum msgType, String fromAccount) {
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.msgType = msgType;
        this.fromAccount = fromAccount;
    }

    public String getUuid() { return uuid; }
    public String getSessionId() { return sessionId; }
    public SessionTypeEnum getSessionType() { return sessionType; }
    public MsgTypeEnum getMsgType() { return msgType; }
    public String getFromAccount() { return fromAccount; }
    public void setFromAccount(String fromAccount) { this.fromAccount = fromAccount; }
    public MsgDirectionEnum getDirect() { return direct; }
    public void setDirect(MsgDirectionEnum direct) { this.direct = direct; }
    public MsgStatusEnum getStatus() { return status; }
    public void setStatus(MsgStatusEnum status) { this.status = status; }
    public AttachStatusEnum getAttachStatus() { return attachStatus; }
    public void setAttachStatus(AttachStatusEnum attachStatus) { this.attachStatus = attachStatus; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public MsgAttachment getAttachment() { return attachment; }
    public void setAttachment(MsgAttachment attachment) { this.attachment = attachment; }
    public long getTime() { return time; }
    public void setTime(long time) { this.time = time; }
    public String getPushContent() { return pushContent; }
    public void setPushContent(String pushContent) { this.pushContent = pushContent; }
    public Map<String, Object> getPushPayload() { return pushPayload; }
    public void setPushPayload(Map<String, Object> pushPayload) { this.pushPayload = pushPayload; }
    public CustomMessageConfig getConfig() { return config; }
    public void setConfig(CustomMessageConfig config) { this.config = config; }
}
