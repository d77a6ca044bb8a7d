/*
 * Adapts paged ChatRoom items to GridLayoutAdapter, which supplies the header and footer slots
 * around the rooms. The activity pushes rank data in with setRankInfo and then shows and refreshes
 * the header; RankViewHolder reads rankInfo only at bind time, so the data must be set before the
 * refresh. Room rows pick their click action from the room type, and the footer state and retry
 * callback go straight to the base class. The holders are inner classes so they can reach the
 * image loader, the callbacks and rankInfo.
 */
package com.netease.easybuddy.ui.discover

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.netease.easybuddy.R
import com.netease.easybuddy.model.ChatRoom
import com.netease.easybuddy.model.RoomListRankInfo
import com.netease.easybuddy.model.RoomListRankUser
import com.netease.easybuddy.util.ImageLoader
import com.netease.easybuddy.util.onClick

/**
 * The chat-room tab's room list. Its header is the rank strip (charm and contribution tops), which
 * opens the rankings; a room of a type this version can't enter (type != 0) calls onUnsupported.
 */
class ChatRoomListAdapter(
    private val imageLoader: ImageLoader,
    private val onRoomClick: (ChatRoom) -> Unit,
    private val onUnsupported: () -> Unit,
    private val onRankClick: () -> Unit,
    retryCallback: () -> Unit
) : GridLayoutAdapter<ChatRoom, ChatRoomListAdapter.RoomViewHolder, ChatRoomListAdapter.RankViewHolder>(
    object : DiffUtil.ItemCallback<ChatRoom>() {
        /**
         * Rows match by room id and count as unchanged only when the whole room equals the old
         * one, so any changed field rebinds that row.
         */
        override fun areItemsTheSame(oldItem: ChatRoom, newItem: ChatRoom) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: ChatRoom, newItem: ChatRoom) = oldItem == newItem
    },
    retryCallback
) {
    // Read when the header binds; while null, every avatar slot is hidden.
    private var rankInfo: RoomListRankInfo? = null

    // Forwards the caller's show flag and state number unchanged to the base footer.
    fun setFooterState(show: Boolean, state: Int) = showFooter(show, state)

    fun setRankVisible(visible: Boolean) = showHeader(visible)

    fun setRankInfo(info: RoomListRankInfo) {
        rankInfo = info
    }

    fun notifyRankChanged() = refreshHeader()

    // Rebinds every row, header and footer included as the base class lays them out, without any
    // diff.
    fun notifyItemsChanged() = notifyDataSetChanged()

    // After this, the next header bind hides all avatars until new info is set.
    fun release() {
        rankInfo = null
    }

    override fun onCreateContentViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        RoomViewHolder(inflater.inflate(R.layout.chat_room_list_item, parent, false))

    override fun onBindContentViewHolder(holder: RoomViewHolder, position: Int) {
        // A null item, such as a paged placeholder, leaves the holder showing its earlier content.
        getItem(position)?.let { holder.bind(it) }
    }

    override fun onCreateHeaderViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder =
        RankViewHolder(inflater.inflate(R.layout.chat_room_rank_header, parent, false))

    override fun onBindHeaderViewHolder(holder: RankViewHolder) = holder.bind()

    inner class RoomViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val cover = view.findViewById<ImageView>(R.id.cover)
        private val name = view.findViewById<TextView>(R.id.name)
        private val cate = view.findViewById<TextView>(R.id.cate)
        private val onlineNum = view.findViewById<TextView>(R.id.online_num)

        fun bind(room: ChatRoom) {
            imageLoader.load(room.cover, cover)
            name.text = room.roomName
            cate.text = room.cateName
            // The online count is formatted into the string resource, so the wording comes from
            // resources.
            onlineNum.text = itemView.context.getString(R.string.chat_room_online_format, room.onlineNum)
            // The listener is replaced on each bind, so a recycled row always acts on its current
            // room; type 0 opens the room and any other type calls onUnsupported.
            itemView.onClick { if (room.type == 0) onRoomClick(room) else onUnsupported() }
        }
    }

    inner class RankViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val charm = view.findViewById<LinearLayout>(R.id.charm_list)
        private val contribution = view.findViewById<LinearLayout>(R.id.contribution_list)

        fun bind() {
            // The whole header is one click target that opens the rankings.
            itemView.onClick { onRankClick() }
            showAvatars(charm, rankInfo?.charmList)
            showAvatars(contribution, rankInfo?.contributionList)
        }

        /**
         * Each child of the row is an avatar slot, slot i showing users[i]; with three slots and
         * two users the third becomes INVISIBLE and keeps its space, and extra users beyond the
         * slots are not shown. Every child must be an ImageView or the cast throws.
         */
        private fun showAvatars(layout: LinearLayout, users: List<RoomListRankUser>?) {
            for (i in 0 until layout.childCount) {
                val avatar = layout.getChildAt(i) as ImageView
                val user = users?.getOrNull(i)
                avatar.visibility = if (user == null) View.INVISIBLE else View.VISIBLE
                // Hidden slots are only made invisible; their old image is not cleared.
                user?.let { imageLoader.load(it.avatar, avatar) }
            }
        }
    }
}
