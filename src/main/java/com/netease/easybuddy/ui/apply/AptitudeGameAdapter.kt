/*
 * Shows a list of ApplyGame rows, each with its name, its icon and a corner label picked from
 * per-game info in a map keyed by game id. The list and the map are set separately through setData
 * and setSaveConfig, and either call redraws every row. The list and the map can arrive in any
 * order, because a null map simply hides every label. A tap on a row sends the game and its
 * matching info, or null, to clickCallback.
 */
package com.netease.easybuddy.ui.apply

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.netease.easybuddy.R
import com.netease.easybuddy.model.ApplyGame
import com.netease.easybuddy.model.ApplyGameInfo
import com.netease.easybuddy.util.ImageLoader
import com.netease.easybuddy.util.onClick as setOnSingleClickListener

class AptitudeGameAdapter(val imageLoader: ImageLoader,  val clickCallback: (ApplyGame, ApplyGameInfo?) -> Unit) : RecyclerView.Adapter<AptitudeGameAdapter.ViewHolder>() {

    /**
     * Stays null until setData is called, and while it is null getItemCount reports 0 rows.
     */
    var games: List<ApplyGame>? = null

    /**
     * Keyed by ApplyGame.id. When it is null, every corner label is hidden and every click passes
     * null info.
     */
    var config : Map<Int, ApplyGameInfo>? = null

    /**
     * notifyDataSetChanged rebinds every row because nothing is diffed, so the new list fully
     * replaces the old one.
     */
    fun setData(games: List<ApplyGame>) {
        this.games = games
        notifyDataSetChanged()
    }

    fun setSaveConfig(config: Map<Int, ApplyGameInfo>?) {
        this.config = config
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.aptitude_game_item, parent, false))
    }

    /**
     * The position indexes games directly, which relies on getItemCount having returned the size
     * of this same list.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        games?.let {
            holder.bind(it[position], config)
        }
    }

    override fun getItemCount(): Int {
        return games?.size ?: 0
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val gameName = view.findViewById<TextView>(R.id.gameName)
        private val gamePic = view.findViewById<ImageView>(R.id.gamePic)
        private val cornerLabel = view.findViewById<CornerLabelView>(R.id.corner_label)
        fun bind(game: ApplyGame, config: Map<Int, ApplyGameInfo>?) {
            gameName.text = game.name
            game.icon?.let {
                imageLoader.load(it, gamePic)
            }
            // The listener is replaced on each bind, so it captures this bind's game and config. A
            // missing map and a map with no entry for game.id both end in clickCallback(game,
            // null).
            itemView.setOnSingleClickListener {
                config?.let {
                    it[game.id]?.let {
                        clickCallback(game, it)
                    } ?: clickCallback(game, null)
                } ?: clickCallback(game, null)
            }
            // Every branch sets the label's visibility explicitly because recycled holders would
            // otherwise keep the previous row's label.
            if (config == null) {
                cornerLabel.visibility = View.GONE
            } else {
                config[game.id]?.let {
                    // isSave is checked before status, so an entry that is saved and has status 3
                    // shows only the first label. A game with no entry in the map gets no label at
                    // all.
                    if (it.isSave){
                        cornerLabel.setLabelText("已保存")
                        cornerLabel.setLabelColor(Color.parseColor("#FFBA00"))
                        cornerLabel.visibility = View.VISIBLE
                    }else if (game.status == 3){
                        cornerLabel.setLabelText("未通过")
                        cornerLabel.setLabelColor(Color.parseColor("#F7462E"))
                        cornerLabel.visibility = View.VISIBLE
                    }else{
                        cornerLabel.visibility = View.GONE
                    }
                } ?: run {
                    cornerLabel.visibility = View.GONE
                }
            }
        }
    }
}
