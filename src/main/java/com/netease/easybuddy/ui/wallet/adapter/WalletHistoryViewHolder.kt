/*
 * Renders one wallet history entry in a RecyclerView row: title, formatted time, signed amount
 * with two decimals, and a unit label picked by the account type fixed at construction. create
 * inflates the row and builds the holder, and bind must run for each item and re-registers the
 * long-press callback.
 */
package com.netease.easybuddy.ui.wallet.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.netease.easybuddy.R
import com.netease.easybuddy.im.time.getFormatDatetime
import com.netease.easybuddy.model.WalletHistoryItem

class WalletHistoryViewHolder(
    itemView: View,
    private val accountType: Int,
    private val onLongClickListener: (WalletHistoryItem, position: Int) -> Unit
) : RecyclerView.ViewHolder(itemView) {
    private val title: TextView = itemView.findViewById(R.id.title)
    private val date: TextView = itemView.findViewById(R.id.date)
    private val money: TextView = itemView.findViewById(R.id.money)
    private val coin: TextView = itemView.findViewById(R.id.coin)

    fun bind(historyItem: WalletHistoryItem?) {
        // A null item leaves the previous texts and listener in place, so a recycled row keeps its
        // old content.
        if (historyItem == null) {
            return
        }
        // account type 0 is shown in coins, any other in diamonds
        if (accountType == 0) {
            coin.text = "币"
        } else {
            coin.text = "钻石"
        }
        title.text = historyItem.dealTypeDesc
        date.text = getFormatDatetime(historyItem.presentTime)
        // Only strictly positive amounts get a plus sign: 3.5 shows "+3.50", -2 shows "-2.00" and
        // 0 shows "0.00".
        money.text = if (historyItem.money > 0) {
            "+" + String.format("%.2f", historyItem.money)
        } else {
            String.format("%.2f", historyItem.money)
        }
        itemView.setOnLongClickListener {
            // The position is read when the press happens, not at bind time, so it follows later
            // moves.
            onLongClickListener(historyItem, adapterPosition)
            true
        }
    }

    companion object {

        fun create(
            parent: ViewGroup,
            accountType: Int,
            onLongClickListener: (WalletHistoryItem, position: Int) -> Unit
        ): WalletHistoryViewHolder {
            // The parent is passed so its layout params apply, and attachToRoot is false because
            // RecyclerView adds the row itself.
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.deal_detail_list_item, parent, false)
            return WalletHistoryViewHolder(view, accountType, onLongClickListener)
        }
    }
}
