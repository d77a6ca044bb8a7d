/*
 * Builds a list of gift records in which some rows show a month label, and tells a sticky-header
 * item decoration where those labels are. Each loaded batch goes to appendData, which walks the
 * records in order and stores one flag per position: true when the record's month differs from the
 * one before it. Binding and the sticky-header callbacks all read these flags by adapter position.
 * Because of this, appendData and clearData must be called in step with the loads the underlying
 * list receives, or the flags stop matching the items.
 */
package com.netease.easybuddy.ui.chatroom.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.netease.easybuddy.R
import com.netease.easybuddy.im.time.getFormatDatetime
import com.netease.easybuddy.im.time.getMonthString
import com.netease.easybuddy.model.GiftRecord
import com.netease.easybuddy.ui.order.LinearLayoutAdapter
import com.netease.easybuddy.ui.wallet.adapter.StickHeaderItemDecoration.StickyHeaderInterface

/**
 * Adapter for displaying a list of [GiftRecord]s with sticky month headers.
 */
class GiftDealAdapter(retryCallback: () -> Unit) :
    LinearLayoutAdapter<GiftRecord, GiftDealAdapter.ViewHolder>(GIFT_RECORD_COMPARATOR, retryCallback),
    StickyHeaderInterface {
    companion object {
        /**
         * Plain equality is used for both checks, so a record whose fields change counts as a
         * different item rather than an updated one.
         */
        val GIFT_RECORD_COMPARATOR = object : DiffUtil.ItemCallback<GiftRecord>() {
            override fun areItemsTheSame(oldItem: GiftRecord, newItem: GiftRecord): Boolean =
                oldItem == newItem

            override fun areContentsTheSame(oldItem: GiftRecord, newItem: GiftRecord): Boolean =
                oldItem.equals(newItem)
        }
    }

    private var lastVisibleMouth: String? = null
    // One flag per item: true where the item starts a new month
    private val headerData: ArrayList<Boolean> = ArrayList()
    /**
     * The last month string carries over between calls, so a batch that starts in the same month
     * as the previous batch's last record gets no new header. For example, records from March,
     * March and April give true, false, true.
     */
    fun appendData(data: List<GiftRecord>) {
        for (item in data) {
            if (lastVisibleMouth != getMonthString(item.createTime)) {
                lastVisibleMouth = getMonthString(item.createTime)
                headerData.add(true)
            } else {
                headerData.add(false)
            }
        }
    }

    /**
     * Resetting the last month to null makes the first record after a reload a header again.
     */
    fun clearData() {
        headerData.clear()
        lastVisibleMouth = null
    }

    override fun onCreateContentViewHolder(parent: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.gift_record_list_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindContentViewHolder(holder: ViewHolder, position: Int) {
        // Positions that have no flag yet are bound without a header.
        holder.bind(getItem(position), if(position >= headerData.size) false else headerData[position])
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val header = view.findViewById<View>(R.id.header)
        private val date = view.findViewById<TextView>(R.id.date)
        private val time = view.findViewById<TextView>(R.id.time)
        private val title = view.findViewById<TextView>(R.id.title)
        private val charm = view.findViewById<TextView>(R.id.charm)

        @SuppressLint("SetTextI18n")
        fun bind(item: GiftRecord?, isHeader: Boolean) {
            item?.let {
                if (isHeader) {
                    header.visibility = View.VISIBLE
                }else{
                    header.visibility = View.GONE
                }
                date.text = getMonthString(item.createTime)
                charm.text = item.charm.toString()
                title.text = item.dealDesc
                time.text = getFormatDatetime(item.createTime)
            }
        }
    }

    /**
     * Walks back from the item to the nearest flagged position. With flags true, false, false,
     * true, position 2 gives 0 and position 3 gives 3. Position 0 and out-of-range positions give
     * 0.
     */
    override fun getHeaderPositionForItem(itemPosition: Int): Int {
        if (itemPosition < 1 || itemPosition >= headerData.size){
            return 0
        }
        for (index in itemPosition downTo  0 ) {
            if (headerData[index]) {
                return index
            }
        }
        return 0
    }

    override fun bindHeaderData(header: View, headerPosition: Int) {
        val mouth = header.findViewById<TextView>(R.id.date)
        // If no item exists at that position yet, the header keeps whatever text it already had.
        val time = getItem(headerPosition)
        if (time != null) {
            mouth.text = getMonthString(time.createTime)
        }
    }

    override fun isHeader(itemPosition: Int):Boolean {
        if (itemPosition < headerData.size) {
            return headerData[itemPosition]
        }
        return false;
    }

    override fun footerBackgroundColor(): Int {
        return Color.WHITE
    }

    override fun getHeaderLayout(headerPosition: Int): Int {
        return R.layout.wallet_history_list_header
    }
}
