/*
 * Binds a fixed list of rank entries into rows of rank_list_item. The place shown in each row
 * comes from the row's position, not from the entry, so the list must already be in rank order.
 */
package com.netease.easybuddy.ui.free

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.netease.easybuddy.R
import com.netease.easybuddy.model.TopRankInfo
import com.netease.easybuddy.util.ImageLoader

/**
 * The free-play score ranking: place, avatar, nickname and score.
 */
class RankAdapter(
    private val tops: List<TopRankInfo>,
    private val imageLoader: ImageLoader
) : RecyclerView.Adapter<RankAdapter.ViewHolder>() {

    /**
     * Finds the four row views once for each inflated row, so rebinding a recycled row only sets
     * text and loads an image.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val rank: TextView = view.findViewById(R.id.rank)
        val avatar: ImageView = view.findViewById(R.id.avatar)
        val nickname: TextView = view.findViewById(R.id.nickname)
        val integral: TextView = view.findViewById(R.id.integral)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.rank_list_item, parent, false))

    override fun getItemCount(): Int = tops.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val top = tops[position]
        // Position is zero-based, so the first entry shows 1 and the tenth shows 10.
        holder.rank.text = (position + 1).toString()
        imageLoader.load(top.avatar, holder.avatar)
        holder.nickname.text = top.nickname
        // The score is shown exactly as the entry holds it, with no formatting here.
        holder.integral.text = top.score
    }
}
