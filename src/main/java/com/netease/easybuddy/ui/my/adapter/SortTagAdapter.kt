/*
 * Binds each SelectTag of the list given at construction to a SortTagViewHolder inflated from
 * sort_tag_list_item, handing the holder the long-press callback so the caller can start the drag.
 * The adapter never copies or reorders that list.
 */
package com.netease.easybuddy.ui.my.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.netease.easybuddy.R
import com.netease.easybuddy.model.SelectTag

/** The picked tags in their order; a long press on a row starts dragging it. */
class SortTagAdapter(
    private val selectTags: List<SelectTag>,
    private val sortLongPressCallback: (viewHolder: SortTagViewHolder) -> Unit
) : RecyclerView.Adapter<SortTagViewHolder>() {

    /**
     * Read from the list on every call, so the count follows the list's size when RecyclerView
     * asks.
     */
    override fun getItemCount() = selectTags.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = SortTagViewHolder.create(
        LayoutInflater.from(parent.context).inflate(R.layout.sort_tag_list_item, parent, false), sortLongPressCallback)

    override fun onBindViewHolder(holder: SortTagViewHolder, position: Int) = holder.bind(selectTags[position])
}
