/*
 * Supplies the views for a scrolling comment display, using one layout for plain comments (type 0)
 * and another for replies that also show the parent comment (type 1). getView inflates the layout
 * that matches the model's type on first use and stores a holder in the view's tag. When it is
 * handed a recycled view, it takes the holder back from the tag and binds the DynamicComment to
 * it. getSingleLineHeight reports the taller of the two layouts. Both holders color text by
 * comparing comment authors with UserManager's current user.
 */
package com.netease.easybuddy.ui.discover

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.netease.easybuddy.R
import com.netease.easybuddy.model.DynamicComment
import com.netease.easybuddy.ui.discover.danmu.DanmuModel
import com.netease.easybuddy.ui.discover.danmu.XAdapter
import com.netease.easybuddy.ui.my.UserManager
import com.netease.easybuddy.util.ImageLoader

class BarrageAdapter(private val context: Context, val imageLoader: ImageLoader) : XAdapter<DanmuModel>() {
    override fun getView(danmuEntity: DanmuModel, convertView: View?): View {
        var view = convertView

        var holder1: ViewHolder1? = null
        var holder2: ViewHolder2? = null

        if (view == null) {
            // Only types 0 and 1 have layouts; the tag cast below assumes a recycled view was
            // inflated for the same type as the model now being bound.
            when (danmuEntity.type) {
                0 -> {
                    view = LayoutInflater.from(context).inflate(R.layout.item_barrage_item_1, null)
                    holder1 = ViewHolder1(view)
                    view.tag = holder1
                }
                1 -> {
                    view = LayoutInflater.from(context).inflate(R.layout.item_barrage_item_2, null)
                    holder2 = ViewHolder2(view)
                    view.tag = holder2
                }
            }
        } else {
            when (danmuEntity.type) {
                0 -> {
                    holder1 = view.tag as ViewHolder1
                }
                1 -> {
                    holder2 = view.tag as ViewHolder2
                }
            }
        }

        when (danmuEntity.type) {
            0 -> {
                holder1!!.bind(danmuEntity.comment)
            }
            1 -> {
                holder2!!.bind(danmuEntity.comment)
            }
        }

        return view!!
    }

    /**
     * Yields [0, 1], the same type values handled in getView.
     */
    override fun getViewTypeArray() = IntArray(2) { it }

    override fun getSingleLineHeight(): Int {
        val view1  = LayoutInflater.from(context).inflate(R.layout.item_barrage_item_1, null)
        // A measure spec of 0 means UNSPECIFIED, so each layout reports its natural, unconstrained
        // height.
        view1.measure(0, 0)

        val view2 = LayoutInflater.from(context).inflate(R.layout.item_barrage_item_2, null)

        view2.measure(0, 0)
        // For example, heights of 40 and 56 give 56, so a line is tall enough for either layout.
        return Math.max(view1.measuredHeight, view2.measuredHeight)
    }

    internal inner class ViewHolder1 constructor(private val view: View) {

        private var content: TextView = view.findViewById(R.id.content)
        private var avatar: ImageView = view.findViewById(R.id.avatar)

        fun bind(comment: DynamicComment) {
            comment.user?.avatar?.let { imageLoader.load(it, avatar) }


            // Comments by the current user are highlighted; the comment's user id is converted to Int
            // to compare with the current user's id.
            if (UserManager.currentUser()?.id == comment.user?.id?.toInt()) {
                content.setTextColor(Color.parseColor("#FFCC44"))
            } else {
                content.setTextColor(Color.WHITE)
            }

            content.text = comment.content
        }
    }

    internal inner class ViewHolder2 constructor(private val view: View) {

        private var content: TextView = view.findViewById(R.id.content)
        private var avatar: ImageView = view.findViewById(R.id.avatar)
        private var reply: TextView = view.findViewById(R.id.reply)

        fun bind(comment: DynamicComment) {
            comment.user?.avatar?.let { imageLoader.load(it, avatar) }


            // If there is no current user and the comment has no user id, both sides are null and
            // the text is still highlighted.
            if (UserManager.currentUser()?.id == comment.user?.id?.toInt()) {
                content.setTextColor(Color.parseColor("#FFCC44"))
            } else {
                content.setTextColor(Color.WHITE)
            }

            // The reply line is highlighted separately, based on who wrote the parent comment.
            if (UserManager.currentUser()?.id == comment.parentComment?.user?.id?.toInt()) {
                reply.setTextColor(Color.parseColor("#FFCC44"))
            } else {
                reply.setTextColor(Color.WHITE)
            }

            content.text = comment.content

            // Parent statuses 2 and 4 show the parent's tip; other parents show "nickname:content".
            if (comment.parentComment?.status == 2 || comment.parentComment?.status == 4) {
                if (comment.parentComment!!.tip != null) {
                    reply.text = comment.parentComment!!.tip
                } else {
                    reply.text = ""
                }
            } else {
                // With no parent comment, the template renders the literal text "null:null".
                reply.text = "${comment.parentComment?.user?.nickname}:${comment.parentComment?.content}"
            }
        }
    }
}
