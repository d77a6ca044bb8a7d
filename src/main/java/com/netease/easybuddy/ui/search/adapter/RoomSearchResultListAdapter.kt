/*
 * Shows RoomSearched results through BaseListAdapter, which is given AppExecutors and a DiffUtil
 * callback. Rows are matched by id and redrawn only when the new item is not equal to the old one.
 */
package com.netease.easybuddy.ui.search.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.android.example.github.AppExecutors
import com.netease.easybuddy.model.RoomSearched
import com.netease.easybuddy.ui.base.BaseListAdapter
import com.netease.easybuddy.util.ImageLoader

/**
 * Chat rooms found by a search; [keyword] is what the rows highlight.
 */
class RoomSearchResultListAdapter(
    appExecutors: AppExecutors,
    private val imageLoader: ImageLoader,
    private val confirmCallback: (RoomSearched) -> Unit
) : BaseListAdapter<RoomSearched, RoomSearchResultViewHolder>(
    appExecutors,
    object : DiffUtil.ItemCallback<RoomSearched>() {
        override fun areItemsTheSame(oldItem: RoomSearched, newItem: RoomSearched) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: RoomSearched, newItem: RoomSearched) = oldItem == newItem
    }
) {
    // Read only when a row binds, so changing it alone does not redraw rows already shown. Set it
    // before setData, or notify the adapter afterwards.
    var keyword: String = ""

    fun setData(list: List<RoomSearched>) = submitList(list)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        RoomSearchResultViewHolder.create(parent, imageLoader, confirmCallback)

    override fun onBindViewHolder(holder: RoomSearchResultViewHolder, position: Int) {
        // Each row gets its item and the current keyword; confirmCallback was given to the holder
        // when it was created.
        holder.bind(getItem(position), keyword)
    }
}
