/*
 * Shows lottery records in a RecyclerView list built on LinearLayoutAdapter, which receives a
 * DiffUtil comparator and the retry callback. The base adapter gets content holders through
 * onCreateContentViewHolder and onBindContentViewHolder. Each holder fills its time, description
 * and type views from one record.
 */
package com.netease.easybuddy.ui.lottery.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.netease.easybuddy.R
import com.netease.easybuddy.im.time.getFormatDatetime
import com.netease.easybuddy.model.LotteryRecord
import com.netease.easybuddy.ui.order.LinearLayoutAdapter

/**
 * retryCallback is only forwarded to the base adapter; this class never calls it.
 */
class LotteryRecordAdapter (
    retryCallback: () -> Unit
) : LinearLayoutAdapter<LotteryRecord, LotteryRecordAdapter.ViewHolder>(MOMENT_COMPARATOR, retryCallback) {

    override fun onCreateContentViewHolder(parent: ViewGroup): ViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.lottery_record_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindContentViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val time: TextView = itemView.findViewById(R.id.time)
        private val desc: TextView = itemView.findViewById(R.id.desc)
        private val type: TextView = itemView.findViewById(R.id.type)
        /**
         * A null record leaves all three views showing whatever they held before.
         */
        fun bind(record: LotteryRecord?) {
            record?.let { record ->
                time.text = getFormatDatetime(record.time)
                desc.text = record.desc
                /**
                 * Only type 0 gets the first label; every other value, negatives included, gets
                 * the second.
                 */
                if (record.type == 0) {
                    type.text = "普通抽奖"
                } else {
                    type.text = "高级抽奖"
                }
            }
        }
    }

    companion object {
        val MOMENT_COMPARATOR: DiffUtil.ItemCallback<LotteryRecord> =
            object : DiffUtil.ItemCallback<LotteryRecord>() {
                // Both checks use equals, so a record whose equals result differs is treated as a
                // different item rather than an updated one.
                override fun areItemsTheSame(
                    oldItem: LotteryRecord,
                    newItem: LotteryRecord
                ): Boolean = oldItem == newItem

                override fun areContentsTheSame(
                    oldItem: LotteryRecord,
                    newItem: LotteryRecord
                ): Boolean = oldItem == newItem
            }
    }
}
