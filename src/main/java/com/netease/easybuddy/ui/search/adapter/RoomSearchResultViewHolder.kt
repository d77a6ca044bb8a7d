/*
 * Binds one room search result into a reused list row, filling in the cover, name and ID line, and
 * making a click pass the room to confirmCallback. The name is highlighted wherever the search
 * text occurs, ignoring case. The ID is highlighted only when the search text equals the whole id.
 */
package com.netease.easybuddy.ui.search.adapter

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.netease.easybuddy.R
import com.netease.easybuddy.model.RoomSearched
import com.netease.easybuddy.util.ImageLoader

class RoomSearchResultViewHolder(
    itemView: View,
    private val imageLoader: ImageLoader,
    private val confirmCallback: (RoomSearched) -> Unit
) :
    RecyclerView.ViewHolder(itemView) {

    private val cover = itemView.findViewById<View>(R.id.cover) as ImageView
    private val name = itemView.findViewById<View>(R.id.name) as TextView
    private val id = itemView.findViewById<View>(R.id.userId) as TextView

    fun bind(roomSearched: RoomSearched, searchText: String) {
        itemView.setOnClickListener {
            confirmCallback(roomSearched)
        }
        // The plain text is assigned first, so an ID highlighted for an earlier item never carries
        // over to this one.
        id.text = "ID:${roomSearched.id}"
        name.text = highLightSearchText(roomSearched.name, searchText)
        if (roomSearched.id.toString() == searchText) {
            id.text = highLightSearchText(id.text.toString(), searchText)
        }
        roomSearched.cover?.let {
            imageLoader.load(it, cover)
        }
    }

    private fun highLightSearchText(text: String, searchText: String): SpannableString {
        val spannableString = SpannableString(text)
        // Without this guard, an empty pattern matches at every position with zero length, so
        // index would never move and the loop would spin forever.
        if (TextUtils.isEmpty(searchText)) {
            return spannableString
        }
        var index = 0
        while (text.toLowerCase().indexOf(searchText.toLowerCase(), index) != -1) {
            val offset = text.toLowerCase().indexOf(searchText.toLowerCase(), index)
            // The index jumps past each match. For "Room room" searched for "room", the spans
            // cover 0..4 and 5..9.
            index = offset + searchText.length
            spannableString.setSpan(
                ForegroundColorSpan(Color.parseColor("#7531FF")),
                offset,
                index,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return spannableString
    }

    companion object {
        fun create(
            parent: ViewGroup,
            imageLoader: ImageLoader,
            confirmCallback: (RoomSearched) -> Unit
        ): RoomSearchResultViewHolder {
            // attachToRoot is false because RecyclerView adds the row to itself later.
            val view = LayoutInflater
                .from(parent.context)
                .inflate(R.layout.room_search_result_list_item, parent, false)
            return RoomSearchResultViewHolder(view, imageLoader, confirmCallback)
        }
    }
}
