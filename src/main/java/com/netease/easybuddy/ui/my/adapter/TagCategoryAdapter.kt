/*
 * Creates a TagCategoryViewHolder for each row and passes it both callbacks when it is created. A
 * tag click or delete request then reports the category, the tag and the inner TagAdapter showing
 * it; that adapter has refresh() for redrawing its tags.
 */
package com.netease.easybuddy.ui.my.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.netease.easybuddy.R
import com.netease.easybuddy.model.BuddyTag
import com.netease.easybuddy.model.Category

/** One row per tag category: its name and its tags (see [TagCategoryViewHolder]). */
class TagCategoryAdapter(
    val categories: MutableList<Category>,
    private val tagClickCallback: (Category, BuddyTag?, TagAdapter) -> Unit,
    private val deleteClickCallback: (Category, BuddyTag, TagAdapter) -> Unit
) : RecyclerView.Adapter<TagCategoryViewHolder>() {

    /**
     * The count is read from the mutable list each time, so after categories change the caller
     * must notify this adapter for the rows to match.
     */
    override fun getItemCount() = categories.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = TagCategoryViewHolder.create(
        LayoutInflater.from(parent.context).inflate(R.layout.tag_category_list_item, parent, false),
        tagClickCallback, deleteClickCallback)

    override fun onBindViewHolder(holder: TagCategoryViewHolder, position: Int) = holder.bind(categories[position])
}
