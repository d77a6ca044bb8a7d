/*
 * Lets the user pick evaluation tags by flipping each Tag's isSelect in place. The selection lives
 * only in the Tag objects of the public tags list; no callback reports a change.
 */
package com.netease.easybuddy.ui.order

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.netease.easybuddy.R
import com.netease.easybuddy.model.Tag
import com.netease.easybuddy.util.onClick

/**
 * The evaluation tags to pick from; a tap toggles a tag.
 */
class TagListAdapter(private val inflater: LayoutInflater, val tags: List<Tag>) :
    RecyclerView.Adapter<TagListAdapter.ViewHolder>() {

    override fun getItemCount() = tags.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(inflater.inflate(R.layout.order_tag_item, parent, false) as TextView)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val tag = tags[position]
        holder.text.text = tag.title
        holder.text.isSelected = tag.isSelect
        // The click flips isSelect on the shared Tag and redraws only this row. For example, an
        // unselected tag becomes selected and is rebound with isSelected true.
        holder.text.onClick {
            tag.isSelect = !tag.isSelect
            notifyItemChanged(position)
        }
    }

    class ViewHolder(val text: TextView) : RecyclerView.ViewHolder(text)
}
