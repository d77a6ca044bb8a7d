/*
 * Lets the user tick scanned tracks and keeps the ticked positions in a set. Every change reports
 * the selected count and the total, and getSelectedMusics turns the set back into tracks.
 */
package com.netease.easybuddy.ui.chatroom.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.netease.easybuddy.R
import com.netease.easybuddy.model.Music

/** 扫描到的本地音乐，多选后加入我的音乐；每次选择变化告诉调用方已选数和总数 */
class MusicScannedListAdapter(
    private val musics: List<Music>,
    private val onSelectionChanged: (selected: Int, total: Int) -> Unit
) : RecyclerView.Adapter<MusicScannedListAdapter.ScannedViewHolder>() {

    private val selected = HashSet<Int>()

    class ScannedViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById(R.id.musicName)
        val artist: TextView = itemView.findViewById(R.id.musicArtist)
        val check: CheckBox = itemView.findViewById(R.id.musicCheck)
    }

    /**
     * Positions are sorted first, so the tracks come back in list order, whatever order they were
     * ticked in.
     */
    fun getSelectedMusics(): List<Music> = selected.sorted().map { musics[it] }

    fun toggleSelectAll() {
        // Anything short of all selected becomes all selected. With 3 of 5 ticked, one call ticks
        // all 5, and a second call clears them.
        if (selected.size == musics.size) selected.clear() else selected.addAll(musics.indices)
        notifyDataSetChanged()
        onSelectionChanged(selected.size, musics.size)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ScannedViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_chat_room_music_scanned, parent, false))

    override fun getItemCount() = musics.size

    override fun onBindViewHolder(holder: ScannedViewHolder, position: Int) {
        val music = musics[position]
        holder.name.text = music.name ?: java.io.File(music.filepath).name
        holder.artist.text = music.artist ?: ""
        // The old listener is removed first, so setting the checked state of a reused row does not
        // fire a listener bound to another position.
        holder.check.setOnCheckedChangeListener(null)
        holder.check.isChecked = position in selected
        holder.check.setOnCheckedChangeListener { _, checked ->
            if (checked) selected.add(position) else selected.remove(position)
            onSelectionChanged(selected.size, musics.size)
        }
        holder.itemView.setOnClickListener { holder.check.toggle() }
    }
}
