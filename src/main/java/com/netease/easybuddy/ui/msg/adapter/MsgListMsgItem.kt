/*
 * Wraps one IM message as a list item and picks its view-type code from the direction and SDK
 * message type, and for custom messages from the custom subtype and its parsed payload. The code
 * selects both the layout in MsgListLayoutFactory and the holder in MsgListViewHolderFactory.
 * showTime is mutable and is set by MsgListAdapter after the item is inserted.
 */
package com.netease.easybuddy.ui.msg.adapter

import com.netease.easybuddy.im.getLinkMsg
import com.netease.easybuddy.im.getOrderStatusMsg
import com.netease.easybuddy.im.model.CustomMsgType
import com.netease.easybuddy.ui.base.adapter.BaseMultiTypeListItem
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage

class MsgListMsgItem(val msg: IMMessage, var showTime: Boolean = false) : BaseMultiTypeListItem() {

    override fun viewType(): Int {
        // For text, image, audio and video, incoming codes are odd and outgoing even (21/20, 23/22
        // and so on), while avchat is 28 in and 29 out. Code 100 is the fallback for anything
        // unhandled, including other directions.
        return when (msg.direct) {
            MsgDirectionEnum.In -> {
                when (msg.msgType) {
                    MsgTypeEnum.text -> 21
                    MsgTypeEnum.image -> 23
                    MsgTypeEnum.audio -> 25
                    MsgTypeEnum.video -> 27
                    MsgTypeEnum.tip -> 50
                    MsgTypeEnum.avchat -> 28
                    MsgTypeEnum.custom -> {
                        // The return statements here leave viewType directly instead of yielding a
                        // value to the outer when.
                        when (CustomMsgType.typeOf(msg)) {
                            1 -> {
                                // A custom type 1 payload that parses to order status 2 gets code
                                // 10; any other status reuses the incoming text code, and a
                                // payload that fails to parse falls back to 100.
                                val orderStatus = getOrderStatusMsg(msg)
                                if (orderStatus != null) {
                                    if (orderStatus.orderStatus == 2) {
                                        return 10
                                    }
                                    //其他订单状态按普通文本消息展示
                                    return 21
                                } else {
                                    return 100
                                }
                            }
                            2 -> {
                                return 11
                            }
                            6 -> {
                                // Type 6 gets the link code only when getLinkMsg can read it,
                                // otherwise 100.
                                if (getLinkMsg(msg) != null) {
                                    return 52
                                } else {
                                    return 100
                                }
                            }
                            else -> return 100
                        }
                    }
                    else -> 100
                }
            }
            MsgDirectionEnum.Out -> {
                when (msg.msgType) {
                    MsgTypeEnum.text -> 20
                    MsgTypeEnum.image -> 22
                    MsgTypeEnum.audio -> 24
                    MsgTypeEnum.video -> 26
                    MsgTypeEnum.tip -> 50
                    MsgTypeEnum.avchat -> 29
                    MsgTypeEnum.custom -> {
                        when (CustomMsgType.typeOf(msg)) {
                            1 -> {
                                val orderStatus = getOrderStatusMsg(msg)
                                if (orderStatus != null) {
                                    if (orderStatus.orderStatus == 2) {
                                        return 10
                                    }
                                    //其他订单状态按普通文本消息展示
                                    return 20
                                } else {
                                    return 100
                                }
                            }
                            2 -> {
                                // Custom type 2 gets code 11 only when incoming; when sent from
                                // this side it falls back to 100.
                                return 100
                            }
                            6 -> {
                                if (getLinkMsg(msg) != null) {
                                    return 51
                                } else {
                                    return 100
                                }
                            }
                            else -> return 100
                        }
                    }
                    else -> 100
                }
            }
            else -> 100
        }
    }
}
