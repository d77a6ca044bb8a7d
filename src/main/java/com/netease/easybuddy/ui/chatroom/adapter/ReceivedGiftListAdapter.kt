/*
 * Binds received gifts into grid items that show a name, a cover, a count and an optional corner
 * mark. The base adapter gets the comparator and retryCallback, and it calls the create and bind
 * hooks here. Each bind restyles every view, because the holders are recycled. A gift whose amount
 * is null or not positive is drawn gray: the cover is desaturated, the colours are grayed, and the
 * count is hidden.
 */
package com.netease.easybuddy.ui.chatroom.adapter

import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.netease.easybuddy.R
import com.netease.easybuddy.model.ReceivedGift
import com.netease.easybuddy.ui.discover.GridLayoutAdapter
import com.netease.easybuddy.util.ImageLoader
import com.netease.easybuddy.util.grayScaleColor
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundFrameLayout

class ReceivedGiftListAdapter(
    private val imageLoader: ImageLoader,
    retryCallback: () -> Unit
) : GridLayoutAdapter<ReceivedGift, ReceivedGiftListAdapter.GiftViewHolder, RecyclerView.ViewHolder>(
    GIFT_COMPARATOR,
    retryCallback
) {
    companion object {
        /**
         * Both callbacks use equals, so a gift whose fields change counts as a different item, not
         * an updated one.
         */
        val GIFT_COMPARATOR: DiffUtil.ItemCallback<ReceivedGift> = object : DiffUtil.ItemCallback<ReceivedGift>() {
            override fun areItemsTheSame(
                oldItem: ReceivedGift,
                newItem: ReceivedGift
            ): Boolean = oldItem == newItem

            override fun areContentsTheSame(
                oldItem: ReceivedGift,
                newItem: ReceivedGift
            ): Boolean = oldItem.equals(newItem)
        }
    }

    override fun onCreateContentViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): GiftViewHolder = GiftViewHolder(
        LayoutInflater.from(parent.context).inflate(
            R.layout.received_gift_list_item, parent, false
        )
    )

    override fun onBindContentViewHolder(holder: GiftViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class GiftViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val name = view.findViewById<TextView>(R.id.name)
        private val cover = view.findViewById<ImageView>(R.id.cover)
        private val count = view.findViewById<TextView>(R.id.count)
        private val cornerMark = view.findViewById<QMUIRoundFrameLayout>(R.id.cornerMark)
        private val markText = view.findViewById<TextView>(R.id.markText)

        fun bind(gift: ReceivedGift?) {
            // A null item returns at once and leaves the views unchanged.
            gift ?: return

            // Gift Name
            name.text = gift.name

            // Gift Cover
            imageLoader.load(gift.cover, cover)

            // Gift Count
            if (gift.amount != null && gift.amount > 0) {
                count.text = "x${gift.amount}"
                count.visibility = View.VISIBLE

                // Clears any grayscale filter a recycled holder may still carry from an earlier
                // gray gift.
                cover.colorFilter = null

                name.setTextColor(Color.parseColor("#111A34"))
            }
            else {
                // INVISIBLE rather than GONE, so the count still takes its space and the layout
                // keeps its shape.
                count.visibility = View.INVISIBLE

                // Saturation 0 turns the cover image grayscale.
                cover.colorFilter = ColorMatrixColorFilter(ColorMatrix().apply {
                    setSaturation(0f)
                })

                // Uses the same base text colour as the normal branch, passed through
                // grayScaleColor.
                name.setTextColor(grayScaleColor(Color.parseColor("#111A34")))
            }

            // Corner Mark
            if (gift.cornerMark != null) {
                cornerMark.visibility = View.VISIBLE

                markText.text = gift.cornerMark.text

                // Repeats the amount test so the mark's colours match the gray or normal state of
                // the rest of the item.
                if (gift.amount != null && gift.amount > 0) {
                    (cornerMark.background as QMUIRoundButtonDrawable).setColor(
                        gift.cornerMark.bgColor)

                    markText.setTextColor(gift.cornerMark.textColor)
                }
                else {
                    (cornerMark.background as QMUIRoundButtonDrawable).setColor(
                        grayScaleColor(gift.cornerMark.bgColor))

                    markText.setTextColor(grayScaleColor(gift.cornerMark.textColor))
                }
            }
            else {
                // GONE hides the mark and frees its space when the gift has no corner mark.
                cornerMark.visibility = View.GONE
            }
        }
    }
}
