/*
 * Shows the user's music and marks the playing track as selected. A tap on a row goes to onPlay
 * and a tap on the delete icon goes to onDelete. The list and the playing track are replaced from
 * outside through setMusics and setPlayingMusic, and each call redraws every row.
 */
package com.netease.easybuddy.ui.chatroom.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.netease.easybuddy.R
import com.netease.easybuddy.model.Music
import com.netease.easybuddy.util.onClick

/** 我的音乐列表：点一首播放，点删除移出列表；正在播放的一首高亮 */
class MusicAdapter(
    private var musics: List<Music>,
    private val onPlay: (Music) -> Unit,
    private val onDelete: (Music) -> Unit
) : RecyclerView.Adapter<MusicAdapter.MusicViewHolder>() {

    private var playing: Music? = null

    class MusicViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById(R.id.musicName)
        val artist: TextView = itemView.findViewById(R.id.musicArtist)
        val delete: ImageView = itemView.findViewById(R.id.musicDelete)
    }

    fun setMusics(list: List<Music>) {
        musics = list
        notifyDataSetChanged()
    }

    fun setPlayingMusic(music: Music?) {
        playing = music
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        MusicViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_chat_room_music, parent, false))

    override fun getItemCount() = musics.size

    override fun onBindViewHolder(holder: MusicViewHolder, position: Int) {
        val music = musics[position]
        // When a track has no name, the row shows the file name taken from the last part of
        // filepath.
        holder.name.text = music.name ?: java.io.File(music.filepath).name
        holder.artist.text = music.artist ?: ""
        // The playing track is matched by file path, so another Music object with an equal path
        // still counts. A null playing matches no row.
        holder.itemView.isSelected = music.filepath == playing?.filepath
        holder.itemView.onClick { onPlay(music) }
        holder.delete.onClick { onDelete(music) }
    }
}
