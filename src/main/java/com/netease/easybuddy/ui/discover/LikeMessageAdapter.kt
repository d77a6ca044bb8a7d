/*
 * Shows like notifications as rows in a list, building on LinearLayoutAdapter, which receives the
 * comparator and the retry callback. The base adapter asks onCreateContentViewHolder for each
 * content row and calls onBindContentViewHolder, which hands the item at that position to
 * ContentViewHolder.bind. bind fills the avatar, the nickname with an optional official badge, the
 * text, the cover and the time. It also sets two click actions: tapping the row reports the whole
 * message, and tapping the avatar reports only its user.
 */
package com.netease.easybuddy.ui.discover

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import com.netease.easybuddy.R
import com.netease.easybuddy.im.time.getCommentTimeString
import com.netease.easybuddy.model.SysMessage
import com.netease.easybuddy.model.SysMessageUser
import com.netease.easybuddy.repository.ConfigRepository
import com.netease.easybuddy.ui.order.LinearLayoutAdapter
import com.netease.easybuddy.util.ImageLoader
import com.netease.easybuddy.util.onClick
import androidx.recyclerview.widget.RecyclerView

/**
 * retryCallback goes straight to the base adapter and is not kept here, while the other three
 * callbacks are stored for the holders to call.
 */
class LikeMessageAdapter(
    val imageLoader: ImageLoader,
    val callback: (SysMessage) -> Unit,
    retryCallback: () -> Unit,
    val clickAvatarCallback:(SysMessageUser)->Unit
) :
    LinearLayoutAdapter<SysMessage, LikeMessageAdapter.ContentViewHolder>(
        MOMENT_COMPARATOR, retryCallback
    ) {

    override fun onCreateContentViewHolder(parent: ViewGroup): ContentViewHolder {
        // The row is inflated with attachToRoot false, because the list attaches it itself.
        val viewHolder = ContentViewHolder(
            LayoutInflater.from(parent.context!!).inflate(
                R.layout.like_dynamic_item, parent, false
            )
        )
        return viewHolder
    }

    override fun onBindContentViewHolder(holder: ContentViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class ContentViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        /**
         * The views are looked up once per holder and then reused by every later bind.
         */
        private val avatar = itemView.findViewById<ImageView>(R.id.avatar)
        private val nickname = itemView.findViewById<TextView>(R.id.nickname)
        private val tip = itemView.findViewById<TextView>(R.id.tip)
        private val cover = itemView.findViewById<ImageView>(R.id.cover)
        private val time = itemView.findViewById<TextView>(R.id.time)
        /**
         * A null message binds nothing, so the holder keeps whatever a previous bind set.
         */
        fun bind(message: SysMessage?) {
            message?.run {
                imageLoader.load(this.user.avatar,avatar)
                nickname.text = this.user.nickname
                // official accounts get a badge after the nickname
                if (ConfigRepository.isOfficialAccount(this.user.userId.toInt())) {
                    // Holders are recycled, so the else branch has to clear the badge; without it,
                    // a plain user's row could show the badge left from an official account.
                    nickname.setCompoundDrawablesWithIntrinsicBounds(
                        null, null,
                        itemView.resources.getDrawable(R.drawable.ic_official),
                        null
                    )
                } else
                    nickname.setCompoundDrawablesWithIntrinsicBounds(
                        null, null,
                        null,
                        null
                    )
                this@ContentViewHolder.tip.text = this.content
                // The moment's cover is shown beside the message.
                imageLoader.load(this.target.cover, cover)
                // The this@ContentViewHolder label is needed here because, inside run, the bare
                // name time refers to the message's own time field.
                this@ContentViewHolder.time.text = getCommentTimeString(this.time)

                // The click actions are set again on each bind, so a recycled row reports the
                // message it now shows.
                itemView.onClick { callback(message) }
                avatar.onClick {clickAvatarCallback(message.user)}
            }

        }
    }
    companion object {
        /**
         * Both checks compare with equals, so areContentsTheSame is only reached for equal pairs
         * and returns true. An edited message therefore counts as one removed item and one added
         * item, not as a change.
         */
        val MOMENT_COMPARATOR = object : DiffUtil.ItemCallback<SysMessage>() {
            override fun areItemsTheSame(oldItem: SysMessage, newItem: SysMessage): Boolean {
                return oldItem == newItem
            }

            override fun areContentsTheSame(oldItem: SysMessage, newItem: SysMessage): Boolean {
                return oldItem == newItem
            }
        }
    }

}
