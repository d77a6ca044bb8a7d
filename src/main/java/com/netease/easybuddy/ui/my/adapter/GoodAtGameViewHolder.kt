/*
 * Shows one game row with its icon, name, remark and hourly price, and passes the whole game
 * object to onClickListener when the row is tapped. The create function inflates
 * good_at_game_list_item, and bind fills the row for one game.
 */
package com.netease.easybuddy.ui.my.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.netease.easybuddy.R
import com.netease.easybuddy.model.GoodAtGame
import com.netease.easybuddy.util.ImageLoader
import com.netease.easybuddy.util.onClick as click

class GoodAtGameViewHolder(
  itemView: View,
  private val imageLoader: ImageLoader,
  private val onClickListener: (GoodAtGame) -> Unit
) : RecyclerView.ViewHolder(itemView) {
  private var gameIcon: ImageView = itemView.findViewById<View>(R.id.gameIcon) as ImageView
  private var gameName: TextView = itemView.findViewById<View>(R.id.gameName) as TextView
  private var gameDesc: TextView = itemView.findViewById<View>(R.id.gameDesc) as TextView
  private var price: TextView = itemView.findViewById<View>(R.id.price) as TextView

  companion object {
    fun create(
      parent: ViewGroup,
      imageLoader: ImageLoader,
      onClickListener: (GoodAtGame) -> Unit
    ): GoodAtGameViewHolder {
      val inflate = LayoutInflater.from(parent.context)
        .inflate(R.layout.good_at_game_list_item, parent, false)
      return GoodAtGameViewHolder(inflate, imageLoader, onClickListener)
    }
  }

  /**
   * The click listener is set on itemView on every bind, so a reused row reports the game it was
   * last bound to.
   */
  fun bind(goodAtGame: GoodAtGame) {
    imageLoader.load(goodAtGame.icon, gameIcon)
    gameName.text = goodAtGame.name
    gameDesc.text = goodAtGame.remark
    // Whole prices are shown without a decimal part
    if (goodAtGame.unitPriceChoosen.unitPrice.toInt().toDouble() == goodAtGame.unitPriceChoosen.unitPrice) {
      // For example, a unitPrice of 30.0 gives "30币/小时", while 30.5 fails the whole-number check
      // and gives "30.5币/小时".
      price.text = """${goodAtGame.unitPriceChoosen.unitPrice.toInt()}币/小时"""
    } else {
      price.text = """${goodAtGame.unitPriceChoosen.unitPrice}币/小时"""
    }
    this.itemView.click {
      onClickListener(goodAtGame)
    }
  }
}
