package com.netease.easybuddy.ui.base.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A row of a BaseMultiTypeListAdapter; bind fills it from the item at its position.
 */
abstract class BaseMultiTypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun bind(item: BaseMultiTypeListItem)
}
