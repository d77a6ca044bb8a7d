/*
 * Lists room backgrounds and puts a check mark on the one whose id matches selected. Tapping a row
 * makes it selected and redraws every row, so the old mark goes away.
 */
package com.netease.easybuddy.ui.chatroom.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.netease.easybuddy.R
import com.netease.easybuddy.model.ChatRoomBg
import com.netease.easybuddy.util.ImageLoader
import com.netease.easybuddy.util.onClick

/** 房间背景列表，单选；selected 起初是房间当前的背景 */
class ChatRoomBgAdapter(
    private val items: List<ChatRoomBg>,
    current: ChatRoomBg,
    private val imageLoader: ImageLoader
) : RecyclerView.Adapter<ChatRoomBgAdapter.BgViewHolder>() {

    var selected: ChatRoomBg = current
        private set

    class BgViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image: ImageView = itemView.findViewById(R.id.bgImage)
        val check: ImageView = itemView.findViewById(R.id.bgSelected)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        BgViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_chat_room_bg, parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: BgViewHolder, position: Int) {
        val item = items[position]
        imageLoader.load(item.resource, holder.image)
        // Rows match by id, not by instance, so the current background passed in need not be an
        // object from items.
        holder.check.visibility = if (item.id == selected.id) View.VISIBLE else View.GONE
        holder.itemView.onClick {
            selected = item
            // The whole list is redrawn because the position of the previously selected row is not
            // kept.
            notifyDataSetChanged()
        }
    }
}
