/*
 * Shows a moment's comments, plus an optional paging footer, in a RecyclerView. submitList takes a
 * PagedList, copies its loaded non-null items into currentList and listens to it, so items the
 * PagedList inserts later are appended to that copy. Binding the last comment calls loadAround,
 * which starts those loads. Rows are bound from currentList, not from the PagedList, and the
 * footer row follows them once setFooterState has shown it. Each row records where it was pressed
 * so the delete menu opens there, and setInputVisible and release close that menu.
 */
package com.netease.easybuddy.ui.discover

import android.annotation.SuppressLint
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.paging.PagedList
import androidx.recyclerview.widget.RecyclerView
import com.netease.easybuddy.R
import com.netease.easybuddy.im.time.getCommentTimeString
import com.netease.easybuddy.model.DynamicComment
import com.netease.easybuddy.ui.my.UserManager
import com.netease.easybuddy.util.ImageLoader
import com.netease.easybuddy.util.dp2px
import com.netease.easybuddy.util.onClick

/**
 * The comments of a moment in the comment sheet. It shows its own copy of the loaded pages
 * (currentList), so the sheet can add a posted comment or drop a deleted one in place; later
 * pages are appended to that copy. A tap replies to the comment; a long press on one's own comment
 * offers to delete it (not while the keyboard is up); the avatar opens the user. The footer shows
 * the paging state (1 loading, 3 failed - tap to retry, 4 no more).
 */
class DynamicCommentAdapter(
    private val imageLoader: ImageLoader,
    private val onReply: (DynamicComment) -> Unit,
    private val onDelete: (DynamicComment) -> Unit,
    private val onUserClick: (DynamicComment) -> Unit,
    private val retryCallback: () -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Edits made to this list from outside are not seen by the RecyclerView until the adapter is
     * notified.
     */
    var currentList: MutableList<DynamicComment>? = null
        private set
    private var pagedList: PagedList<DynamicComment>? = null
    private var footerShown = false
    /**
     * Starts at 1, so a footer shown before any state is set shows loading.
     */
    private var footerState = 1
    private var inputVisible = false
    /**
     * Kept so that setInputVisible and release can close the menu from the last long press.
     */
    private var deleteMenu: FloatDeleteMenu? = null

    private val pageCallback = object : PagedList.Callback() {
        override fun onInserted(position: Int, count: Int) {
            val pages = pagedList ?: return
            // Inserted items are always appended to the end of currentList, whatever their
            // position, and nulls (placeholders) are dropped.
            currentList?.addAll(pages.subList(position, position + count).filterNotNull())
            notifyDataSetChanged()
        }

        // Changes and removals in the PagedList are not mirrored in currentList.
        override fun onChanged(position: Int, count: Int) {}

        override fun onRemoved(position: Int, count: Int) {}
    }

    fun submitList(list: PagedList<DynamicComment>?) {
        // Detaching first keeps inserts from the previous PagedList out of the new copy.
        pagedList?.removeWeakCallback(pageCallback)
        pagedList = list
        // snapshot() fixes the items loaded so far. A null list leaves no rows except the footer.
        currentList = list?.snapshot()?.filterNotNull()?.toMutableList()
        list?.addWeakCallback(null, pageCallback)
        notifyDataSetChanged()
    }

    fun setFooterState(show: Boolean, state: Int) {
        footerShown = show
        footerState = state
        notifyDataSetChanged()
    }

    fun setInputVisible(visible: Boolean) {
        inputVisible = visible
        if (visible) deleteMenu?.dismiss()
    }

    fun release() {
        deleteMenu?.dismiss()
        deleteMenu = null
        pagedList?.removeWeakCallback(pageCallback)
    }

    /**
     * Example: 5 comments with the footer shown give 6 rows, and getItemViewType makes row 5 the
     * footer.
     */
    override fun getItemCount() = (currentList?.size ?: 0) + if (footerShown) 1 else 0

    override fun getItemViewType(position: Int) = if (footerShown && position == itemCount - 1) FOOTER else CONTENT

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == FOOTER) FooterViewHolder(inflater.inflate(R.layout.list_footer_item, parent, false))
        else CommentViewHolder(inflater.inflate(R.layout.dynamic_comment_item, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is FooterViewHolder) {
            holder.bind()
            return
        }
        val list = currentList ?: return
        (holder as CommentViewHolder).bind(list[position])
        // Reaching the last comment asks the pages for more.
        if (position == list.size - 1) pagedList?.let { if (it.size > 0) it.loadAround(it.size - 1) }
    }

    inner class FooterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val loading = view.findViewById<View>(R.id.loading)
        private val loadError = view.findViewById<View>(R.id.loadError)
        private val noMore = view.findViewById<View>(R.id.noMore)

        fun bind() {
            // Each of 1, 3 and 4 shows exactly one view. Any other value, such as 2, hides all
            // three.
            loading.visibility = if (footerState == 1) View.VISIBLE else View.GONE
            loadError.visibility = if (footerState == 3) View.VISIBLE else View.GONE
            noMore.visibility = if (footerState == 4) View.VISIBLE else View.GONE
            loadError.onClick { retryCallback() }
        }
    }

    inner class CommentViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val avatar = view.findViewById<ImageView>(R.id.avatar)
        private val nickname = view.findViewById<TextView>(R.id.nickname)
        private val content = view.findViewById<TextView>(R.id.content)
        private val time = view.findViewById<TextView>(R.id.time)
        private var downX = 0
        private var downY = 0

        @SuppressLint("ClickableViewAccessibility")
        fun bind(comment: DynamicComment) {
            comment.user?.avatar?.let { imageLoader.load(it, avatar) } ?: avatar.setImageResource(R.drawable.avatar_default)
            nickname.text = comment.user?.nickname
            val parent = comment.parentComment
            content.text = if (parent == null) comment.content
                else itemView.context.getString(R.string.comment_reply_format, parent.user?.nickname ?: "", comment.content ?: "")
            time.text = comment.time?.let { getCommentTimeString(it) }
            avatar.onClick { onUserClick(comment) }
            itemView.onClick { onReply(comment) }
            // Records the raw screen position of the press and returns false, so the click and
            // long-click listeners below still fire.
            itemView.setOnTouchListener { _, event ->
                if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                    downX = event.rawX.toInt()
                    downY = event.rawY.toInt()
                }
                false
            }
            itemView.setOnLongClickListener {
                // Declined while the keyboard is up, or when the comment's user id, narrowed to
                // Int, differs from the current user's id. Returning false leaves the long press
                // unconsumed.
                if (inputVisible || comment.user?.id?.toInt() != UserManager.currentUser()?.id) return@setOnLongClickListener false
                // The menu opens at the point recorded on ACTION_DOWN and is handed a lambda that
                // calls onDelete for this comment.
                deleteMenu = FloatDeleteMenu(itemView.context, itemView) { onDelete(comment) }.also { it.show(downX, downY) }
                true
            }
        }
    }

    /** 8dp between comments. */
    class SpacingDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // Applied to every row, the footer included.
            outRect.bottom = dp2px(view.context, 8)
        }
    }

    companion object {
        private const val CONTENT = 0
        private const val FOOTER = 1
    }
}
