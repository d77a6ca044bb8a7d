/*
 * Shows a fixed list of ApplyGame rows in a RecyclerView. onCreateViewHolder inflates one row
 * layout, and onBindViewHolder hands the game at that position to the inner ViewHolder. The
 * ViewHolder fills in the icon, name and status, and sends a tap back through onGameClick. The
 * list is taken once in the constructor and nothing here changes it.
 */
package com.netease.easybuddy.ui.apply

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.netease.easybuddy.R
import com.netease.easybuddy.model.ApplyGame
import com.netease.easybuddy.util.ImageLoader

/** The games of a passed buddy, with the state of each game's skill application; a tap picks one. */
class ApplySuccGameAdapter(
    private val imageLoader: ImageLoader,
    private val games: List<ApplyGame>,
    private val onGameClick: (ApplyGame) -> Unit
) : RecyclerView.Adapter<ApplySuccGameAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.apply_succ_game_item, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bind(games[position])

    override fun getItemCount() = games.size

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val icon = itemView.findViewById<ImageView>(R.id.gameIcon)
        private val name = itemView.findViewById<TextView>(R.id.gameName)
        private val status = itemView.findViewById<TextView>(R.id.gameStatus)

        fun bind(game: ApplyGame) {
            // The game's icon is preferred; logo is used only when icon is null.
            imageLoader.load(game.icon ?: game.logo, icon)
            name.text = game.name
            status.text = game.statusDesc
            // The listener is set again on every bind, so a recycled row reports the game it shows
            // now rather than the one it showed before.
            itemView.setOnClickListener { onGameClick(game) }
        }
    }
}
