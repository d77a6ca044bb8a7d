package com.netease.easybuddy.im

import com.netease.easybuddy.im.model.TextAttachment
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser

/**
 * Custom messages carry their JSON as is (TextAttachment.toJson), so parsing wraps it back.
 */
class CustomAttachmentParser : MsgAttachmentParser {
    override fun parse(json: String?): MsgAttachment = TextAttachment(json)
}
