/*
 * Lists string options as checkable rows and keeps the checked ones in a set that taps toggle.
 * getSelects returns the checked options in the list's order, not in the order they were checked.
 */
package com.netease.easybuddy.ui.apply

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.recyclerview.widget.RecyclerView
import com.netease.easybuddy.R

/** Options with check marks; defaultSelect starts checked. */
class MultiSelectAdapter(
    private val data: List<String>,
    defaultSelect: List<String>
) : RecyclerView.Adapter<MultiSelectAdapter.ViewHolder>() {
    /**
     * A default that is not among data stays in the set, but it is never shown and never returned
     * by getSelects.
     */
    private val selects = LinkedHashSet(defaultSelect)

    /** The checked options, in the order of the list. */
    fun getSelects(): List<String> = data.filter { selects.contains(it) }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.multi_select_item, parent, false) as CheckedTextView
    )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val option = data[position]
        holder.item.text = option
        holder.item.isChecked = selects.contains(option)
        holder.item.setOnClickListener {
            // remove returns false when the option was unchecked, and then the option is added
            // instead, so one tap flips the state either way.
            if (!selects.remove(option)) selects.add(option)
            // Rebinding the row redraws its check mark from the set.
            notifyItemChanged(holder.adapterPosition)
        }
    }

    override fun getItemCount() = data.size

    class ViewHolder(val item: CheckedTextView) : RecyclerView.ViewHolder(item)
}
