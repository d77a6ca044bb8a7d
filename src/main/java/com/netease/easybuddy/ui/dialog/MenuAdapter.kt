package com.netease.easybuddy.ui.dialog

import android.view.Menu
import android.view.MenuItem
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/** The visible items of a menu, one row each, with a divider under every row but the last. */
class MenuAdapter(menu: Menu, private val onClickListener: (menuItem: MenuItem) -> Unit) :
    RecyclerView.Adapter<MenuItemViewHolder>() {

    private val items = (0 until menu.size()).map { menu.getItem(it) }.filter { it.isVisible }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = MenuItemViewHolder.create(parent, onClickListener)

    override fun onBindViewHolder(holder: MenuItemViewHolder, position: Int) = holder.bind(items[position], position < items.size - 1)

    override fun getItemCount() = items.size
}
