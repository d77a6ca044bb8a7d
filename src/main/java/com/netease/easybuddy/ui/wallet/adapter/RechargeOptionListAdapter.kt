/*
 * Shows recharge options as a single-selection list and reports the picked option. BaseListAdapter
 * diffs submitted lists with the id-based callback. Each holder binds the price, the amount, an
 * optional coupon tag and a unit label chosen by type. currentSelection is shared by every holder
 * and by getSelection. A click on a row's background moves it, rebinds all rows so only one stays
 * highlighted, then passes the selected item to onItemSelected.
 */
package com.netease.easybuddy.ui.wallet.adapter

import com.netease.easybuddy.util.onClick
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.android.example.github.AppExecutors
import com.netease.easybuddy.R
import com.netease.easybuddy.model.RechargeOption
import com.netease.easybuddy.ui.base.BaseListAdapter

class RechargeOptionListAdapter(
        val type:Int,
        val appExecutors: AppExecutors,
       val onItemSelected:(RechargeOption)->Unit
) :
        BaseListAdapter<RechargeOption, RechargeOptionListAdapter.RechargeOptionViewHolder>(
                appExecutors,
                diffCallback = object : DiffUtil.ItemCallback<RechargeOption>() {
                    /**
                     * Identity is the id alone, so an option that keeps its id but changes its
                     * money fields is rebound in place.
                     */
                    override fun areItemsTheSame(oldItem: RechargeOption, newItem: RechargeOption): Boolean {
                        return oldItem.id == newItem.id
                    }

                    /**
                     * Only id and the three money fields count; changes to any other field trigger
                     * no rebind.
                     */
                    override fun areContentsTheSame(oldItem: RechargeOption, newItem: RechargeOption): Boolean {
                        return oldItem.id == newItem.id &&
                                oldItem.rechargeMoney == newItem.rechargeMoney &&
                                oldItem.incomeMoney == newItem.incomeMoney &&
                                oldItem.couponMoney == newItem.couponMoney
                    }
                }
        ) {

    // Adapter position of the highlighted option. It starts at 0 and changes only through a click
    // in bind, not when a new list is submitted.
    private var currentSelection = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RechargeOptionViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.recharge_option_list_item,parent,false)
        return RechargeOptionViewHolder(view)
    }

    override fun onBindViewHolder(holder: RechargeOptionViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    // The list must be non-empty and currentSelection must be below its size, or getItem fails.
    fun getSelection():RechargeOption{
        return getItem(currentSelection)
    }


    inner class RechargeOptionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val background: Button = itemView.findViewById(R.id.background)
        private val amount: TextView = itemView.findViewById(R.id.amount)
        private val tag:TextView = itemView.findViewById(R.id.tag)
        private val rmb:TextView = itemView.findViewById(R.id.rmb)
        private val coin:TextView = itemView.findViewById(R.id.coin)
        fun bind(rechargeOption: RechargeOption) {
            // Any nonzero type gets the first label; 0 gets the second.
            if(type!=0)
                coin.setText("钻石")
            else
                coin.setText("币")
            // Only amount compares positions; the other three views copy its selected state, so
            // one check drives the whole highlight.
            amount.setSelected(adapterPosition==currentSelection)
            // Whole numbers drop the decimals: 30.0 becomes 30, which equals 30.0, so "¥30" is
            // shown. 30.5 becomes 30, which differs, so "¥30.5" is shown.
            if(rechargeOption.rechargeMoney.toInt().toDouble()==rechargeOption.rechargeMoney){
                rmb.setText("¥${rechargeOption.rechargeMoney.toInt()}")
            }
            else
                rmb.setText("¥${rechargeOption.rechargeMoney}")
            if(rechargeOption.incomeMoney.toInt().toDouble()==rechargeOption.incomeMoney){
                amount.setText(rechargeOption.incomeMoney.toInt().toString())
            }
            else
                amount.setText(rechargeOption.incomeMoney.toString())

            rmb.setSelected(amount.isSelected)
            background.setSelected(amount.isSelected)
            coin.setSelected(amount.isSelected)
            // Zero or negative coupons hide the tag, and GONE is set explicitly so a reused row
            // cannot keep an old tag.
            if(rechargeOption.couponMoney>0){
                tag.setVisibility(View.VISIBLE)
                if(rechargeOption.couponMoney.toInt().toDouble()==rechargeOption.couponMoney){
                    tag.setText("送${rechargeOption.couponMoney.toInt()}币")
                }
                else{
                    tag.setText("送${rechargeOption.couponMoney}币")
                }
             }
            else{
                tag.setVisibility(View.GONE)
            }
                // adapterPosition is read when the click happens, not when the row was bound.
                background.onClick {
                    if(currentSelection!=adapterPosition){
                        // A negative position means the holder is no longer tied to an item, so
                        // the selection stays put. notifyDataSetChanged rebinds every row so the
                        // old row loses its highlight.
                        if(adapterPosition>=0){
                            currentSelection=adapterPosition
                            notifyDataSetChanged()
                        }
                    }
                    // This runs on every click, including a tap on the row already selected and a
                    // click skipped for a negative position, which reports the earlier selection.
                    onItemSelected(getSelection())
                }



        }

    }
}
