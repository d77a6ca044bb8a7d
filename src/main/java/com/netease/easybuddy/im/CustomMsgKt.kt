/*
 * Turns custom IM messages into typed payload objects. Each function accepts only messages of
 * custom type whose attachment is a TextAttachment. It asks CustomMsgType.typeOf for the numeric
 * type of the content and parses it with jsonLoads into a model class only when that number
 * matches. A null message, a non-custom message, another attachment class or another type number
 * yields null. Received IMMessage and RecentContact list entries get paired overloads, and the
 * chat-room functions take ChatRoomMessage; order and emoticon results also get a field copied
 * from the envelope.
 */
package com.netease.easybuddy.im

import com.netease.easybuddy.im.model.CustomMsgType
import com.netease.easybuddy.im.model.EmoticonMsg
import com.netease.easybuddy.im.model.GiftMsg
import com.netease.easybuddy.im.model.LinkMsg
import com.netease.easybuddy.im.model.LotteryResultMsg
import com.netease.easybuddy.im.model.OrderStatusMsg
import com.netease.easybuddy.im.model.SystemMsg
import com.netease.easybuddy.im.model.TextAttachment
import com.netease.easybuddy.util.jsonLoads
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.nimlib.sdk.msg.model.RecentContact

// 当前接收到的链接消息
fun getLinkMsg(message: IMMessage?): LinkMsg? {
    // The null check comes first, so a null message returns null without reading msgType.
    return if (message != null && message.msgType == MsgTypeEnum.custom) {
        // as? gives null for any other attachment class, and the let block then makes the whole
        // result null.
        val textAttachment = message.attachment as? TextAttachment
        textAttachment?.let {
            // Only type 6 is parsed as LinkMsg; this return leaves the whole function, not just
            // the let block.
            if (CustomMsgType.typeOf(textAttachment.content) != 6) {
                return null
            }
            // The parsed object is the let block's value and therefore the function's result.
            val linkMsg = jsonLoads(textAttachment.content, LinkMsg::class.java)
            linkMsg
        }
    } else {
        null
    }
}

// 显示在list列表的链接消息
fun getLinkMsg(contact: RecentContact): LinkMsg? {
    // The contact is non-null, so only its message type and attachment are checked.
    return if (contact.msgType == MsgTypeEnum.custom) {
        val textAttachment = contact.attachment as? TextAttachment
        textAttachment?.let {
            if (CustomMsgType.typeOf(textAttachment.content) != 6) {
                return null
            }
            val linkMsg = jsonLoads(textAttachment.content, LinkMsg::class.java)
            linkMsg
        }
    } else {
        null
    }
}

// 当前接收到的订单消息
fun getOrderStatusMsg(message: IMMessage?): OrderStatusMsg? {
    return if (message != null && message.msgType == MsgTypeEnum.custom) {
        val textAttachment = message.attachment as? TextAttachment
        textAttachment?.let {
            // Only type 1 content becomes an OrderStatusMsg.
            if (CustomMsgType.typeOf(textAttachment.content) != 1) {
                return null
            }
            val statusMsg = jsonLoads(textAttachment.content, OrderStatusMsg::class.java)
            // sessionId is set from the message after parsing, replacing any value the JSON gave;
            // the ?. skips it when parsing gave null.
            val sessionId = message.sessionId
            statusMsg?.sessionId = sessionId
            return statusMsg
        }
    } else {
        null
    }
}

// 显示在list列表的订单消息
fun getOrderStatusMsg(contact: RecentContact): OrderStatusMsg? {
    return if (contact.msgType == MsgTypeEnum.custom) {
        val textAttachment = contact.attachment as? TextAttachment
        textAttachment?.let {
            if (CustomMsgType.typeOf(textAttachment.content) != 1) {
                return null
            }
            val statusMsg = jsonLoads(textAttachment.content, OrderStatusMsg::class.java)
            // For a list entry the contact id fills the same sessionId field, so both overloads
            // set it from different sources.
            val sessionId = contact.contactId
            statusMsg?.sessionId = sessionId
            return statusMsg
        }
    } else {
        null
    }
}

// 当前接收到的系统消息
fun getSystemMsg(message: IMMessage?): SystemMsg? {
    return if (message != null && message.msgType == MsgTypeEnum.custom) {
        val textAttachment = message.attachment as? TextAttachment
        textAttachment?.let {
            // Only type 2 content becomes a SystemMsg.
            if (CustomMsgType.typeOf(textAttachment.content) != 2) {
                return null
            }
            val systemMsg = jsonLoads(textAttachment.content, SystemMsg::class.java)
            systemMsg
        }
    } else {
        null
    }
}

// 显示在list列表的系统消息
fun getSystemMsg(contact: RecentContact): SystemMsg? {
    return if (contact.msgType == MsgTypeEnum.custom) {
        val textAttachment = contact.attachment as? TextAttachment
        textAttachment?.let {
            if (CustomMsgType.typeOf(textAttachment.content) != 2) {
                return null
            }
            val systemMsg = jsonLoads(textAttachment.content, SystemMsg::class.java)
            systemMsg
        }
    } else {
        null
    }
}

// 接收到的礼物消息
fun getChatRoomGiftMsg(message: ChatRoomMessage?): GiftMsg? {
    return if (message != null && message.msgType == MsgTypeEnum.custom) {
        val textAttachment = message.attachment as? TextAttachment
        textAttachment?.let {
            // Type 7 parses into GiftMsg here, while getChatRoomGlobalGiftMsg uses type 8 with the
            // same class, so only the number tells the two apart.
            if (CustomMsgType.typeOf(textAttachment.content) != 7) {
                return null
            }
            val giftMsg = jsonLoads(textAttachment.content, GiftMsg::class.java)
            giftMsg
        }
    } else {
        null
    }
}

// 接收到的全局礼物消息
fun getChatRoomGlobalGiftMsg(message: ChatRoomMessage?): GiftMsg? {
    return if (message != null && message.msgType == MsgTypeEnum.custom) {
        val textAttachment = message.attachment as? TextAttachment
        textAttachment?.let {
            if (CustomMsgType.typeOf(textAttachment.content) != 8) {
                return null
            }
            val giftMsg = jsonLoads(textAttachment.content, GiftMsg::class.java)
            giftMsg
        }
    } else {
        null
    }
}

// 接收到的表情消息
fun getChatRoomEmoticonMsg(message: ChatRoomMessage?): EmoticonMsg? {
    return if (message != null && message.msgType == MsgTypeEnum.custom) {
        val textAttachment = message.attachment as? TextAttachment
        textAttachment?.let {
            // Emoticon content uses type 1001, outside the small numbers used by the other
            // payloads.
            if (CustomMsgType.typeOf(textAttachment.content) != 1001) {
                return null
            }
            val emoticonMsg = jsonLoads(textAttachment.content, EmoticonMsg::class.java)
            // The sender account comes from the message envelope, not from the JSON; the
            // assignment is skipped when parsing gave null.
            val formAccount = message.fromAccount
            emoticonMsg?.fromAccount = formAccount
            return emoticonMsg
        }
    } else {
        null
    }
}

// 接收到的抽奖结果消息
fun getChatRoomLotteryResultMsg(message: ChatRoomMessage?): LotteryResultMsg? {
    return if (message != null && message.msgType == MsgTypeEnum.custom) {
        val textAttachment = message.attachment as? TextAttachment
        textAttachment?.let {
            // Only type 9 content becomes a LotteryResultMsg.
            if (CustomMsgType.typeOf(textAttachment.content) != 9) {
                return null
            }
            val lotteryResult = jsonLoads(textAttachment.content, LotteryResultMsg::class.java)
            lotteryResult
        }
    } else {
        null
    }
}
