package com.netease.easybuddy.ui.base.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * A list of mixed rows: each item's viewType picks the layout (layoutFactory) and the holder
 * (viewHolderFactory). Subclasses change items and notify themselves.
 */
abstract class BaseMultiTypeListAdapter(
    private val viewHolderFactory: BaseMultiTypeViewHolderFactory,
    private val layoutFactory: BaseMultiTypeLayoutFactory
) : RecyclerView.Adapter<BaseMultiTypeViewHolder>() {

    protected val items = ArrayList<BaseMultiTypeListItem>()

    override fun getItemViewType(position: Int): Int = items[position].viewType()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseMultiTypeViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(layoutFactory.layoutId(viewType), parent, false)
        return viewHolderFactory.createViewHolder(viewType, itemView)
    }

    override fun onBindViewHolder(holder: BaseMultiTypeViewHolder, position: Int) = holder.bind(items[position])

    override fun getItemCount(): Int = items.size
}
