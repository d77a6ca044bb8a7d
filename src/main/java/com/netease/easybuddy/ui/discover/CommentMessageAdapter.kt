/*
 * Shows a list of comment notifications, each with the commenter's avatar and nickname, a tip, the
 * comment text, a cover image and a formatted time. The LinearLayoutAdapter base receives the diff
 * callback and the retry callback, asks this class for content rows and supplies items by
 * position. Each ContentViewHolder binds one SysMessage and sends taps on the reply view, the
 * whole row and the avatar to the matching constructor callbacks.
 */
package com.netease.easybuddy.ui.discover

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.netease.easybuddy.R
import com.netease.easybuddy.im.time.getCommentTimeString
import com.netease.easybuddy.model.SysMessage
import com.netease.easybuddy.model.SysMessageUser
import com.netease.easybuddy.repository.ConfigRepository
import com.netease.easybuddy.ui.order.LinearLayoutAdapter
import com.netease.easybuddy.util.ImageLoader
import com.netease.easybuddy.util.onClick as clickWithTrigger

class CommentMessageAdapter(
    val imageLoader: ImageLoader,
    val replyCallback: (SysMessage) -> Unit,
    val clickCallback: (SysMessage) -> Unit,
    val retryCallback: () -> Unit,
    val clickAvatarCallback: (SysMessageUser) -> Unit
) :
    LinearLayoutAdapter<SysMessage, CommentMessageAdapter.ContentViewHolder>(
        MOMENT_COMPARATOR,
        retryCallback
    ) {

    companion object {

        /**
         * Both checks compare the whole message with equals. A message with any changed field is
         * therefore not matched as the same item, so DiffUtil handles it as a removal plus an
         * insertion rather than an in-place update.
         */
        val MOMENT_COMPARATOR = object : DiffUtil.ItemCallback<SysMessage>() {
            override fun areItemsTheSame(
                oldItem: SysMessage,
                newItem: SysMessage
            ): Boolean {
                return oldItem == newItem
            }

            override fun areContentsTheSame(
                oldItem: SysMessage,
                newItem: SysMessage
            ): Boolean =
                oldItem == newItem
        }
    }

    override fun onCreateContentViewHolder(parent: ViewGroup): ContentViewHolder {
        // Passing the parent with attachToRoot false lets the row take its layout params from the
        // RecyclerView while leaving the RecyclerView to attach the view.
        val view = LayoutInflater.from(parent.context!!)
            .inflate(R.layout.comment_dynamic_item, parent, false)
        return ContentViewHolder(view)
    }

    override fun onBindContentViewHolder(holder: ContentViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class ContentViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        private val avatar = view.findViewById<ImageView>(R.id.avatar)
        private val nickname = view.findViewById<TextView>(R.id.nickname)
        private val tip = view.findViewById<TextView>(R.id.tip)
        private val content = view.findViewById<TextView>(R.id.content)
        private val cover = view.findViewById<ImageView>(R.id.cover)
        private val reply = view.findViewById<View>(R.id.reply)
        private val time = view.findViewById<TextView>(R.id.time)
        /**
         * The item is nullable. For null the method returns without touching any view, so the
         * holder keeps whatever it last showed.
         */
        fun bind(message: SysMessage?) {
            message?.let {
                imageLoader.load(it.user.avatar, avatar)
                nickname.text = it.user.nickname
                // Official accounts get a badge next to the nickname
                if (ConfigRepository.isOfficialAccount(it.user.userId.toInt())) {
                    nickname.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        itemView.resources.getDrawable(R.drawable.ic_official),
                        null
                    )
                } else {
                    // Holders are recycled, so the badge must be cleared explicitly. Without this,
                    // a row reused from an official account would keep the badge.
                    nickname.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        null,
                        null
                    )
                }
                tip.text = it.tip
                content.text = it.content
                // The moment's cover is shown beside the comment.
                imageLoader.load(it.target.cover, cover)
                time.text = getCommentTimeString(it.time)
                // Listeners are replaced on every bind, so each one captures the message currently
                // bound rather than one from an earlier use of this holder.
                reply.clickWithTrigger {
                    replyCallback(it)
                }
                itemView.clickWithTrigger {
                    clickCallback(it)
                }
                avatar.clickWithTrigger {
                    clickAvatarCallback(it.user)
                }
            }
        }

    }
}
