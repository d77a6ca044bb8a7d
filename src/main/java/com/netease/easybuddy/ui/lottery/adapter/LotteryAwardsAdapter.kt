/*
 * Shows the awards won in one draw as a RecyclerView list. onCreateViewHolder inflates the item
 * layout and forces its width to itemWidth. bind fills in the cover, the name with its amount, and
 * the total price in diamonds. The list is fixed when the adapter is built.
 */
package com.netease.easybuddy.ui.lottery.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.netease.easybuddy.R
import com.netease.easybuddy.model.LotteryDrawAwards
import com.netease.easybuddy.util.ImageLoader

/**
 * The awards won by one draw, each item itemWidth px wide.
 */
class LotteryAwardsAdapter(
    private val data: List<LotteryDrawAwards>,
    private val imageLoader: ImageLoader,
    private val itemWidth: Int
) : RecyclerView.Adapter<LotteryAwardsAdapter.ViewHolder>() {

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val cover = itemView.findViewById<ImageView>(R.id.cover)
        private val name = itemView.findViewById<TextView>(R.id.name)
        private val price = itemView.findViewById<TextView>(R.id.price)

        fun bind(award: LotteryDrawAwards) {
            imageLoader.load(award.cover, cover)
            // For example, a name of "A" with amount 3 shows as "Ax3".
            name.text = "${award.name}x${award.amount}"
            price.text = "${award.totalPrice}钻"
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.lottery_awards_item, parent, false)
        // Overrides the width from the layout file with the caller's value, so every item has the
        // same width. The layout params exist here because the view was inflated against the
        // parent.
        view.layoutParams.width = itemWidth
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bind(data[position])

    override fun getItemCount(): Int = data.size
}
