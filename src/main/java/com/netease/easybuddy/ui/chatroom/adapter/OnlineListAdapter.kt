/*
 * Shows online members, with a role label for the creator and admins, and asks for the next page
 * when the last row is bound. Three flags gate paging: loadMoreEnabled comes from the caller, and
 * hasMore comes from the size of the last list given to setData. The third, loading, blocks repeat
 * requests until setData, hideLoading or resetPaging clears it.
 */
package com.netease.easybuddy.ui.chatroom.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.netease.easybuddy.R
import com.netease.easybuddy.util.ImageLoader
import com.netease.easybuddy.util.onClick
import com.netease.nimlib.sdk.chatroom.constant.MemberType
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember

/**
 * 房间在线成员。列表滑到底、且上一页是满页（pageSize 条）时请求下一页；lastMember 是分页的起点。
 */
class OnlineListAdapter(
    private val imageLoader: ImageLoader,
    private val pageSize: Int,
    private val loadMore: () -> Unit,
    private val action: (member: ChatRoomMember, position: Int) -> Unit
) : RecyclerView.Adapter<OnlineListAdapter.MemberViewHolder>() {

    private val items = ArrayList<ChatRoomMember>()
    private var loading = false
    private var loadMoreEnabled = false
    private var hasMore = false

    val lastMember: ChatRoomMember?
        get() = items.lastOrNull()

    class MemberViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatar: ImageView = itemView.findViewById(R.id.avatar)
        val nickname: TextView = itemView.findViewById(R.id.nickname)
        val role: TextView = itemView.findViewById(R.id.role)
    }

    fun setData(list: List<ChatRoomMember>?) {
        loading = false
        items.clear()
        list?.let { items.addAll(it) }
        // A list of at least pageSize entries means more may follow. With pageSize 20, a list of
        // 20 keeps paging on, while 15 entries or null stop it.
        hasMore = (list?.size ?: 0) >= pageSize
        notifyDataSetChanged()
    }

    fun showLoading() {
        loading = true
    }

    fun hideLoading() {
        loading = false
    }

    fun setLoadMoreEnabled(enabled: Boolean) {
        loadMoreEnabled = enabled
    }

    fun resetPaging() {
        hasMore = false
        loading = false
    }

    fun refreshAt(position: Int) = notifyItemChanged(position)

    fun removeAt(position: Int) {
        // A position outside the list is ignored.
        if (position !in items.indices) return
        items.removeAt(position)
        notifyItemRemoved(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        MemberViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_chat_room_online, parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: MemberViewHolder, position: Int) {
        val member = items[position]
        imageLoader.load(member.avatar, holder.avatar)
        holder.nickname.text = member.nick
        holder.role.visibility = View.VISIBLE
        when (member.memberType) {
            MemberType.CREATOR -> holder.role.setText(R.string.chat_room_role_creator)
            MemberType.ADMIN -> holder.role.setText(R.string.chat_room_role_admin)
            else -> holder.role.visibility = View.GONE
        }
        // The position is read at click time, so it stays correct after earlier rows are removed.
        holder.itemView.onClick { action(member, holder.adapterPosition) }
        // loading is set before posting, so binding the last row again cannot ask for a page
        // twice. loadMore is posted so it runs after the current bind rather than inside it.
        if (position == items.lastIndex && loadMoreEnabled && hasMore && !loading) {
            loading = true
            holder.itemView.post(loadMore)
        }
    }
}
