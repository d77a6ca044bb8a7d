/*
 * Shows a list of Comment items, one CommentViewHolder per row, and hands every holder the same
 * image loader, buddy name and avatar click handler. BaseListAdapter receives the executors and
 * COMPARATOR, which DiffUtil uses to match old and new items by id and then decide whether a
 * matched item changed.
 */
package com.netease.easybuddy.ui.buddy.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.android.example.github.AppExecutors
import com.netease.easybuddy.model.Comment
import com.netease.easybuddy.ui.base.BaseListAdapter
import com.netease.easybuddy.util.ImageLoader

class CommentListAdapter constructor(
    private val appExecutors: AppExecutors,
    private val imageLoader: ImageLoader,
    private val buddyName: String,
    private val onAvatarClicked: (Comment) -> Unit
) : BaseListAdapter<Comment, RecyclerView.ViewHolder>(appExecutors, COMPARATOR) {
    companion object {
        /**
         * Only these four fields count: two comments with equal id but different score are the
         * same item with changed contents, while a change in any other field does not mark the row
         * changed.
         */
        val COMPARATOR = object : DiffUtil.ItemCallback<Comment>() {
            override fun areItemsTheSame(oldItem: Comment, newItem: Comment): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: Comment, newItem: Comment): Boolean {
                return (oldItem.content == newItem.content
                    && oldItem.tags == newItem.tags
                    && oldItem.score == newItem.score
                    && oldItem.createTime == newItem.createTime)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return CommentViewHolder.create(parent, imageLoader, buddyName, onAvatarClicked)
    }

    /**
     * onCreateViewHolder ignores viewType, so every holder here is a CommentViewHolder; the !!
     * throws if getItem returns null for this position.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as CommentViewHolder).bind(getItem(position)!!)
    }
}
