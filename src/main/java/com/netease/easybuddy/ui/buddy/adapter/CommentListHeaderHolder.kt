/*
 * Fills the header row of a comment list from a CommentsInfo: a title carrying the total count,
 * the average rating on a RatingBar, and a nested tag list laid out by a FlexboxLayoutManager.
 * create inflates the header layout, and the views are looked up once when the holder is built, so
 * bindTo only writes values into them.
 */
package com.netease.easybuddy.ui.buddy.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RatingBar
import android.widget.TextView

import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView

import com.google.android.flexbox.FlexboxLayoutManager
import com.netease.easybuddy.R
import com.netease.easybuddy.model.CommentsInfo

class CommentListHeaderHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    companion object {
        fun create(parent: ViewGroup): CommentListHeaderHolder {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.comment_list_header, parent, false
            )
            return CommentListHeaderHolder(
                itemView = view
            )
        }
    }

    private val commentTitle: TextView = itemView.findViewById(R.id.commentTitle) as TextView
    private val rating: RatingBar = itemView.findViewById(R.id.rating) as RatingBar
    private val commentTags: RecyclerView = itemView.findViewById(R.id.commentTags) as RecyclerView

    fun bindTo(commentsInfo: CommentsInfo) {
        // For example, total 12 puts (12) after the title text.
        commentTitle.text = "评价 (${commentsInfo.total})"
        rating.rating = commentsInfo.avgRating

        // Each bind with non-null tags builds a new adapter and layout manager, replacing those
        // from the previous bind; null tags skip this block entirely.
        commentsInfo.tags?.let {
            val layoutManager =
                FlexboxLayoutManager(itemView.context)
            layoutManager.flexWrap = 1
            layoutManager.flexDirection = 0
            layoutManager.justifyContent = 4
            commentTags.adapter = CommentTagAdapter(it)
            commentTags.layoutManager = layoutManager
            // Stops the tag list from taking part in nested scrolling with its parent.
            ViewCompat.setNestedScrollingEnabled(commentTags, false)
        }
    }
}
