/*
 * Shows coupons in a RecyclerView and, when forSelect is true, lets the user pick at most one of
 * them. The single choice is kept in currentSelection as an adapter position, with -1 meaning
 * none. Both setSelection and row taps change it and then call notifyDataSetChanged so every bound
 * row redraws its check button, and the selection property turns the position back into a
 * CouponItem. CouponViewHolder.bind fills in the dates, amount, usage tip and labels, and fades
 * coupons that are not enabled.
 */
package com.netease.easybuddy.ui.wallet.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.android.example.github.AppExecutors
import com.netease.easybuddy.R
import com.netease.easybuddy.im.time.formatDate
import com.netease.easybuddy.im.time.getLastDayPmSelevenMilliseconds
import com.netease.easybuddy.model.CouponItem
import com.netease.easybuddy.ui.base.BaseListAdapter
import com.netease.easybuddy.util.onClick as click

class CouponListAdapter(private val appExecutors: AppExecutors, val forSelect: Boolean): BaseListAdapter<CouponItem, CouponListAdapter.CouponViewHolder>(appExecutors, object : DiffUtil.ItemCallback<CouponItem>() {

    override fun areContentsTheSame(oldItem: CouponItem, newItem: CouponItem): Boolean =
        oldItem.id == newItem.id

    override fun areItemsTheSame(oldItem: CouponItem, newItem: CouponItem): Boolean =
        oldItem.id == newItem.id

}) {

    // -1 means nothing is chosen; any other value is read as a position in the current list.
    private var currentSelection: Int = -1

    // Set to true by a row tap; nothing in this adapter sets it back to false.
    var userInteracted = false
    val selection: CouponItem?
        get() {
            // getItem is called with the stored position, so that value must still be inside the
            // current list.
            return if (currentSelection < 0) null else getItem(currentSelection)
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CouponViewHolder =
        CouponViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.coupon_list_item, parent, false))

    override fun onBindViewHolder(holder: CouponViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    fun setSelection(index: Int) {
        currentSelection = index
        // Rebinds all rows so that both the previously selected row and the newly selected row
        // update their check state.
        notifyDataSetChanged()
    }

    inner class CouponViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        private val validTime: TextView = itemView.findViewById(R.id.validTime)
        private val label: View = itemView.findViewById(R.id.label)
        private val money: TextView = itemView.findViewById(R.id.money)
        private val check: Button = itemView.findViewById(R.id.check)
        private val coin: TextView = itemView.findViewById(R.id.coin)
        private val categoryDesc: TextView = itemView.findViewById(R.id.categoryDesc)
        private val name: TextView = itemView.findViewById(R.id.name)
        private val condition: TextView = itemView.findViewById(R.id.condition)
        private val header: View = itemView.findViewById(R.id.header)
        private val couponView: View = itemView.findViewById(R.id.couponView)

        fun bind(couponItem: CouponItem) {
            validTime.text = "${formatDate(couponItem.beginTime, "")} - ${formatDate(couponItem.endTime, "")}"
            // The header appears only for a coupon that is both flagged isFirstCannotAccess and
            // not enabled.
            if (couponItem.isFirstCannotAccess && !couponItem.enabled) {
                header.visibility = VISIBLE
            } else {
                header.visibility = GONE
            }

            if (couponItem.enabled) {
                couponView.alpha = 1.0f
            } else {
                couponView.alpha = 0.5f
            }

            // Whole amounts drop the decimal part: 5.0 shows as "5", while 5.5 shows as "5.5".
            if (couponItem.money % 1.0 == 0.0) {
                money.text = "${couponItem.money.toInt()}"
            } else {
                money.text = "${couponItem.money}"
            }
            if (TextUtils.isEmpty(couponItem.usageTip)) {
                condition.visibility = GONE
            } else {
                condition.visibility = VISIBLE
                condition.text = couponItem.usageTip
            }

            coin.text = ""
            categoryDesc.text = couponItem.categoryDesc
            name.text = couponItem.name
            // The label is shown once the current time reaches the value
            // getLastDayPmSelevenMilliseconds returns for the coupon's endTime.
            if (System.currentTimeMillis() >= getLastDayPmSelevenMilliseconds(couponItem.endTime)) {
                label.visibility = VISIBLE
            } else {
                label.visibility = GONE
            }
            if (forSelect) {
                check.visibility =  VISIBLE
                check.isSelected =  (currentSelection == adapterPosition)

                if (couponItem.enabled) {
                    itemView.click {
                        userInteracted = true
                        // Tapping the selected row again clears the choice to -1, and tapping
                        // another row moves the choice there: with 2 selected, tapping 2 gives -1
                        // and tapping 4 gives 4.
                        if (currentSelection != adapterPosition) {
                            currentSelection = adapterPosition
                        } else {
                            currentSelection = -1
                        }
                        notifyDataSetChanged()
                    }
                } else {
                    // Clearing the listener matters because views are recycled: without it, a
                    // disabled coupon could keep the click handler set for an enabled coupon shown
                    // earlier in the same view.
                    itemView.setOnClickListener (null)
                }

            } else {
                check.visibility = GONE
            }




        }

    }
}
