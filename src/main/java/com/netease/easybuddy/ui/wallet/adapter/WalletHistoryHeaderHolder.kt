/*
 * Holds a month header row of the wallet history list, inflated from wallet_history_list_header. A
 * null title leaves the date text as it was, so a recycled holder keeps its previous title.
 */
package com.netease.easybuddy.ui.wallet.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.netease.easybuddy.R

class WalletHistoryHeaderHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val date = itemView.findViewById<View>(R.id.date) as TextView

    fun bind(title: String?) {
        title?.let {
            date.text = it
        }
    }


    companion object {
        fun create(parent: ViewGroup): WalletHistoryHeaderHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.wallet_history_list_header, parent, false)
            return WalletHistoryHeaderHolder(view)
        }
    }
}
