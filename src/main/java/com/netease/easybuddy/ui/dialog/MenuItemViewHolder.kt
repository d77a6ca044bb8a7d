/*
 * Holds one row of a bottom-menu list. create() inflates the row layout, and bind() puts the
 * item's title on the button, sends clicks to the shared listener with that item, and shows or
 * hides the divider as the caller asks.
 */
package com.netease.easybuddy.ui.dialog

import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.netease.easybuddy.R
import com.netease.easybuddy.util.onClick

class MenuItemViewHolder(itemView: View, val onClickListener: (menuItem: MenuItem) -> Unit) :
    RecyclerView.ViewHolder(itemView) {

    private val titleButton: Button = itemView.findViewById(R.id.title) as Button
    private val divider: View = itemView.findViewById(R.id.divider) as View

    fun bind(menuItem: MenuItem, showDivider: Boolean) {
        titleButton.text = menuItem.title
        // Set again on each bind, so a reused holder reports the item it currently shows.
        titleButton.onClick {
            onClickListener.invoke(menuItem)
        }
        if (showDivider) {
            divider.visibility = View.VISIBLE
        } else {
            divider.visibility = View.GONE
        }
    }

    companion object {
        fun create(parent: ViewGroup, onClickListener: (menuItem: MenuItem) -> Unit): MenuItemViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.dialog_bottom_menu_item, parent, false)
            return MenuItemViewHolder(view, onClickListener)
        }
    }
}
