/*
 * Shows a ranked list of LotteryRank entries in a RecyclerView, one row per entry from the fixed
 * infos list. onCreateViewHolder inflates lucky_list_item, and onBindViewHolder passes the row
 * position to ViewHolder.bind. bind fills in the 1-based rank, avatar, nickname and up to four
 * gift icons with counts, and shows the tips text only on the first row. Tapping an avatar reports
 * that entry's id through avtarClickCallback. The nested ItemDecoration draws inset dividers
 * between rows and is attached separately by whoever sets up the RecyclerView.
 */
package com.netease.easybuddy.ui.lottery.adapter

import android.graphics.Canvas
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.netease.easybuddy.R
import com.netease.easybuddy.model.GiftInfo
import com.netease.easybuddy.model.LotteryRank
import com.netease.easybuddy.util.ImageLoader
import com.netease.easybuddy.util.dp2px
import com.netease.easybuddy.util.onClick

/**
 * infos is read by index in bind and its size is the item count, so the two must agree for every
 * bound position.
 */
class LuckyListAdapter(val imageLoader: ImageLoader,
                       val infos: List<LotteryRank>,
                       val tips: String,
                       val avtarClickCallback: (id: Long) -> Unit) :
    RecyclerView.Adapter<LuckyListAdapter.ViewHolder>() {

    /**
     * Declared inner so bind can reach the adapter's imageLoader, infos, tips and callback without
     * them being passed in.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val tip = itemView.findViewById<TextView>(R.id.tip)
        private val index = itemView.findViewById<TextView>(R.id.index)
        private val nickname = itemView.findViewById<TextView>(R.id.nickname)
        private val avatar = itemView.findViewById<ImageView>(R.id.avatar)
        private val giftIcon1 = itemView.findViewById<ImageView>(R.id.giftIcon1)
        private val giftIcon2 = itemView.findViewById<ImageView>(R.id.giftIcon2)
        private val giftIcon3 = itemView.findViewById<ImageView>(R.id.giftIcon3)
        private val giftIcon4 = itemView.findViewById<ImageView>(R.id.giftIcon4)
        private val giftCount1 = itemView.findViewById<TextView>(R.id.giftCount1)
        private val giftCount2 = itemView.findViewById<TextView>(R.id.giftCount2)
        private val giftCount3 = itemView.findViewById<TextView>(R.id.giftCount3)
        private val giftCount4 = itemView.findViewById<TextView>(R.id.giftCount4)

        fun bind(position: Int) {
            val rankInfo = infos[position]

            // 绑定 Index
            if (position != 0) {
                // Holders are recycled, so every row except the first must hide the tip explicitly
                // or it would keep a tip shown earlier.
                tip.visibility = View.GONE
            } else {
                tip.text = tips
                tip.visibility = View.VISIBLE
            }

            // Positions are 0-based and ranks 1-based, so position 0 shows "1".
            index.text = (position + 1).toString()

            // 绑定 Avatar
            imageLoader.load(rankInfo.avatar, avatar)

            // 绑定 Title
            nickname.text = rankInfo.nickname

            // 绑定 礼物
            giftIcon1.visibility = View.INVISIBLE
            // All eight views are reset before binding because a recycled holder may still show
            // gifts from another entry; INVISIBLE rather than GONE keeps every slot's space, so
            // filled slots stay in the same columns.
            giftCount1.visibility = View.INVISIBLE
            giftIcon2.visibility = View.INVISIBLE
            giftCount2.visibility = View.INVISIBLE
            giftIcon3.visibility = View.INVISIBLE
            giftCount3.visibility = View.INVISIBLE
            giftIcon4.visibility = View.INVISIBLE
            giftCount4.visibility = View.INVISIBLE
            // Fewer than four gifts fill the rightmost slots
            if (rankInfo.gifts.size >= 4) {
                // With more than four gifts only the first four are shown.
                bindGift(imageLoader, giftIcon1, giftCount1, rankInfo.gifts[0])
                bindGift(imageLoader, giftIcon2, giftCount2, rankInfo.gifts[1])
                bindGift(imageLoader, giftIcon3, giftCount3, rankInfo.gifts[2])
                bindGift(imageLoader, giftIcon4, giftCount4, rankInfo.gifts[3])
            } else if (rankInfo.gifts.size == 3) {
                // For example, three gifts go to slots 2 to 4 and slot 1 stays blank.
                bindGift(imageLoader, giftIcon2, giftCount2, rankInfo.gifts[0])
                bindGift(imageLoader, giftIcon3, giftCount3, rankInfo.gifts[1])
                bindGift(imageLoader, giftIcon4, giftCount4, rankInfo.gifts[2])
            } else if (rankInfo.gifts.size >= 2) {
                // This branch only ever sees exactly two gifts, because three or more were handled
                // above.
                bindGift(imageLoader, giftIcon3, giftCount3, rankInfo.gifts[0])
                bindGift(imageLoader, giftIcon4, giftCount4, rankInfo.gifts[1])
            } else if (rankInfo.gifts.isNotEmpty()) {
                bindGift(imageLoader, giftIcon4, giftCount4, rankInfo.gifts[0])
            }

            // 绑定头像点击
            avatar.onClick {
                // The listener is replaced on each bind, so it captures the id of the entry now
                // bound, not one from before recycling.
                avtarClickCallback(rankInfo.id)
            }
        }

        /**
         * Makes one slot visible and fills it with the gift's cover image and its amount as text.
         */
        private fun bindGift(
            imageLoader: ImageLoader,
            icon: ImageView,
            count: TextView,
            giftInfo: GiftInfo
        ) {
            icon.visibility = View.VISIBLE
            count.visibility = View.VISIBLE
            imageLoader.load(giftInfo.cover, icon)
            count.text = giftInfo.amount.toString()
        }
    }

    // Draws a thin divider under every item except the last one
    class ItemDecoration : RecyclerView.ItemDecoration() {

        /**
         * One Paint is reused for every row; its color is set again on each draw pass.
         */
        private val paint = Paint()

        override fun onDraw(c: Canvas, parent: RecyclerView) {
            paint.color = parent.context.resources.getColor(R.color.gray_240)
            super.onDraw(c, parent)
            // Dividers are inset 12dp from both the left and right edges of the list.
            val start = dp2px(parent.context, 12) * 1f
            val end = parent.width * 1f - dp2px(parent.context, 12)
            for (i in 0 until parent.childCount) {
                val child = parent.getChildAt(i)
                // The divider starts at the child's bottom edge and is half of dp2px(1) tall.
                val top = child.top.toFloat() + child.height * 1f
                val bottom = top + dp2px(parent.context, 1) / 2f
                val position = parent.getChildAdapterPosition(child)
                // The last adapter position gets no divider, so the final row has no line beneath
                // it.
                if (position == parent.adapter!!.itemCount - 1) {
                    continue
                }

                c.drawRect(start, top, end, bottom, paint)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because the RecyclerView attaches the view itself; parent is still
        // passed so the layout params are resolved.
        val view = inflater.inflate(R.layout.lucky_list_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun getItemCount(): Int {
        return infos.size
    }
}
