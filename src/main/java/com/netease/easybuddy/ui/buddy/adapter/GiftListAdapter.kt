/*
 * Lists received gifts from a list passed in at construction, one row per gift, each inflated from
 * gift_list_item. The inner view holder looks up its three views once. On bind it loads the cover
 * through the adapter's shared ImageLoader and fills in the name and the count.
 */
package com.netease.easybuddy.ui.buddy.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.netease.easybuddy.R
import com.netease.easybuddy.model.ReceivedGift
import com.netease.easybuddy.util.ImageLoader

/** The gifts a user has received: cover, name and count. */
class GiftListAdapter(
    private val imageLoader: ImageLoader,
    private val gifts: List<ReceivedGift>
) : RecyclerView.Adapter<GiftListAdapter.GiftViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        GiftViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.gift_list_item, parent, false))

    override fun onBindViewHolder(holder: GiftViewHolder, position: Int) = holder.bind(gifts[position])

    override fun getItemCount() = gifts.size

    /**
     * Inner so that bind can reach the adapter's imageLoader.
     */
    inner class GiftViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val cover = itemView.findViewById<ImageView>(R.id.giftCover)
        private val name = itemView.findViewById<TextView>(R.id.giftName)
        private val amount = itemView.findViewById<TextView>(R.id.giftAmount)

        fun bind(gift: ReceivedGift) {
            imageLoader.load(gift.cover, cover)
            name.text = gift.name
            // A null amount shows as "x0"; an amount of 3 shows as "x3".
            amount.text = "x${gift.amount ?: 0}"
        }
    }
}
