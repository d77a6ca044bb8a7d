/*
 * Shows SearchHistory entries from BaseListAdapter, plus one clear row after them whose click
 * calls deleteAllCallback. History rows get confirmCallback and deleteCallback through
 * SearchHistoryViewHolder. Entries are matched by keyword, so two entries with the same keyword
 * count as one item to the diff.
 */
package com.netease.easybuddy.ui.search.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.android.example.github.AppExecutors
import com.netease.easybuddy.R
import com.netease.easybuddy.model.SearchHistory
import com.netease.easybuddy.ui.base.BaseListAdapter
import com.netease.easybuddy.util.onClick

/**
 * The search history, newest first, with a last row that clears it all.
 */
class SearchHistoryListAdapter(
    appExecutors: AppExecutors,
    private val deleteAllCallback: () -> Unit,
    private val confirmCallback: (String) -> Unit,
    private val deleteCallback: (String) -> Unit
) : BaseListAdapter<SearchHistory, RecyclerView.ViewHolder>(
    appExecutors,
    object : DiffUtil.ItemCallback<SearchHistory>() {
        override fun areItemsTheSame(oldItem: SearchHistory, newItem: SearchHistory) = oldItem.keyword == newItem.keyword
        override fun areContentsTheSame(oldItem: SearchHistory, newItem: SearchHistory) = oldItem == newItem
    }
) {
    // Passed to every history row when it binds; changing it does not redraw rows already shown.
    var keyword: String = ""

    fun setData(list: List<SearchHistory>) = submitList(list)

    // With n entries the count is n + 1, e.g. 3 entries give 4 rows. With none it is 0, so an
    // empty history shows no clear row either.
    override fun getItemCount(): Int = super.getItemCount().let { if (it > 0) it + 1 else 0 }

    // super.getItemCount() is the entry count, so the position just past the last entry is the
    // clear row, e.g. position 3 when there are 3 entries.
    override fun getItemViewType(position: Int): Int = if (position == super.getItemCount()) TYPE_CLEAR else TYPE_HISTORY

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == TYPE_CLEAR) {
            // The clear row's listener is set once when the holder is created, since the row
            // carries no item data.
            object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.search_history_clear_item, parent, false)
            ) {}.also { holder -> holder.itemView.onClick { deleteAllCallback() } }
        } else {
            SearchHistoryViewHolder.create(parent, confirmCallback, deleteCallback)
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The clear row is skipped here, so getItem is only called for positions inside the
        // submitted list.
        if (holder is SearchHistoryViewHolder) {
            holder.bind(getItem(position), keyword)
        }
    }

    companion object {
        private const val TYPE_HISTORY = 0
        private const val TYPE_CLEAR = 1
    }
}
