/*
 * Shows the footer row of a load-more list as one TextView, whose text, visibility and left icon
 * follow the adapter's LoadState. Clicks go to a callback the caller supplies. create inflates the
 * footer layout and keeps the RecyclerView. update needs that RecyclerView only for NO_MORE, where
 * it hides the footer while the list is still unscrolled at its top.
 */
package com.netease.easybuddy.ui.main.adapter

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.netease.easybuddy.R
import com.netease.easybuddy.ui.base.adapter.BaseLoadMoreListAdapter
import com.netease.easybuddy.util.onClick

class BuddyListFooterHolder(
  val recyclerView: RecyclerView,
  itemView: View,
  val onClickListener: () -> Unit
) :
  RecyclerView.ViewHolder(itemView) {

  companion object {
    fun create(parent: RecyclerView, onClickListener: () -> Unit): BuddyListFooterHolder {
      return BuddyListFooterHolder(
        parent,
        LayoutInflater.from(parent.context).inflate(
          R.layout.buddy_list_footer,
          parent, false
        ),
        onClickListener
      )
    }
  }

  private val button = itemView.findViewById<View>(R.id.button) as TextView

  init {
    // The listener is set once, and the same callback fires in every state, because the holder
    // never checks the current LoadState before invoking it.
    button.onClick { onClickListener.invoke() }
  }

  fun update(loadState: BaseLoadMoreListAdapter.LoadState) {
    when (loadState) {
      BaseLoadMoreListAdapter.LoadState.LOADING -> {
        button.visibility = View.VISIBLE
        button.text = "正在加载..."
        // Clears any icon that an earlier NO_MORE bind left on this reused holder.
        button.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
      }
      BaseLoadMoreListAdapter.LoadState.SUCCESS -> {
        button.visibility = View.VISIBLE
        button.text = "加载完成"
        button.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
      }
      BaseLoadMoreListAdapter.LoadState.FAILED -> {
        button.visibility = View.VISIBLE
        button.text = "加载失败，点击重试"
        button.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
      }
      BaseLoadMoreListAdapter.LoadState.NO_MORE -> {
        // 索引 0 的 item 紧贴列表顶部 padding（未滚动）时，不显示
        val child = recyclerView.getChildAt(0)
        // getChildAt(0) is the first attached child, which is not necessarily adapter position 0,
        // so the check goes on only when item 0 is actually laid out.
        if (child != null && recyclerView.getChildAdapterPosition(child) == 0) {
          val rect = Rect()
          recyclerView.getDecoratedBoundsWithMargins(child, rect)
          // The decorated bounds include margins and item decorations, so a top equal to
          // paddingTop means no scroll offset at all.
          if (rect.top == recyclerView.paddingTop) {
            button.visibility = View.GONE
            return
          }
        }
        button.visibility = View.VISIBLE
        button.text = "没有更多了"
        button.setCompoundDrawablesWithIntrinsicBounds(
          R.drawable.ic_tip_nomore,
          0,
          0,
          0
        )
      }
      else -> {
      }
    }
  }
}
