/*
 * Offers a row of day counts as single-choice options and reports the chosen count through
 * getSelectedOption. The adapter keeps only the selected index. Each holder reads that index when
 * it binds to set the highlight on its views, and writes it when tapped. Changing the selection
 * rebinds every row so that exactly one row shows as selected.
 */
package com.netease.easybuddy.ui.buddycoupon.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.netease.easybuddy.R
import com.netease.easybuddy.util.onClick as setOnDebouncedClick

class ValidDaysOptionListAdapter(
    val items: List<Int>
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Starts at 0, so the first option is selected before any tap, and it stays within bounds only
     * while items is non-empty.
     */
    private var selectedPosition = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.coupon_validtime_option_list_item, parent, false)
        return MoneyOptionHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as MoneyOptionHolder).bind(items[position])
    }

    /**
     * Reads the option at the current index, so an empty items list makes this throw instead of
     * returning a default.
     */
    fun getSelectedOption(): Int = items[selectedPosition]

    inner class MoneyOptionHolder(
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {
        private val daysView: TextView = itemView.findViewById(R.id.days)
        private val backgroundView: TextView = itemView.findViewById(R.id.background)
        private val unitView: View = itemView.findViewById(R.id.unit)

        fun bind(item: Int) {
            // The selected state is set on every bind, not only on selected rows, so recycled
            // holders lose a highlight left over from an earlier position.
            backgroundView.isSelected = selectedPosition == adapterPosition
            daysView.isSelected = backgroundView.isSelected
            unitView.isSelected = backgroundView.isSelected
            daysView.text = item.toString()

            // Select this option on click and refresh the list to update the highlight
            backgroundView.setOnDebouncedClick(50L) {
                // Tapping the row that is already selected does nothing. Otherwise, for example
                // with 0 selected and row 2 tapped, the index becomes 2 and all rows rebind, which
                // clears the highlight on row 0.
                if (adapterPosition != selectedPosition) {
                    selectedPosition = adapterPosition
                    notifyDataSetChanged()
                }
            }
        }
    }
}
