/*
 * Inflates a fixed layout into this FrameLayout and fills it from either a lottery-result message
 * or a gift message. Both populate methods load the same background drawable, the sender avatar
 * and the gift cover through the given ImageLoader, and set the sender nickname. The lottery path
 * then sets the description text. The gift path fills up to eight receiver avatar slots and shows
 * a receiver nickname only for a single receiver.
 */
package com.netease.easybuddy.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.netease.easybuddy.R
import com.netease.easybuddy.im.model.GiftMsg
import com.netease.easybuddy.im.model.LotteryResultMsg
import com.netease.easybuddy.util.ImageLoader
import com.netease.easybuddy.widget.AvatarView
import de.hdodenhof.circleimageview.CircleImageView

class ChatRoomGlobalMsgView(context: Context, attributeSet: AttributeSet?)
    : FrameLayout(context, attributeSet) {
    init {
        // Passing attachToRoot as true makes the inflated views children of this view, so every
        // findViewById call below resolves against them.
        LayoutInflater.from(context).inflate(R.layout.layout_chat_room_global_msg, this, true)
    }

    /**
     * This is the same view both populate methods load the sender avatar into.
     */
    fun getSenderAvatar(): AvatarView {
        return findViewById(R.id.senderAvatar)
    }

    fun getWatchButton(): View {
        return findViewById(R.id.watch)
    }

    fun populateLotteryResult(imageLoader: ImageLoader, lotteryMsg: LotteryResultMsg) {
        findViewById<ImageView>(R.id.bg).also {
            imageLoader.load(R.drawable.bg_global_msg, it)
        }

        lotteryMsg.user.avatar.also {
            imageLoader.load(
                it,
                findViewById<AvatarView>(
                    R.id.senderAvatar
                )
            )
        }
        lotteryMsg.gift.cover
            .also { imageLoader.load(it, findViewById(R.id.giftIcon)) }

        findViewById<TextView>(R.id.senderNickname).also { it.text = lotteryMsg.user.nickname }
        // Only the sendText line differs from the gift path; receiver views are not touched here.
        findViewById<TextView>(R.id.sendText).also { it.text = lotteryMsg.desc }
    }

    fun populateGift(imageLoader: ImageLoader, giftMsg: GiftMsg) {
        findViewById<ImageView>(R.id.bg).also {
            imageLoader.load(R.drawable.bg_global_msg, it)
        }

        giftMsg.sender.avatar.also {
            imageLoader.load(
                it,
                findViewById<AvatarView>(
                    R.id.senderAvatar
                )
            )
        }
        giftMsg.gift.cover
            .also { imageLoader.load(it, findViewById(R.id.giftIcon)) }

        findViewById<TextView>(R.id.senderNickname).also { it.text = giftMsg.sender.nickname }
        // The slots are filled in receiver order: receiver index 0 goes to slot 1, and so on.
        val receiverAvatars = arrayOf(
            findViewById<CircleImageView>(R.id.receiverAvatar1),
            findViewById<CircleImageView>(R.id.receiverAvatar2),
            findViewById<CircleImageView>(R.id.receiverAvatar3),
            findViewById<CircleImageView>(R.id.receiverAvatar4),
            findViewById<CircleImageView>(R.id.receiverAvatar5),
            findViewById<CircleImageView>(R.id.receiverAvatar6),
            findViewById<CircleImageView>(R.id.receiverAvatar7),
            findViewById<CircleImageView>(R.id.receiverAvatar8)
        )

        // Only as many receivers as there are avatar slots are shown
        giftMsg.receivers.forEachIndexed { index, user ->
            if (index < receiverAvatars.size) {
                receiverAvatars[index].visibility = View.VISIBLE
                user.avatar.also { imageLoader.load(it, receiverAvatars[index]) }
            } else {
                // This label return only skips the current element, so with ten receivers indices
                // 0 to 7 are shown and 8 and 9 are passed over. Slots are only ever set VISIBLE,
                // never hidden.
                return@forEachIndexed
            }
        }

        // Zero receivers, or two or more, hide the nickname. Indexing [0] relies on this size
        // check.
        if (giftMsg.receivers.size == 1) {
            findViewById<TextView>(R.id.receiverNickname).also { it.visibility = View.VISIBLE }
            findViewById<TextView>(R.id.receiverNickname).also { it.text = giftMsg.receivers[0].nickname }

        } else {
            findViewById<TextView>(R.id.receiverNickname).also { it.visibility = View.GONE }
        }
    }
}
