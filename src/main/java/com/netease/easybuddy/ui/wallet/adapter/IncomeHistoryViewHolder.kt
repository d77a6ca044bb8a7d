/*
 * Shows one income record in a list row, with its title, time, optional note and signed amount.
 * The unit label depends on the account type. create inflates the row layout, and bind fills it
 * each time the holder is reused.
 */
package com.netease.easybuddy.ui.wallet.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.netease.easybuddy.R
import com.netease.easybuddy.im.time.getFormatDatetime
import com.netease.easybuddy.model.IncomeHistoryItem

class IncomeHistoryViewHolder(itemView: View, private val accountType: Int,
                              private val onLongClickListener: (data: IncomeHistoryItem, position : Int) -> Unit) :
    RecyclerView.ViewHolder(itemView) {
    private val title : TextView = itemView.findViewById(R.id.title)
    private val date : TextView = itemView.findViewById(R.id.date)
    private val money : TextView = itemView.findViewById(R.id.money)
    private val comment : TextView = itemView.findViewById(R.id.comment)
    private val coin : TextView = itemView.findViewById(R.id.coin)

    fun bind(historyItem : IncomeHistoryItem?) {
        // A null record leaves every view as it was from the previous binding.
        historyItem?.let {
            // Account type 0 gets one unit label, and every other value gets the other label.
            if (accountType == 0) {
                coin.text = "币"
            } else {
                coin.text = "星光"
            }
            title.text = historyItem.dealTypeDesc
            date.text = getFormatDatetime(historyItem.presentTime)
            // Visibility is set in both branches because recycled holders keep the state from
            // their previous record.
            if (historyItem.comment.isNullOrEmpty()) {
                comment.visibility = View.GONE
            } else {
                comment.visibility = View.VISIBLE
                comment.text = historyItem.comment
            }
            // Only positive amounts get a plus sign. Negative values already carry their minus
            // from formatting, so 12.5 shows as "+12.50", -3 as "-3.00" and 0 as "0.00". The
            // decimal separator follows the default locale.
            if (historyItem.money > 0) {
                money.text = "+${String.format("%.2f", historyItem.money)}"
            } else {
                money.text = String.format("%.2f", historyItem.money)
            }
            itemView.setOnLongClickListener {
                // The position is read when the click happens, not at bind time, so it reflects
                // rows removed since binding. Returning true consumes the long press.
                onLongClickListener(historyItem, this.adapterPosition)
                true
            }
        }
    }
    companion object {
        fun create(parent : ViewGroup, accountType: Int, onLongClickListener: (data: IncomeHistoryItem, position : Int) -> Unit) : IncomeHistoryViewHolder {
            return IncomeHistoryViewHolder(
                LayoutInflater.from(parent.context)
                .inflate(R.layout.deal_detail_list_item, parent, false), accountType, onLongClickListener)
        }
    }
}
