/*
 * Shows a mutable list of coupons as rows in one of two modes set at construction: a manage mode
 * with send and delete buttons, and a select mode where tapping a row toggles a single checked
 * coupon. The chosen row is kept as an adapter position in currentSelection, which bind reads to
 * set each checkbox, getSelection reads back, and changes are reported through onCouponSelected.
 * Deleting is left to the onDeleteClicked callback, which gets the position and row view;
 * removeItem then updates the shared list and tells the RecyclerView.
 */
package com.netease.easybuddy.ui.buddycoupon.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.netease.easybuddy.R
import com.netease.easybuddy.model.BuddyCoupon
import com.netease.easybuddy.util.formatAsMoney
import com.netease.easybuddy.util.onClick

class BuddyCouponListAdapter(
    val forSelect: Boolean,
    val items: MutableList<BuddyCoupon>,
    val onSendClicked: (BuddyCoupon) -> Unit,
    val onDeleteClicked: (BuddyCoupon, pos: Int, itemView: View) -> Unit,
    val onCouponSelected: (coupon: BuddyCoupon?) -> Unit
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Adapter position of the checked row, or -1 when none is checked.
     */
    private var currentSelection: Int = -1
    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.buddy_coupon_list_item, parent, false)
        return BuddyCouponHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as BuddyCouponHolder).bind(items[position])
    }

    inner class BuddyCouponHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val validTime = itemView.findViewById<TextView>(R.id.validTime)
        val useCondition = itemView.findViewById<TextView>(R.id.userCondition)
        val money = itemView.findViewById<TextView>(R.id.money)
        val sentCount = itemView.findViewById<TextView>(R.id.sentCount)
        val send = itemView.findViewById<View>(R.id.send)
        val delete = itemView.findViewById<View>(R.id.delete)
        val checkbox = itemView.findViewById<CheckBox>(R.id.checkbox)


        fun bind(coupon: BuddyCoupon) {
            // Alpha is reset on every bind so a recycled row does not keep an alpha change made
            // elsewhere.
            itemView.alpha = 1f
            validTime.text = "有效期${coupon.validDays}天"
            useCondition.text = coupon.usageTip
            sentCount.text = "已赠送${coupon.sentCount}张"
            money.text = coupon.money.toFloat().formatAsMoney()
            // The sent-count label is hidden when no coupons of this kind have been given.
            if (coupon.sentCount == 0) {
                sentCount.visibility = View.GONE
            } else {
                sentCount.visibility = View.VISIBLE
            }
            // In select mode the row itself takes taps and the checkbox is shown; in manage mode
            // only the send and delete buttons act.
            if (forSelect) {
                send.visibility = View.GONE
                delete.visibility = View.GONE
                checkbox.visibility = View.VISIBLE
                itemView.isClickable = true
            } else {
                send.visibility = View.VISIBLE
                delete.visibility = View.VISIBLE
                checkbox.visibility = View.GONE
                itemView.isClickable = false
            }
            // Checked state comes from position on every bind, so a recycled holder never shows
            // another row's check.
            checkbox.isChecked = adapterPosition == currentSelection
            send.onClick {
                onSendClicked(coupon)
            }
            delete.onClick {
                onDeleteClicked(coupon, adapterPosition, itemView)
            }
            itemView.onClick {
                if (!forSelect) return@onClick
                // Tapping the checked row clears the selection and unchecks only this row. Picking
                // another row needs notifyDataSetChanged so the old row is bound again and
                // unchecked: with row 2 checked, tapping row 4 sets currentSelection to 4, and row
                // 2 then binds as unchecked.
                if (adapterPosition == currentSelection) {
                    currentSelection = -1
                    checkbox.isChecked = false
                    onCouponSelected(null)
                } else {
                    currentSelection = adapterPosition
                    onCouponSelected(coupon)
                    notifyDataSetChanged()
                }
            }
        }
    }

    fun removeItem(position: Int) {
        items.removeAt(position)
        notifyItemRemoved(position)
    }

    /**
     * get selected coupon
     */
    fun getSelection() : BuddyCoupon? {
        // Returns null when nothing is selected or the stored position lies outside the list.
        return if (currentSelection in 0 until items.size) items.get(currentSelection) else null
    }
}
