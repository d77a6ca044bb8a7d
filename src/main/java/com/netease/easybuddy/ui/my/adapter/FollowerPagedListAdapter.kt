/*
 * Feeds paged FollowInfo rows into follow_info_list_item views for a RecyclerView. DiffUtil
 * matches rows by userId and treats them as unchanged while mode also matches. onCreateViewHolder
 * inflates a FollowInfoViewHolder, and onBindViewHolder hands it the item at that position. bind
 * sets the follow button's background from mode, loads or clears the avatar, adds or removes the
 * official icon, and styles the ID text either plainly or from ConfigRepository.getCuteAccount. It
 * then wires the two constructor callbacks to clicks. Holders are reused across rows, so bind sets
 * or resets each view property that another row could have changed.
 */
package com.netease.easybuddy.ui.my.adapter

import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.graphics.TypefaceCompat
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.netease.easybuddy.R
import com.netease.easybuddy.model.FollowInfo
import com.netease.easybuddy.repository.ConfigRepository
import com.netease.easybuddy.util.ImageLoader
import com.netease.easybuddy.util.onClick

class FollowerPagedListAdapter(
    private val imageLoader: ImageLoader,
    private val onFollowClicked: (FollowInfo, Int) -> Unit,
    private val onAvatarClicked: (FollowInfo) -> Unit
) : PagedListAdapter<FollowInfo, RecyclerView.ViewHolder>(COMPARATOR) {

    companion object {
        /**
         * DiffUtil uses this to decide whether an old row and a new row are the same user, so a
         * row keeps its position and animation when the page list changes as long as userId is
         * unchanged.
         */
        val COMPARATOR = object : DiffUtil.ItemCallback<FollowInfo>() {
            override fun areItemsTheSame(oldItem: FollowInfo, newItem: FollowInfo): Boolean {
                return oldItem.userId == newItem.userId
            }

            override fun areContentsTheSame(oldItem: FollowInfo, newItem: FollowInfo): Boolean {
                // Only userId and mode are compared, so a changed nickname or avatar alone
                // does not trigger a rebind.
                return oldItem.userId == newItem.userId && oldItem.mode == newItem.mode
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return FollowInfoViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.follow_info_list_item,
                parent, false
            )
        )
    }

    /**
     * The cast holds because onCreateViewHolder creates only FollowInfoViewHolder instances,
     * whatever the viewType. getItem may return null for a placeholder, and bind then leaves the
     * views as they are.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as FollowInfoViewHolder).bind(getItem(position))
    }

    inner class FollowInfoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val avatar = itemView.findViewById<View>(R.id.avatar) as ImageView
        private val nickname = itemView.findViewById<View>(R.id.nickname) as TextView
        private val userId = itemView.findViewById<View>(R.id.userId) as TextView
        /**
         * Captures the layout's own gravity before any bind changes it. The plain-ID branch can
         * then undo the Gravity.CENTER set by the formatted-ID branch when a holder is reused.
         */
        private val userIdGravity = userId.gravity
        private val follow = itemView.findViewById<View>(R.id.follow) as Button

        fun bind(followInfo: FollowInfo?) {
            followInfo?.let { info ->
                when (info.mode) {
                    // Modes 0 and 2 share the same follow background. Modes 1 and 3 each get their
                    // own purple drawable.
                    0 -> {
                        follow.setBackgroundResource(R.drawable.btn_follow_bg)
                    }
                    1 -> {
                        follow.setBackgroundResource(R.drawable.btn_followed_bg_purple)
                    }
                    3 -> {
                        follow.setBackgroundResource(R.drawable.btn_followed_eachother_bg_purple)
                    }
                    2 -> {
                        follow.setBackgroundResource(R.drawable.btn_follow_bg)
                    }
                }
                // With no avatar URL, the image is cleared so a reused row does not keep the
                // previous user's picture.
                info.user.avatar?.let { imageUrl ->
                    imageLoader.load(imageUrl, avatar)
                } ?: imageLoader.clear(avatar)
                info.user.nickname?.let { nicknameText ->
                    nickname.text = nicknameText
                }
                // The else branch removes the end drawable, so a reused row that showed an
                // official account drops the icon.
                if (ConfigRepository.isOfficialAccount(info.user.id)) {
                    nickname.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        itemView.resources.getDrawable(
                            R.drawable.ic_official),
                        null
                    )
                } else {
                    nickname.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                }

                // The lookup is keyed by the numeric userId as a string. A non-empty result
                // selects the styled branch below.
                val formatUserIdText = ConfigRepository.getCuteAccount(info.userId.toString())
                // An empty formatted ID falls back to plain "ID:<id>" and resets the shadow,
                // padding, background, typeface, gravity and bold set by the other branch.
                if (TextUtils.isEmpty(formatUserIdText)) {
                    userId.text = "ID:${info.userId}"
                    userId.textSize = 12f
                    userId.setTextColor(itemView.resources.getColor(R.color.gray_144))
                    userId.setShadowLayer(0f, 0f, 0f, 0)
                    userId.setPadding(0, 0, 0, 0)
                    userId.background = null
                    userId.typeface = Typeface.DEFAULT
                    userId.paint.isFakeBoldText = false
                    userId.gravity = userIdGravity
                } else {
                    userId.setBackgroundResource(
                        R.drawable.cute_account_bg
                    )
                    userId.text = formatUserIdText
                    userId.setTextColor(Color.parseColor("#FFF6E5"))
                    userId.setShadowLayer(4f, 0f, 2f, Color.parseColor("#5F3C15"))
                    userId.textSize = 13f
                    // The font is built from R.font.din_condensed on every bind, not cached in the
                    // holder.
                    userId.typeface =
                        TypefaceCompat.createFromResourcesFontFile(
                            itemView.context,
                            itemView.resources,
                            R.font.din_condensed,
                            "", 0
                        )
                    userId.gravity = Gravity.CENTER
                    userId.paint.isFakeBoldText = true
                }
                follow.onClick {
                    // adapterPosition is read inside the lambda, so the callback gets the row's
                    // position when it runs rather than when the row was bound.
                    onFollowClicked.invoke(info, adapterPosition)
                }
                // The whole row, not only the avatar view, triggers onAvatarClicked.
                itemView.onClick {
                    onAvatarClicked.invoke(info)
                }
            }
        }

    }
}
