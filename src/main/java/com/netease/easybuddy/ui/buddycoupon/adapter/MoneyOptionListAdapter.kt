/*
 * Shows a list of preset money amounts followed by one trailing custom cell, tracks which cell is
 * selected and reports the chosen amount. The adapter and its inner holder share two fields:
 * selectedPosition and otherOption. onBindViewHolder hands each holder its amount, using -1.0 for
 * the custom cell, and bind reads the shared state to style and label the cell. Clicking a preset
 * selects it and clears the custom value, while clicking the custom cell calls
 * onOtherOptionClicked. selectOtherOption stores an entered value and moves the selection to match
 * it.
 */
package com.netease.easybuddy.ui.buddycoupon.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.netease.easybuddy.R
import com.netease.easybuddy.util.formatDropTrailingZero
import com.netease.easybuddy.util.onClick as setThrottledClick

class MoneyOptionListAdapter(val items: List<Double>, val onOtherOptionClicked: () -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Index into items, or items.size when the custom cell is selected; with an empty items list
     * the initial 0 already means the custom cell.
     */
    private var selectedPosition = 0

    /**
     * Other option with user entered value
     */
    private var otherOption: Double? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return MoneyOptionHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.coupon_money_option_list_item, parent, false)
        )
    }

    override fun getItemCount(): Int {
        // The extra row is the custom cell after the presets.
        return items.size + 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Any negative amount makes bind treat the cell as the custom one.
        val selectedOption = if (position < items.size) {
            items[position]
        } else {
            -1.0
        }
        (holder as MoneyOptionHolder).bind(selectedOption)
    }

    fun selectOtherOption(money: Double) {
        // A value equal to a preset selects that preset instead; with items [10.0, 20.0], 20.0
        // selects index 1 and clears otherOption, while 25.0 selects index 2 and shows 25.
        items.forEachIndexed { index, amount ->
            if(amount == money) {
                otherOption = null
                selectedPosition = index
                notifyDataSetChanged()
                return
            }
        }
        otherOption = money
        selectedPosition = items.size
        notifyDataSetChanged()
    }

    fun getSelectedOption(): Double {
        return if (selectedPosition < items.size) {
            items[selectedPosition]
        } else {
            // Yields 0.0 when the custom cell is selected but no value has been entered yet.
            otherOption?:0.0
        }
    }

    inner class MoneyOptionHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val moneyText = itemView.findViewById<TextView>(R.id.money)
        private val backgroundView = itemView.findViewById<TextView>(R.id.background)
        private val unitView = itemView.findViewById<View>(R.id.unit)

        fun bind(amount: Double) {
            // adapterPosition is compared, so after notifyDataSetChanged every rebound row
            // reflects the current selection.
            backgroundView.isSelected = selectedPosition == adapterPosition
            moneyText.isSelected = backgroundView.isSelected
            unitView.isSelected = backgroundView.isSelected

            if (amount < 0) {
                if(otherOption != null) {
                    unitView.visibility = View.VISIBLE
                    moneyText.text = otherOption?.formatDropTrailingZero()
                    backgroundView.text = ""
                } else {
                    unitView.visibility = View.GONE
                    moneyText.text = ""
                    backgroundView.text = "自定义"
                }
            } else {
                unitView.visibility = View.VISIBLE
                moneyText.text = amount.formatDropTrailingZero()
                backgroundView.text = ""
            }

            // 50L is the throttle interval passed to setThrottledClick.
            backgroundView.setThrottledClick(50L) {
                if (adapterPosition != selectedPosition && adapterPosition < items.size) {
                    selectedPosition = adapterPosition
                    otherOption = null
                    notifyDataSetChanged()
                }

                //Other option to custom value should be triggered from click action even if it is selected
                if (adapterPosition == items.size) {
                    onOtherOptionClicked()
                }
            }
        }
    }
}
