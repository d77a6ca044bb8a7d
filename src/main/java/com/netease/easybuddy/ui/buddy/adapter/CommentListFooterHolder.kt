/*
 * Draws the footer row of a comment list as one text button whose label and icon follow the paging
 * NetworkState. create inflates the footer layout and keeps the parent RecyclerView, because
 * bindTo inspects that list's first child when no more pages remain. The click listener calls the
 * optional retry callback whatever state was last bound. bindTo must be called again on each state
 * change, and a null or unlisted state leaves the button as it was.
 */
package com.netease.easybuddy.ui.buddy.adapter

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.netease.easybuddy.R
import com.netease.easybuddy.model.NetworkState
import com.netease.easybuddy.model.NetworkStateEnum

class CommentListFooterHolder(
    val recyclerView: RecyclerView,
    itemView: View,
    private val retryCallback: (() -> Unit)?
) : RecyclerView.ViewHolder(itemView) {
    companion object {
        fun create(parent: RecyclerView, retryCallback: (() -> Unit)?): CommentListFooterHolder {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.comment_list_footer,
                parent, false
            )
            return CommentListFooterHolder(recyclerView = parent, itemView = view, retryCallback = retryCallback)
        }
    }

    private val button: TextView = itemView.findViewById(R.id.button) as TextView

    init {
        button.setOnClickListener { retryCallback?.invoke() }
    }

    private var loading: Boolean = false

    fun bindTo(networkStatus: NetworkState?) {
        when (networkStatus?.state) {
            NetworkStateEnum.RUNNING -> {
                loading = true
                button.visibility = View.VISIBLE
                button.text = "正在加载..."
                // Clears any icon set by an earlier NO_MORE bind, since a reused holder keeps its
                // previous drawables.
                button.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            }
            NetworkStateEnum.FAILED -> {
                loading = false
                button.visibility = View.VISIBLE
                button.text = "加载失败，点击重试"
                // Same clearing as in RUNNING, so the failure text shows without the end-of-list
                // icon.
                button.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            }
            NetworkStateEnum.NO_MORE -> {
                // hide footer if available space
                var showFooter = true
                // With no attached child the footer stays shown. It is hidden only when the first child is at adapter position 0
                // and its decorated bounds have its top exactly at paddingTop.
                val firstVisibleChild = recyclerView.getChildAt(0)
                if (firstVisibleChild != null) {
                    val firstVisibleChildPosition = recyclerView.getChildAdapterPosition(firstVisibleChild)
                    if (firstVisibleChildPosition == 0) {
                        val bounds = Rect()
                        recyclerView.getDecoratedBoundsWithMargins(firstVisibleChild, bounds)
                        // For example, with paddingTop 16 and the first row's decorated top also
                        // at 16, the list sits at its unscrolled start, so the footer is hidden.
                        if (bounds.top == recyclerView.paddingTop) {
                            showFooter = false
                        }
                    }
                }
                if (!showFooter) {
                    // A later RUNNING or FAILED bind sets the button visible again.
                    button.visibility = View.GONE
                } else {
                    // Shows the end-of-list text with the icon placed in the left drawable slot.
                    button.text = "没有更多了"
                    button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_tip_nomore, 0, 0, 0)
                }
            }
            else -> {
                //do nothing
            }
        }
    }
}
