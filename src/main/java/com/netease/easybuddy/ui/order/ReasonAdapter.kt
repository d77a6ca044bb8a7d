/*
 * Shows a single-choice list of reasons flattened from several categories, where each category's
 * first reason also carries that category's heading. The constructor flattens the categories once,
 * and bind mirrors each reason's isSelect flag in its radio button. A tap clears every flag, sets
 * the tapped reason, redraws the list and passes that reason's id to onReasonClick.
 * unSelectAllReason clears the selection without calling back.
 */
package com.netease.easybuddy.ui.order

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.netease.easybuddy.R
import com.netease.easybuddy.model.Reason
import com.netease.easybuddy.model.ReasonCategory
import com.netease.easybuddy.util.onClick as debounceClick

class ReasonAdapter(reasonCategories: List<ReasonCategory>, private val onReasonClick: (Int) -> Unit) :
    RecyclerView.Adapter<ReasonAdapter.ViewHolder>() {
    /**
     * Categories with no reasons are skipped. Only the first reason of the category at index 0
     * starts selected, so if that category is empty, nothing is preselected. Title and isSelect
     * are set on the Reason objects themselves, which are then added to this list.
     */
    private val reasons = arrayListOf<Reason>().also {
        reasonCategories.forEachIndexed { index, item ->
            if (item.reasons.isNotEmpty()) {
                val reason = item.reasons[0]
                if (index == 0) {
                    reason.isSelect = true
                }
                reason.title = item.title
                reason.subTitle = item.subTitle
                it.addAll(item.reasons)
            }
        }
    }

    override fun getItemCount(): Int {
        return reasons.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.reason_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(reasons[position])
    }

    fun unSelectAllReason() {
        reasons.forEach {
            it.isSelect = false
        }
        notifyDataSetChanged()
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val reasonCategoryView = itemView.findViewById<View>(R.id.reasonCategory)
        private val reasonTitleView = itemView.findViewById<TextView>(R.id.reasonTitle)
        private val reasonTipView = itemView.findViewById<TextView>(R.id.reasonTip)
        private val reasonDescView = itemView.findViewById<RadioButton>(R.id.reason)
        fun bind(reason: Reason) {
            // The heading block collapses for reasons with no title. The constructor gives a title
            // to the first reason of each category.
            if (TextUtils.isEmpty(reason.title)) {
                reasonCategoryView.visibility = View.GONE
            } else {
                reasonCategoryView.visibility = View.VISIBLE
                reasonTitleView.text = reason.title
                reasonTipView.text = reason.subTitle
            }

            reasonDescView.text = reason.desc
            reasonDescView.isChecked = reason.isSelect
            reasonDescView.paint.isFakeBoldText = reason.isSelect

            // Selection lives in the shared list, not in the views. A full notifyDataSetChanged is
            // therefore needed so that the previously checked row, possibly off screen, rebinds
            // unchecked.
            reasonDescView.debounceClick {
                reasons.forEach {
                    it.isSelect = false
                }
                reason.isSelect = true
                notifyDataSetChanged()
                onReasonClick(reason.id)
            }
        }

    }
}
