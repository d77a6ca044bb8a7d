/*
 * Shows category names as selectable TextViews and only reports clicks. The selection itself lives
 * in each item's isSelected, which the caller sets.
 */
package com.netease.easybuddy.ui.chatroom.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.netease.easybuddy.R
import com.netease.easybuddy.model.ChatRoomCate
import com.netease.easybuddy.util.onClick

/** 房间分类标签；选中状态由调用方改 isSelected 后刷新 */
class ChatRoomCateAdapter(
    val items: List<ChatRoomCate>,
    private val onItemClicked: (ChatRoomCate) -> Unit
) : RecyclerView.Adapter<ChatRoomCateAdapter.CateViewHolder>() {

    /**
     * The root of the inflated row must itself be the TextView, since onCreateViewHolder casts it.
     */
    class CateViewHolder(val name: TextView) : RecyclerView.ViewHolder(name)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = CateViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_chat_room_cate, parent, false) as TextView
    )

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: CateViewHolder, position: Int) {
        val item = items[position]
        holder.name.text = item.cateName
        // A click does not change isSelected here; a row looks selected only after the caller
        // updates the item and refreshes the list.
        holder.name.isSelected = item.isSelected
        holder.name.onClick { onItemClicked(item) }
    }
}
