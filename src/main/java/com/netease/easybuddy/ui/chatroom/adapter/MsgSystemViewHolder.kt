/*
 * Renders a chat room notification row for one of three events, chosen by the item's type: a
 * member entered (0), was kicked out (1), or was made an admin (2). bind takes an account and a
 * nickname from the message's ChatRoomNotificationAttachment and colors the nickname with
 * nickColor. Tapping the nickname opens ChatRoomMemberActions for that account, and action 101
 * hands the returned info to the activity's gift dialog. Items of another class, or with another
 * attachment type, leave the views unchanged.
 */
package com.netease.easybuddy.ui.chatroom.adapter

import com.netease.easybuddy.util.onClick
import android.view.View
import android.widget.TextView
import com.netease.easybuddy.R
import com.netease.easybuddy.ui.base.adapter.BaseMultiTypeListItem
import com.netease.easybuddy.ui.chatroom.ChatRoomActivity
import com.netease.easybuddy.ui.chatroom.ChatRoomMemberActions
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment

class MsgSystemViewHolder(val activity: ChatRoomActivity, itemView: View) : BaseMsgViewHolder(itemView) {

    val nickname: TextView = itemView.findViewById(R.id.nickname)
    val content: TextView = itemView.findViewById(R.id.content)

    override fun bind(item: BaseMultiTypeListItem) {

        val realItem = item as? MsgListSystemItem ?: return
        val aattachment = realItem.msg.attachment
        val attachment = aattachment as? ChatRoomNotificationAttachment ?: return

        // target stays empty for any other type, or when there are no target nicks, and the tap
        // handler then passes that empty account.
        var target = ""
        when (realItem.type) {
            0 -> {
                target = attachment.operator
                nickname.text = attachment.operatorNick
                content.text = "进入了房间🎉"
            }
            1 -> {
                // Types 1 and 2 use only the first target; if targetNicks is empty, the nickname
                // view keeps the text it had before it was recycled.
                if (attachment.targetNicks.isNotEmpty()) {
                    target = attachment.targets[0]
                    nickname.text = attachment.targetNicks[0]
                }
                content.text = "被踢出了房间"
            }
            2 -> {
                if (attachment.targetNicks.isNotEmpty()) {
                    target = attachment.targets[0]
                    nickname.text = attachment.targetNicks[0]
                }
                content.text = "被设为管理员"
            }
        }

        nickname.setTextColor(nickColor(attachment))

        nickname.let {
            // The listener captures the target from this bind, so a tap acts on the member shown
            // in this row.
            nickname.onClick {
                ChatRoomMemberActions.show(activity, target, null) { action, info ->
                    // action 101 opens the gift dialog for the chosen member
                    if (action == 101) {
                        activity.apply {
                            showGiftDialog(info)
                        }
                    }
                }
            }
        }

    }

}
