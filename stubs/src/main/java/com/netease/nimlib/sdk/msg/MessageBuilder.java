// Stand-in for the NetEase IM SDK's MessageBuilder: new outgoing messages from the signed-in account.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import java.io.File;

public final class MessageBuilder {
    private MessageBuilder() {
    }

    private static IMMessage create(String sessionId, SessionTypeEnum type, MsgTypeEnum msgType, MsgAttachment attachment) {
        IMMessage message = new IMMessage(sessionId, type, msgType, NIMClient.account());
        message.setAttachment(attachment);
        return message;
    }

    public static IMMessage createTextMessage(String sessionId, SessionTypeEnum type, String text) {
        IMMessage message = create(sessionId, type, MsgTypeEnum.text, null);
        message.setContent(text);
        return message;
    }

    public static IMMessage createCustomMessage(String sessionId, SessionTypeEnum type, MsgAttachment attachment) {
        return create(sessionId, type, MsgTypeEnum.custom, attachment);
    }

    public static IMMessage createTipMessage(String sessionId, SessionTypeEnum type) {
        return create(sessionId, type, MsgTypeEnum.tip, null);
    }

    public static IMMessage createAudioMessage(String sessionId, SessionTypeEnum type, File file, long duration) {
        return create(sessionId, type, MsgTypeEnum.audio, new AudioAttachment(file, duration));
    }

    public static IMMessage createImageMessage(String sessionId, SessionTypeEnum type, File file) {
        return create(sessionId, type, MsgTypeEnum.image, new ImageAttachment(file));
    }

    /** A message that is never stored, used as the time anchor of a history query. */
    public static IMMessage createEmptyMessage(String sessionId, SessionTypeEnum type, long time) {
        IMMessage message = create(sessionId, type, MsgTypeEnum.text, null);
        message.setTime(time);
        return message;
    }
}
