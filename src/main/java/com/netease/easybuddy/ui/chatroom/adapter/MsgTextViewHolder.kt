/*
 * Renders a chat room text message as one span, "nickname：content", in which the colored nickname
 * part is touchable and opens member actions. bind takes the sender nick from the message
 * extension, or failing that from YunxinUserInfoProvider's cached user info. If neither exists, it
 * shows only the content and registers this holder as the observer for the sender's account, so
 * onSubjectUpdate can fill in the name later. The message field ties the two paths together: it
 * holds the last bound message.
 */
package com.netease.easybuddy.ui.chatroom.adapter

import android.text.SpannableString
import android.text.Spanned
import android.view.View
import com.netease.easybuddy.R
import com.netease.easybuddy.im.YunxinUserInfoProvider
import com.netease.easybuddy.im.model.YunxinUserInfo
import com.netease.easybuddy.ui.base.adapter.BaseMultiTypeListItem
import com.netease.easybuddy.ui.chatroom.ChatRoomActivity
import com.netease.easybuddy.ui.chatroom.ChatRoomMemberActions
import com.netease.easybuddy.ui.msg.emoji.BuddyFaceView
import com.netease.easybuddy.util.WeakObserver
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage
import com.qmuiteam.qmui.span.QMUITouchableSpan

class MsgTextViewHolder(val activity: ChatRoomActivity, itemView: View) :
    BaseMsgViewHolder(itemView), WeakObserver<String, YunxinUserInfo> {

    val content: BuddyFaceView = itemView.findViewById(R.id.content)

    /**
     * Last bound message, used by onSubjectUpdate to drop updates for an account this recycled
     * holder no longer shows, and by populate for the nickname color.
     */
    var message: ChatRoomMessage? = null

    override fun bind(item: BaseMultiTypeListItem) {
        val realItem = item as? MsgListItem ?: return
        val msg = realItem.msg ?: return

        message = msg

        val nick = msg.chatRoomMessageExtension?.senderNick
        if (nick != null) {
            populate(msg.fromAccount, nick, msg.content)
        }
        else {
            val user = YunxinUserInfoProvider.getUserInfo(msg.fromAccount)
            if (user == null) {
                content.text = msg.content
                // wait for the user info to be loaded, then populate in onSubjectUpdate
                YunxinUserInfoProvider.registerObserverOnKey(
                    msg.fromAccount,
                    YunxinUserInfo(msg.fromAccount),
                    this
                )
            }
            else {
                populate(msg.fromAccount, user.name, msg.content)
            }
        }

    }

    override fun onSubjectUpdate(key: String, value: YunxinUserInfo) {
        // Rebuilds the row from the stored message rather than from the key, so the text always
        // matches the current bind.
        if (key == message?.fromAccount) {
            populate(
                message?.fromAccount ?: "",
                value.name,
                message?.content
            )
        }
    }

    /**
     * The span covers the nickname plus the full-width colon. For example, "Tom" has length 3 + 1
     * = 4, so indexes 0 to 4 ("Tom：") are tappable. A null nickname prints as "null" but spans
     * only the first character.
     */
    private fun populate(pigeonId: String, nickname: String?, msg: String?) {
        val span = SpannableString("${nickname}：${msg}")
        val c = nickColor(message)
        // Normal and pressed text both use the nickname color.
        span.setSpan(object : QMUITouchableSpan(c, c, 0xFFFFFF, 0xFFFFFF) {
            // Each populate creates a new span, so this debounce time applies only to taps on the
            // current text.
            private var lastClickTime: Long = 0
            override fun onSpanClick(view: View?) {
                val currentTimeMillis = System.currentTimeMillis()

                // ignore repeated taps within 300 ms
                if (currentTimeMillis - lastClickTime < 300) {
                    return
                }

                lastClickTime = currentTimeMillis

                // Tapping opens actions for the sender's account; action 101 passes the returned
                // info to the gift dialog.
                ChatRoomMemberActions.show(activity, pigeonId, null) { action, info ->
                    // action 101 opens the gift dialog for the chosen member
                    if (action == 101) {
                        activity.apply {
                            showGiftDialog(info)
                        }
                    }
                }
            }
        }, 0, (nickname?.length ?: 0) + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        content.text = span
    }

}
