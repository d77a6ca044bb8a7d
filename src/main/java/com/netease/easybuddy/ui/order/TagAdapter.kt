/*
 * Shows each Tag's title in an order_tag_item TextView from a list fixed at construction. Every
 * chip is drawn selected, the same look TagListAdapter gives to picked tags.
 */
package com.netease.easybuddy.ui.order

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.netease.easybuddy.R
import com.netease.easybuddy.model.Tag

/**
 * The tags an evaluation was given, shown read-only.
 */
class TagAdapter(private val tags: List<Tag>) : RecyclerView.Adapter<TagAdapter.ViewHolder>() {

    override fun getItemCount() = tags.size

    /**
     * The layout's root must be a TextView, or the cast throws when the first row is created.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.order_tag_item, parent, false) as TextView
    )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.text.text = tags[position].title
        holder.text.isSelected = true
    }

    class ViewHolder(val text: TextView) : RecyclerView.ViewHolder(text)
}
