/*
 * Lists the gifts in the lucky fish pool. Each bind loads the gift image, shows its name with the
 * amount and its diamond threshold, and dims the row when currentDmd is below that threshold.
 * currentDmd and the list are fixed at construction, so a new pool value needs a new adapter.
 * GiftItemDecoration handles the spacing and has to be added to the RecyclerView separately.
 */
package com.netease.easybuddy.ui.lottery.adapter

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.netease.easybuddy.R
import com.netease.easybuddy.model.LuckyFishAward
import com.netease.easybuddy.util.ImageLoader
import com.netease.easybuddy.util.dp2px
import com.netease.easybuddy.util.moneyDropTrailingZero

/**
 * The lucky fish prize pool, one gift per diamond threshold; gifts whose threshold the pool has
 * reached (currentDmd) show in full, the others dimmed.
 */
class LuckyGiftAdapter(
    private val currentDmd: Float,
    private val awards: List<LuckyFishAward>,
    private val imageLoader: ImageLoader
) : RecyclerView.Adapter<LuckyGiftAdapter.ViewHolder>() {

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val icon = itemView.findViewById<ImageView>(R.id.giftIcon)
        private val name = itemView.findViewById<TextView>(R.id.giftName)
        private val threshold = itemView.findViewById<TextView>(R.id.threshold)

        fun bind(award: LuckyFishAward) {
            imageLoader.load(award.cover, icon)
            name.text = "${award.name}x${award.amount}"
            // A missing accDmd is shown as 0, formatted by moneyDropTrailingZero.
            threshold.text = "${(award.accDmd ?: 0f).moneyDropTrailingZero()}钻"
            // The elvis operator binds tighter than >=, so the code compares currentDmd with
            // (accDmd ?: 0f). A null threshold therefore always shows at full opacity. For
            // example, currentDmd 500 against a threshold of 1000 gives 0.5.
            itemView.alpha = if (currentDmd >= award.accDmd ?: 0f) 1f else 0.5f
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.lucky_gift_item, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bind(awards[position])

    override fun getItemCount(): Int = awards.size

    /** 8dp between the gifts of the horizontal list. */
    class GiftItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // The first item gets no left gap, so the gaps fall only between items. A view with no
            // adapter position (-1) also gets no gap.
            if (parent.getChildAdapterPosition(view) > 0) {
                outRect.left = dp2px(parent.context, 8)
            }
        }
    }
}
