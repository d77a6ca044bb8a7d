/*
 * Binds one tag category row by showing the category name and filling a nested, wrapping list with
 * that category's tags. A tap on a tag toggles its selected flag so that at most one tag in the
 * category stays selected, redraws the nested list, and then passes the category, the tag and the
 * nested adapter to tagClickCallback. Delete taps skip that state change and go straight to
 * deleteClickCallback with the same three values.
 */
package com.netease.easybuddy.ui.my.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager
import com.netease.easybuddy.R
import com.netease.easybuddy.model.BuddyTag
import com.netease.easybuddy.model.Category

class TagCategoryViewHolder(
        itemView: View,
        private val tagClickCallback: (Category, BuddyTag?, TagAdapter) -> Unit,
        private val deleteClickCallback: (Category, BuddyTag, TagAdapter) -> Unit
) : RecyclerView.ViewHolder(itemView) {
    private val categoryName: TextView = itemView.findViewById(R.id.categoryName)
    private val tagList: RecyclerView = itemView.findViewById(R.id.tagList)

    fun bind(category: Category) {
        categoryName.text = category.name

        // flex direction row, wrapping lines
        tagList.layoutManager = FlexboxLayoutManager(itemView.context).apply {
            flexDirection = 0
            flexWrap = 1
        }
        // A new layout manager and adapter are built on every bind, so a recycled holder never
        // keeps the previous category's tags or listeners.
        tagList.adapter = TagAdapter(
                category.tags,
                { tag: BuddyTag? ->
                    tag?.let {
                        // A null or any nonzero selected value counts as selected, so the tap
                        // clears it to 0. Only a tag at exactly 0 becomes 1, after every tag in
                        // the category is cleared. Example: with tags at 1 and 0, tapping the
                        // second gives 0 and 1.
                        if (it.selected == null || it.selected != 0) {
                            // 取消
                            it.selected = 0
                        } else {
                            // 一定是单选
                            category.tags.forEach { it.selected = 0 }
                            it.selected = 1
                        }
                        tagList.adapter!!.notifyDataSetChanged()
                    }
                    // This also runs when the tag is null, and then the outer callback sees no
                    // change in selection.
                    tagClickCallback(category, tag, tagList.adapter as TagAdapter)
                }, {
            deleteClickCallback(category, it, tagList.adapter as TagAdapter)
        })
    }

    companion object {
        fun create(itemView: View,
                   tagClickCallback: (Category, BuddyTag?, TagAdapter) -> Unit,
                   deleteClickCallback: (Category, BuddyTag, TagAdapter) -> Unit) = TagCategoryViewHolder(itemView = itemView,
                tagClickCallback = tagClickCallback, deleteClickCallback = deleteClickCallback)
    }
}
