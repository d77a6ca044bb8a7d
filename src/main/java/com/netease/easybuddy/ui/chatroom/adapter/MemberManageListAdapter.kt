/*
 * Shows chat room members as rows with avatar, nickname, an "ID:" label and a remove button, each
 * row built from one layout and one holder type. Avatar taps send the member's user id to
 * onAvatarClicked, and remove taps send the member and its current position to onRemoveClicked;
 * the caller decides what happens next. The caller supplies the items list, and removeItem keeps
 * that list and the RecyclerView in step.
 */
package com.netease.easybuddy.ui.chatroom.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.netease.easybuddy.R
import com.netease.easybuddy.im.model.MemberInfo
import com.netease.easybuddy.util.ImageLoader
import com.netease.easybuddy.util.onClick as onSingleClick

class MemberManageListAdapter(
    val items: ArrayList<MemberInfo>,
    private val imageLoader: ImageLoader,
    private val onAvatarClicked: (account: Int) -> Unit,
    private val onRemoveClicked: (info: MemberInfo,pos:Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * removeAt throws if position is outside the list. The notify call must come after the removal
     * so the RecyclerView animates against the updated list size.
     */
    fun removeItem(position: Int){
        items.removeAt(position)
        notifyItemRemoved(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val itemView =
            layoutInflater.inflate(R.layout.chat_room_member_manage_list_item, parent, false)
        return MemberManageViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates MemberManageViewHolder.
        val viewHolder = holder as MemberManageViewHolder
        viewHolder.bind(items[position])
    }

    inner class MemberManageViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        private val avatar: ImageView = itemView.findViewById(R.id.avatar)
        private val nickname: TextView = itemView.findViewById(R.id.nickname)
        private val userId:TextView = itemView.findViewById(R.id.userId)
        private val remove:TextView = itemView.findViewById(R.id.remove)


        fun bind(member: MemberInfo) {
            val url = member.avatar
            url?.let {
                imageLoader.load(url, avatar)
            }
            // Clearing on a null url stops a recycled row from keeping the previous member's
            // avatar.
            if (url == null) imageLoader.clear(avatar)
            avatar.onSingleClick {
                onAvatarClicked(member.userId)
            }
            nickname.text = member.nickname
            userId.text ="ID:"+member.userId.toString()
            remove.onSingleClick {
                // adapterPosition is read when the tap happens, not at bind time, so it reflects
                // earlier removals; it can be RecyclerView.NO_POSITION while the row is being
                // removed.
                onRemoveClicked(member,adapterPosition)
            }
        }
    }
}
