/*
 * Binds a fixed list of GoddessInfo to card rows. ImageLoader puts the cover into its ImageView,
 * then the nickname and a joined info line are set.
 */
package com.netease.easybuddy.ui.vip

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.netease.easybuddy.R
import com.netease.easybuddy.model.GoddessInfo
import com.netease.easybuddy.util.ImageLoader

/**
 * The stacked goddess cards; the first item is the card on top, the one a present goes to.
 */
class GoddessAdapter(
    private val items: List<GoddessInfo>,
    private val imageLoader: ImageLoader
) : RecyclerView.Adapter<GoddessAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val cover: ImageView = view.findViewById(R.id.cover)
        val nickname: TextView = view.findViewById(R.id.nickname)
        val info: TextView = view.findViewById(R.id.info)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.goddess_card_item, parent, false))

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val goddess = items[position]
        imageLoader.load(goddess.cover, holder.cover)
        holder.nickname.text = goddess.nickname
        // Null parts are dropped before joining, and location wins over city. For example, age 22
        // with only a city and no zodiac gives the age text and the city joined by one separator;
        // with every part null the line is empty.
        holder.info.text = listOfNotNull(goddess.age?.let { "${it}岁" }, goddess.zodiac, goddess.location ?: goddess.city)
            .joinToString(" · ")
    }
}
