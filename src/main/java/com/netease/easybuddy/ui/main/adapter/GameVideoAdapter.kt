/*
 * Shows hot chat rooms in a RecyclerView. Each bind sets the cover, or a local empty-mic drawable
 * when the cover is null or empty. It then sets the room name and the number, and a click that
 * hands back the room's id. The list is fixed when the adapter is built.
 */
package com.netease.easybuddy.ui.main.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.netease.easybuddy.R
import com.netease.easybuddy.model.HotChatRoom
import com.netease.easybuddy.util.ImageLoader
import com.netease.easybuddy.util.onClick

/**
 * The hot chat room strip on the home page; a click hands back the room id.
 */
class GameVideoAdapter(
    private val imageLoader: ImageLoader,
    private val items: List<HotChatRoom>,
    private val onRoomClicked: (Long) -> Unit
) : RecyclerView.Adapter<GameVideoAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val cover: ImageView = view.findViewById(R.id.cover)
        val name: TextView = view.findViewById(R.id.name)
        val num: TextView = view.findViewById(R.id.num)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.hot_chat_room_item, parent, false))

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val room = items[position]
        // Both branches set an image, so a recycled holder never keeps the previous room's cover.
        if (room.cover.isNullOrEmpty()) {
            holder.cover.setImageResource(R.drawable.ic_mic_empty)
        } else {
            imageLoader.load(room.cover, holder.cover)
        }
        holder.name.text = room.roomName
        holder.num.text = room.num.toString()
        // The listener is set again on every bind, so a recycled row reports its current room.
        holder.itemView.onClick { onRoomClicked(room.roomId) }
    }
}
