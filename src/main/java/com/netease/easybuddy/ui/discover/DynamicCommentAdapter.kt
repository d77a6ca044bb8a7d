package com.netease.easybuddy.ui.discover

import android.annotation.SuppressLint
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.netease.easybuddy.R
import com.netease.easybuddy.im.time.getCommentTimeString
import com.netease.easybuddy.model.DynamicComment
import com.netease.easybuddy.ui.my.UserManager
import com.netease.easybuddy.util.ImageLoader
import com.netease.easybuddy.util.dp2px
import com.netease.easybuddy.util.onClick

/**
 * The comments of a moment in the comment sheet. A tap replies to the comment; a long press on
 * one's own comment offers to delete it (not while the keyboard is up); the avatar opens the user.
 */
class DynamicCommentAdapter(
    private val imageLoader: ImageLoader,
    private val onReply: (DynamicComment) -> Unit,
    private val onDelete: (DynamicComment) -> Unit,
    private val onUserClick: (DynamicComment) -> Unit,
    retryCallback: () -> Unit
) : GridLayoutAdapter<DynamicComment, DynamicCommentAdapter.CommentViewHolder, RecyclerView.ViewHolder>(
    object : DiffUtil.ItemCallback<DynamicComment>() {
        override fun areItemsTheSame(oldItem: DynamicComment, newItem: DynamicComment) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: DynamicComment, newItem: DynamicComment) = oldItem == newItem
    },
    retryCallback
) {
    private var inputVisible = false
    private var deleteMenu: FloatDeleteMenu? = null

    fun setFooterState(show: Boolean, state: Int) = showFooter(show, state)

    fun setInputVisible(visible: Boolean) {
        inputVisible = visible
        if (visible) deleteMenu?.dismiss()
    }

    fun release() {
        deleteMenu?.dismiss()
        deleteMenu = null
    }

    override fun onCreateContentViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        CommentViewHolder(inflater.inflate(R.layout.dynamic_comment_item, parent, false))

    override fun onBindContentViewHolder(holder: CommentViewHolder, position: Int) {
        getItem(position)?.let { holder.bind(it) }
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
            itemView.setOnTouchListener { _, event ->
                if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                    downX = event.rawX.toInt()
                    downY = event.rawY.toInt()
                }
                false
            }
            itemView.setOnLongClickListener {
                if (inputVisible || comment.user?.id?.toInt() != UserManager.currentUser()?.id) return@setOnLongClickListener false
                deleteMenu = FloatDeleteMenu(itemView.context, itemView) { onDelete(comment) }.also { it.show(downX, downY) }
                true
            }
        }
    }

    /** 8dp between comments. */
    class SpacingDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            outRect.bottom = dp2px(view.context, 8)
        }
    }
}
