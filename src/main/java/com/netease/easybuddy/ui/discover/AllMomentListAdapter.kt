/*
 * Shows moments in a three-column grid. Each cell gets a cover image, a like count and a badge for
 * the moment's type. The adapter inflates content cells and passes each item and its position to
 * the holder's bind method. ItemDecoration spaces the cells by column. MOMENT_COMPARATOR, handed
 * to the base adapter, checks both item identity and contents by equality.
 */
package com.netease.easybuddy.ui.discover

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.netease.easybuddy.R
import com.netease.easybuddy.model.Moment
import com.netease.easybuddy.util.ImageLoader
import com.netease.easybuddy.util.dp2px
import com.netease.easybuddy.util.onClick as rxClick

class AllMomentListAdapter(
    val imageLoader: ImageLoader,
    val callback: (Moment, Int) -> Unit,
    val retryCallback: () -> Unit
) : GridLayoutAdapter<Moment, AllMomentListAdapter.ContentViewHolder, RecyclerView.ViewHolder>(
    MOMENT_COMPARATOR, retryCallback
) {

    inner class ContentViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val pic = view.findViewById<ImageView>(R.id.pic)

        private val count = view.findViewById<TextView>(R.id.count)

        private val like = view.findViewById<TextView>(R.id.like)

        /**
         * A null moment returns before any view is touched. Types other than 1 and 2 only get the
         * image, like count and click handler.
         */
        fun bind(moment: Moment?, position:Int) {
            if (moment == null) return
            imageLoader.load(moment.cover[0] as String, pic)
            like.text = moment.likeCount
            if (moment.type == 1) {
                val drawable = itemView.context.resources.getDrawable(R.drawable.ic_pic_flag)
                // Bounds must be set by hand because setCompoundDrawables, unlike its
                // intrinsic-bounds variant, draws nothing without them.
                drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                count.setCompoundDrawables(drawable, null, null, null)
                count.text = moment.url.size.toString()
                // A picture moment with 3 urls shows the flag and "3", while one with a single url
                // hides the badge.
                if (moment.url.size == 1) {
                    count.visibility = View.GONE
                } else {
                    count.visibility = View.VISIBLE
                }
            } else if (moment.type == 2) {
                count.visibility = View.VISIBLE
                val drawable = itemView.context.resources.getDrawable(R.drawable.ic_video_flag)
                drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                count.setCompoundDrawables(drawable, null, null, null)
                // The text is cleared first, so a video with null or empty extra shows only the
                // flag.
                count.text = ""

                val extra = moment.extra
                if (!extra.isNullOrEmpty()) {
                    count.text = extra[0]
                }
            }
            // The position is captured when the cell is bound and passed to the callback as is.
            itemView.rxClick{
                callback.invoke(moment, position)
            }
        }
    }

    class ItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val position = parent.getChildAdapterPosition(view)
            // Column gaps come to 3dp, for example 2dp right plus 1dp left between columns 0 and
            // 1. Position 4 gives 4 % 3 = 1, the middle column. A position of -1 matches no
            // branch.
            if (position % 3 == 0) {
                outRect.right = dp2px(view.context, 2)
            } else if (position % 3 == 1) {
                outRect.left = dp2px(view.context, 1)
                outRect.right = dp2px(view.context, 1)
            } else if (position % 3 == 2) {
                outRect.left = dp2px(view.context, 2)
            }

            // Every cell except the adapter's last item gets a 3dp bottom gap.
            if (position != parent.adapter!!.itemCount - 1) {
                outRect.bottom = dp2px(view.context, 3)
            }
        }
    }

    override fun onCreateContentViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): ContentViewHolder =
        ContentViewHolder(inflater.inflate(R.layout.all_dynamic_item, parent, false))

    override fun onBindContentViewHolder(holder: ContentViewHolder, position: Int) {
        holder.bind(getItem(position), position)
    }

    companion object {
        val MOMENT_COMPARATOR = object : DiffUtil.ItemCallback<Moment>() {
            override fun areItemsTheSame(
                oldItem: Moment,
                newItem: Moment
            ): Boolean = oldItem == newItem

            override fun areContentsTheSame(
                oldItem: Moment,
                newItem: Moment
            ): Boolean = oldItem == newItem
        }
    }
}
