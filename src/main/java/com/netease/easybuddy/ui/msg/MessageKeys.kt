/*
 * Uses a message's uuid as its string key.
 */
package com.netease.easybuddy.ui.msg

import com.netease.nimlib.sdk.msg.model.IMMessage

fun msgKey(msg: IMMessage) : String {
    return msg.uuid
}
