/*
 * Binds an emoticon chat message row, showing the sender name followed by a colon and the animated
 * emoticon cover image. The name is coloured by nickColor from the base holder. Tapping the name
 * opens ChatRoomMemberActions for the sender.
 */
package com.netease.easybuddy.ui.chatroom.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.netease.easybuddy.R
import com.netease.easybuddy.ui.base.BaseActivity
import com.netease.easybuddy.ui.base.adapter.BaseMultiTypeListItem
import com.netease.easybuddy.ui.chatroom.ChatRoomActivity
import com.netease.easybuddy.ui.chatroom.ChatRoomMemberActions
import com.netease.easybuddy.util.ImageLoader
import com.netease.easybuddy.util.onClick as onSingleClick

class MsgEmoticonViewHolder(
    val activity: ChatRoomActivity,
    val imageLoader: ImageLoader,
    itemView: View
) : BaseMsgViewHolder(itemView) {
    private val nickname: TextView = itemView.findViewById(R.id.nickname)
    private val webpView: ImageView = itemView.findViewById(R.id.webp)

    override fun bind(item: BaseMultiTypeListItem) {
        // On a wrong item type or a null msg, bind returns early and leaves every view untouched.
        val m = item as? MsgListEmoticonItem ?: return
        val msg = m.msg ?: return
        // The extension's senderNick wins over fromNick; with senderNick null and fromNick "abc",
        // the label reads "abc:".
        nickname.text =
            "${msg.chatRoomMessageExtension?.senderNick ?: msg.fromNick}:"
        nickname.onSingleClick {
            ChatRoomMemberActions.show(activity,msg.fromAccount,null){op,info->
                if (op==101){
                    activity.showMemberInfo(info)
                }
            }
        }
        nickname.setTextColor(nickColor(msg))
        (item as? MsgListEmoticonItem)?.emoticon?.let {
            // When the emoticon is null, no load is made.
            imageLoader.load(it.coverUrl, webpView, animated = true)
        }
    }
}
