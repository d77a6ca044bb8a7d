/*
 * Shows recent chats newest first and fills in names and avatars as user info arrives. updateList
 * hands a new list to the main thread, where it is sorted and the whole list is redrawn. Each bind
 * reads the cached user info and registers the holder as an observer under the contact's id. When
 * info for that id changes, the holder redraws its row, but only if it still shows that contact.
 * Taps and long presses go to the two constructor callbacks.
 */
package com.netease.easybuddy.ui.msg.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.example.github.AppExecutors
import com.netease.easybuddy.R
import com.netease.easybuddy.im.YunxinUserInfoProvider
import com.netease.easybuddy.im.getLinkMsg
import com.netease.easybuddy.im.getOrderStatusMsg
import com.netease.easybuddy.im.getSystemMsg
import com.netease.easybuddy.im.model.YunxinUserInfo
import com.netease.easybuddy.im.time.getTimeShowString
import com.netease.easybuddy.util.ImageLoader
import com.netease.easybuddy.util.WeakObserver
import com.netease.easybuddy.util.onClick
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.model.RecentContact

/**
 * The conversation list: avatar, name, last message, its time and the unread count of each chat.
 */
class RecentContactAdapter(
    private val appExecutors: AppExecutors,
    private val imageLoader: ImageLoader,
    private val onItemClick: (RecentContact) -> Unit,
    private val onItemLongClick: (RecentContact, Int) -> Unit
) : RecyclerView.Adapter<RecentContactAdapter.ViewHolder>() {

    /**
     * Replaced only on the main thread by updateList, so bind and onSubjectUpdate, which also run
     * there, see the same list.
     */
    private var items: List<RecentContact> = emptyList()

    fun updateList(list: List<RecentContact>) {
        appExecutors.mainThread().execute {
            // Makes a new sorted copy and leaves the caller's list unchanged. For example, times
            // 100, 300 and 200 give the order 300, 200, 100.
            items = list.sortedByDescending { it.time }
            notifyDataSetChanged()
        }
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.recent_contact_list_item, parent, false)
    )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val contact = items[position]
        // Null until the info is loaded, so the name falls back and no avatar is loaded.
        val userInfo = YunxinUserInfoProvider.getUserInfo(contact.contactId)
        // the name and avatar that arrive later bind this row again
        YunxinUserInfoProvider.registerObserverOnKey(contact.contactId, YunxinUserInfo(contact.contactId), holder)
        val systemMsg = getSystemMsg(contact)
        holder.name.text = userInfo?.name ?: systemMsg?.title ?: contact.contactId
        // Holders are recycled, so this clears the previous contact's picture when this contact
        // has no avatar.
        holder.avatar.setImageDrawable(null)
        userInfo?.avatar?.let { imageLoader.load(it, holder.avatar) }
        holder.content.text = when (contact.msgType) {
            MsgTypeEnum.image -> "[图片]"
            MsgTypeEnum.audio -> "[语音]"
            MsgTypeEnum.video -> "[视频]"
            MsgTypeEnum.avchat -> "[语音通话]"
            // For custom messages the order-status push text is tried first, then the system
            // summary, then the link text, then an empty string.
            MsgTypeEnum.custom -> getOrderStatusMsg(contact)?.pushcontent ?: systemMsg?.summary
                ?: getLinkMsg(contact)?.text ?: ""
            else -> contact.content
        }
        holder.time.text = getTimeShowString(contact.time, true)
        // The badge is hidden at 0. From 1 to 99 it shows the number, and at 100 or more it shows
        // "99+".
        holder.unread.visibility = if (contact.unreadCount > 0) View.VISIBLE else View.GONE
        holder.unread.text = if (contact.unreadCount > 99) "99+" else contact.unreadCount.toString()
        holder.itemView.onClick { onItemClick(contact) }
        holder.itemView.setOnLongClickListener {
            // The position is read at press time, not captured at bind, so it reflects later
            // moves. It is -1 while the row is being removed.
            onItemLongClick(contact, holder.adapterPosition)
            // Returning true consumes the long press, so the click handler does not also fire.
            true
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), WeakObserver<String, YunxinUserInfo> {
        val avatar: ImageView = itemView.findViewById(R.id.avatar)
        val name: TextView = itemView.findViewById(R.id.name)
        val content: TextView = itemView.findViewById(R.id.content)
        val time: TextView = itemView.findViewById(R.id.time)
        val unread: TextView = itemView.findViewById(R.id.unread)

        override fun onSubjectUpdate(key: String, value: YunxinUserInfo) {
            // The position check skips rows not currently placed. The id check skips a holder that
            // was rebound to another contact after it registered.
            appExecutors.mainThread().execute { if (adapterPosition >= 0 && items[adapterPosition].contactId == key) notifyItemChanged(adapterPosition) }
        }
    }
}
