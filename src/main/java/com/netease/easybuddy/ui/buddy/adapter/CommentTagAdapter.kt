/*
 * Shows a list of comment tags passed in at construction: each row is a CommentTagViewHolder
 * created from the parent and bound to the tag at the same position.
 */
package com.netease.easybuddy.ui.buddy.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.netease.easybuddy.model.CommentTag

/** The tag cloud over a buddy's comments. */
class CommentTagAdapter(private val tags: List<CommentTag>) : RecyclerView.Adapter<CommentTagViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = CommentTagViewHolder.create(parent)

    override fun onBindViewHolder(holder: CommentTagViewHolder, position: Int) = holder.bind(tags[position])

    override fun getItemCount() = tags.size
}
