/*
 * Builds the view holder for a given view type around its item view.
 */
package com.netease.easybuddy.ui.base.adapter

import android.view.View

interface BaseMultiTypeViewHolderFactory {
    fun createViewHolder(viewType: Int, itemView: View): BaseMultiTypeViewHolder
}
