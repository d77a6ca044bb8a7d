/*
 * Binds one saved search keyword into a list row and highlights the current search text inside it.
 * The create function inflates the row layout and passes both callbacks through, and bind must
 * then run for each row shown. Taps on the keyword and on the delete button hand that keyword
 * string to the confirm and delete callbacks. The keyword is then replaced by a span-colored copy
 * in which every case-insensitive match of the search text is tinted.
 */
package com.netease.easybuddy.ui.search.adapter

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.netease.easybuddy.R
import com.netease.easybuddy.model.SearchHistory

class SearchHistoryViewHolder(itemView: View,
                              private val confirmCallback: (String) -> Unit,
                              private val deleteCallback: (String) -> Unit
) : RecyclerView.ViewHolder(itemView) {
    companion object {
        fun create(parent: ViewGroup,
                   confirmCallback: (String) -> Unit,
                   deleteCallback: (String) -> Unit) = SearchHistoryViewHolder(
                LayoutInflater.from(parent.context)
                        .inflate(R.layout.search_history_list_item, parent, false),
                confirmCallback,
                deleteCallback)
    }

    private val keyword: TextView = itemView.findViewById(R.id.keyword)
    private val deleteButton: ImageButton = itemView.findViewById(R.id.delete)

    fun bind(searchHistory: SearchHistory,searchText: String) {
        keyword.text = searchHistory.keyword
        keyword.setOnClickListener {
            confirmCallback.invoke(searchHistory.keyword)
        }
        deleteButton.setOnClickListener {
            deleteCallback.invoke(searchHistory.keyword)
        }
        // The raw keyword set a few lines above is read back here and replaced by the colored
        // version, so the row ends up showing only the highlighted text.
        keyword.text = highLightSearchText(keyword.text.toString(), searchText)
    }
    private fun highLightSearchText(keyword: String,searchText: String): SpannableString {
        var index = 0
        val spanString = SpannableString(keyword)
        // This early return also keeps the loop below from stalling, because an empty search text
        // would match at the same index forever and never move index forward.
        if(TextUtils.isEmpty(searchText)) {
            return spanString
        }
        // Each pass searches both strings in lower case from index and colors that match, then
        // moves index to the match end so matches never overlap. For example, keyword "Abab" with
        // search "ab" gives spans 0 to 2 and 2 to 4.
        while(keyword.toLowerCase().indexOf(searchText.toLowerCase(), index) != -1) {
            index = keyword.toLowerCase().indexOf(searchText.toLowerCase(), index)
            val end = index + searchText.length
            spanString.setSpan(ForegroundColorSpan(Color.parseColor("#7531FF")),
                    index, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            index = end
        }
        return spanString
    }
}
