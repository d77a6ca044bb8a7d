/*
 * Extracts an integer "type" from custom IM messages: the message overload passes a
 * TextAttachment's content to the string overload, which parses it as JSON.
 */
package com.netease.easybuddy.im.model

import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import org.json.JSONObject

class CustomMsgType {
    companion object {
        fun typeOf(msg: IMMessage): Int {
            var type = -1
            if (msg.msgType == MsgTypeEnum.custom) {
                val attachment = msg.attachment
                if (attachment is TextAttachment) {
                    type = typeOf(attachment.content)
                }
            }
            return type
        }

        fun typeOf(msg: String?): Int {
            return try {
                val jsonObject = JSONObject(msg)
                // A missing key, a non-integer value, null input or malformed JSON all throw here
                // and fall through to -1.
                jsonObject.getInt("type")
            } catch (e: Exception) {
                -1
            }
        }
    }
}
