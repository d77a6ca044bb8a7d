/*
 * Shows one comment tag as a row whose inflated root view is itself a TextView. create inflates
 * the layout without attaching it, and bind writes the tag's title followed by its count.
 */
package com.netease.easybuddy.ui.buddy.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.netease.easybuddy.R
import com.netease.easybuddy.model.CommentTag

class CommentTagViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * The cast throws if the layout's root view is not a TextView.
     */
    private val title = itemView as TextView

    fun bind(commentTag: CommentTag) {
        // For example, a title of "Fun" with tagNum 5 shows as "Fun(5)".
        title.text = "${commentTag.title}(${commentTag.tagNum})"
    }

    companion object {
        fun create(parent: ViewGroup): CommentTagViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.comment_tag_list_item, parent, false)
            return CommentTagViewHolder(view)
        }
    }
}
