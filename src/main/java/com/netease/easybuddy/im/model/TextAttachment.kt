/*
 * An attachment that serializes to its raw content, or empty when null.
 */
package com.netease.easybuddy.im.model

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment

class TextAttachment(val content: String?): MsgAttachment {

    override fun toJson(send: Boolean): String = content?: ""
}
