/*
 * Binds a seat-change item: the operator's nickname, a line built from the seat index and
 * operation code, and a tap on the nickname that opens member actions for the operator. bind
 * changes nothing unless the item is a MsgListMicInfoItem whose message has a notification
 * attachment and a non-null micInfo.
 */
package com.netease.easybuddy.ui.chatroom.adapter

import android.view.View
import android.widget.TextView
import com.netease.easybuddy.R
import com.netease.easybuddy.ui.base.adapter.BaseMultiTypeListItem
import com.netease.easybuddy.ui.base.adapter.BaseMultiTypeViewHolder
import com.netease.easybuddy.ui.chatroom.ChatRoomActivity
import com.netease.easybuddy.ui.chatroom.ChatRoomMemberActions
import com.netease.easybuddy.util.onClick as throttleClick
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment

class MsgMicInfoViewHolder(val activity: ChatRoomActivity, itemView: View): BaseMultiTypeViewHolder(itemView) {

    /**
     * Both views are looked up once when the holder is created and reused on every bind.
     */
    val nickname: TextView = itemView.findViewById(R.id.nickname)
    val content: TextView = itemView.findViewById(R.id.content)

    override fun bind(item: BaseMultiTypeListItem) {
        val itemMsg = (item as? MsgListMicInfoItem)?.msg
        val attachment = itemMsg?.attachment as? ChatRoomNotificationAttachment
        if(attachment != null){
            val messageEx = item as? MsgListMicInfoItem
            val micInfo = messageEx?.micInfo
            if(micInfo != null){
                nickname.text = attachment.operatorNick
                // seat 0 is the host, seat 7 the boss, the rest are numbered
                val mic = if(micInfo.index == 0){
                    "主持"
                }else{
                    // Any index other than 0 or 7 is wrapped in parentheses, so index 3 gives
                    // (3)号.
                    if(micInfo.index == 7){
                        "老板"
                    }else{
                        "(" + micInfo.index + ")号"
                    }
                }
                // Each of operations 401 to 404 puts the seat label into its own fixed phrase, so
                // 401 with index 3 gives 上(3)号麦; any other code sets the content to an empty
                // string.
                content.text = when(micInfo.operation){
                    401 -> {
                        "上$mic"+"麦"
                    }
                    402 -> {
                        "下$mic"+"麦"
                    }
                    403 -> {
                        "被抱上$mic"+"麦"
                    }
                    404 -> {
                        "被抱下$mic"+"麦"
                    }
                    else -> ""
                }

                // The handler is set again on each bind, so a reused holder acts on the operator
                // of the attachment it is bound to now.
                nickname.throttleClick {
                    ChatRoomMemberActions.show(activity,attachment.operator,null) { result, member ->
                        when (result) {
                            // Only result 101 is handled: it opens the gift dialog for the
                            // returned member, and other results are ignored.
                            101 -> {
                                activity.showGiftDialog(member)
                            }
                        }
                    }
                }
            }
        }
    }
}
