/*
 * Lists lucky-fish records on top of LinearLayoutAdapter, which receives a DiffUtil comparator and
 * the retry callback. Each holder shows the record's formatted time, user name and result text.
 * Tapping the name passes the record's userId to the userNameClickCallback supplied by the caller.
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
import com.netease.easybuddy.model.LuckyFishRecord
import com.netease.easybuddy.ui.order.LinearLayoutAdapter
import com.netease.easybuddy.util.onClick as setOnSafeClickListener

class LuckyFishRecordAdapter (
    retryCallback: () -> Unit,
    private val userNameClickCallback: (Long) -> Unit
) : LinearLayoutAdapter<LuckyFishRecord, LuckyFishRecordAdapter.ViewHolder>(COMPARATOR, retryCallback) {

    override fun onCreateContentViewHolder(parent: ViewGroup): ViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.lucky_fish_record_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindContentViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    /**
     * Declared inner so bind can reach the adapter's userNameClickCallback.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val time: TextView = itemView.findViewById(R.id.time)
        private val name: TextView = itemView.findViewById(R.id.name)
        private val desc: TextView = itemView.findViewById(R.id.desc)
        /**
         * A null record leaves the text and any click listener from an earlier bind in place.
         */
        fun bind(record: LuckyFishRecord?) {
            record?.let { record ->
                time.text = getFormatDatetime(record.time)
                name.text = record.userName
                desc.text = record.resultDesc
                /**
                 * The listener is set again on every bind, so a recycled holder reports the userId
                 * of the record it now shows, not one bound earlier.
                 */
                name.setOnSafeClickListener {
                    userNameClickCallback(record.userId)
                }
            }
        }
    }

    companion object {
        val COMPARATOR: DiffUtil.ItemCallback<LuckyFishRecord> =
            object : DiffUtil.ItemCallback<LuckyFishRecord>() {
                // Identity and contents both come from equals, so DiffUtil never reports an
                // in-place change; an altered record shows up as a removal plus an insertion.
                override fun areItemsTheSame(
                    oldItem: LuckyFishRecord,
                    newItem: LuckyFishRecord
                ): Boolean = oldItem == newItem

                override fun areContentsTheSame(
                    oldItem: LuckyFishRecord,
                    newItem: LuckyFishRecord
                ): Boolean = oldItem == newItem
            }
    }
}
