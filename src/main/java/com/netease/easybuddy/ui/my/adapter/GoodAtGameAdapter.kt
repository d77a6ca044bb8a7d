/*
 * Shows GoodAtGame rows through BaseListAdapter, which diffs each list passed to setData against
 * the current one. Each view holder is created with the shared imageLoader and click callback, and
 * binding only hands it the game at its position.
 */
package com.netease.easybuddy.ui.my.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.android.example.github.AppExecutors
import com.netease.easybuddy.model.GoodAtGame
import com.netease.easybuddy.ui.base.BaseListAdapter
import com.netease.easybuddy.util.ImageLoader

/** A buddy's good-at games, one row each; a tap passes the game. */
class GoodAtGameAdapter(
    appExecutors: AppExecutors,
    private val imageLoader: ImageLoader,
    private val onClickListener: (GoodAtGame) -> Unit
) : BaseListAdapter<GoodAtGame, GoodAtGameViewHolder>(appExecutors, object : DiffUtil.ItemCallback<GoodAtGame>() {
    /**
     * A game whose id stays but whose fields change is rebound in place instead of being removed
     * and inserted.
     */
    override fun areItemsTheSame(oldItem: GoodAtGame, newItem: GoodAtGame) = oldItem.id == newItem.id
    override fun areContentsTheSame(oldItem: GoodAtGame, newItem: GoodAtGame) = oldItem == newItem
}) {

    fun setData(list: List<GoodAtGame>) = submitList(list)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = GoodAtGameViewHolder.create(parent, imageLoader, onClickListener)

    override fun onBindViewHolder(holder: GoodAtGameViewHolder, position: Int) = holder.bind(getItem(position))
}
