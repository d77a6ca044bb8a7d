/*
 * Lists banks in a RecyclerView. The DiffUtil callback passed to BaseListAdapter matches rows by
 * bank code and counts a row as unchanged while its name matches. Each BankViewHolder fills an
 * icon and a name from one BankInfo, and a tap on a row hands that BankInfo to the optional
 * onItemClicked callback.
 */
package com.netease.easybuddy.ui.wallet.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.android.example.github.AppExecutors
import com.netease.easybuddy.R
import com.netease.easybuddy.model.BankInfo
import com.netease.easybuddy.ui.base.BaseListAdapter
import com.netease.easybuddy.util.ImageLoader
import com.netease.easybuddy.util.onClick as click

class BankListAdapter(private val appExecutors: AppExecutors, val imageLoader: ImageLoader, val onItemClicked: ((BankInfo) -> Unit)?):
   BaseListAdapter<BankInfo, BankListAdapter.BankViewHolder>(appExecutors, object : DiffUtil.ItemCallback<BankInfo>() {
    override fun areItemsTheSame(oldItem: BankInfo, newItem: BankInfo): Boolean =
        oldItem.code == newItem.code

    override fun areContentsTheSame(oldItem: BankInfo, newItem: BankInfo): Boolean =
        oldItem.name == newItem.name

}) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BankViewHolder {
        return BankViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.bank_list_item, parent, false))
    }

    override fun onBindViewHolder(holder: BankViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class BankViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        private val icon: ImageView = itemView.findViewById(R.id.icon)
        private val name: TextView = itemView.findViewById(R.id.name)

        fun bind(bankInfo: BankInfo) {
            val iconUrl = bankInfo.icon
            // The image is loaded only when the bank has an icon URL; when it is null, the
            // ImageView is left as it was.
            iconUrl?.let {
                imageLoader.load(it, icon)
            }
            name.text = bankInfo.name

            // The listener is set again on every bind, so a recycled row reports the bank it now
            // shows rather than the one it showed before; with onItemClicked null, the tap does
            // nothing.
            itemView.click {
                onItemClicked?.invoke(bankInfo)
            }
        }
    }
}
