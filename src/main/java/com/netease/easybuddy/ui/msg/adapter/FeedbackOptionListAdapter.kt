/*
 * Lists feedback options as check boxes and lets the user pick exactly one. Diffing runs through
 * the base adapter with the callback below, while the current choice lives in selectedItem, not in
 * the items. A click on a new option records it, reports it to onItemSelected, and rebinds every
 * row so that only this option stays checked.
 */
package com.netease.easybuddy.ui.msg.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.android.example.github.AppExecutors
import com.netease.easybuddy.R
import com.netease.easybuddy.model.FeedbackOption
import com.netease.easybuddy.ui.base.BaseListAdapter
import com.netease.easybuddy.util.onClick as setOnClick

class FeedbackOptionListAdapter(
    val appExecutors: AppExecutors,
    val onItemSelected: (FeedbackOption) -> Unit
) : BaseListAdapter<FeedbackOption, FeedbackOptionListAdapter.FeedbackOptionViewHolder>(
    appExecutors,
    object : DiffUtil.ItemCallback<FeedbackOption>() {
        override fun areItemsTheSame(oldItem: FeedbackOption, newItem: FeedbackOption): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(
            oldItem: FeedbackOption,
            newItem: FeedbackOption
        ): Boolean {
            // Selection is not part of the compared contents, so a change of selection is redrawn
            // by notifyDataSetChanged, not by a list diff.
            return oldItem.id == newItem.id && oldItem.desc == newItem.desc
        }
    }
) {

    // Null until the first click and set only from a row click. Bind compares it by id, so an
    // equal option from a new list stays checked.
    var selectedItem: FeedbackOption? = null
        private set

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeedbackOptionViewHolder {
        return FeedbackOptionViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.feedback_option_list_item, parent, false)
        )
    }

    override fun onBindViewHolder(holder: FeedbackOptionViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class FeedbackOptionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val checkBox = itemView.findViewById<View>(R.id.checkBox) as CheckBox

        fun bind(feedbackOption: FeedbackOption) {
            checkBox.text = feedbackOption.desc
            checkBox.isChecked = selectedItem?.id == feedbackOption.id
            checkBox.setOnClick {
                if (selectedItem?.id != feedbackOption.id) {
                    checkBox.isChecked = true
                    selectedItem = feedbackOption
                    onItemSelected(feedbackOption)
                    // Rebinding every row clears the previously checked box through the isChecked
                    // check in bind.
                    notifyDataSetChanged()
                } else {
                    // A check box toggles itself when clicked, so checking it again keeps the
                    // current choice from being cleared.
                    checkBox.isChecked = true
                }
            }
        }
    }
}
