/*
 * Shows BuddySearched results through BaseListAdapter, which is given AppExecutors and a DiffUtil
 * callback. Rows are matched by id and redrawn only when the new item is not equal to the old one.
 */
package com.netease.easybuddy.ui.search.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.android.example.github.AppExecutors
import com.netease.easybuddy.model.BuddySearched
import com.netease.easybuddy.ui.base.BaseListAdapter
import com.netease.easybuddy.util.ImageLoader

/**
 * Buddies found by a search; [keyword] is what the rows highlight.
 */
class BuddySearchResultListAdapter(
    appExecutors: AppExecutors,
    private val imageLoader: ImageLoader,
    private val confirmCallback: (BuddySearched) -> Unit
) : BaseListAdapter<BuddySearched, BuddySearchResultViewHolder>(
    appExecutors,
    object : DiffUtil.ItemCallback<BuddySearched>() {
        override fun areItemsTheSame(oldItem: BuddySearched, newItem: BuddySearched) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: BuddySearched, newItem: BuddySearched) = oldItem == newItem
    }
) {
    // Read only when a row binds, so changing it alone does not redraw rows already shown. Set it
    // before setData, or notify the adapter afterwards.
    var keyword: String = ""

    fun setData(list: List<BuddySearched>) = submitList(list)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        BuddySearchResultViewHolder.create(parent, imageLoader, confirmCallback)

    override fun onBindViewHolder(holder: BuddySearchResultViewHolder, position: Int) {
        // Each row gets its item and the current keyword; confirmCallback was given to the holder
        // when it was created.
        holder.bind(getItem(position), keyword)
    }
}
