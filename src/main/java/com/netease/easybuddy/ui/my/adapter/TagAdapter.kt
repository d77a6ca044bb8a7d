package com.netease.easybuddy.ui.my.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.netease.easybuddy.R
import com.netease.easybuddy.model.BuddyTag

/**
 * The tags of one category, a selected tag drawn selected, and a last "+" cell for a custom tag.
 * A click passes the tag (null for the "+" cell); a long press asks to delete the tag.
 */
class TagAdapter(
    val tags: List<BuddyTag>,
    private val clickCallback: (BuddyTag?) -> Unit,
    private val deleteCallback: (BuddyTag) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    fun refresh() = notifyDataSetChanged()

    override fun getItemCount() = tags.size + 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.tag_list_item, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val text = holder.itemView.findViewById<TextView>(R.id.tag)
        val tag = tags.getOrNull(position)
        // selected: null or non-zero means selected, 0 not selected
        text.text = tag?.name ?: "+"
        text.isSelected = tag != null && tag.selected != 0
        holder.itemView.setOnClickListener { clickCallback(tag) }
        holder.itemView.setOnLongClickListener(if (tag == null) null else View.OnLongClickListener { deleteCallback(tag); true })
    }
}
