/*
 * Shows reward amounts as selectable buttons, with an "other amount" entry appended to every
 * submitted list. One selected adapter position lives in currentSelection, and a custom amount
 * lives in otherOption. Every change to either triggers a full rebind through
 * notifyDataSetChanged. Clicks report the chosen amount to onItemClickListener, while
 * selectRewardMoney and selectOtherOption set the selection from outside once a list is loaded.
 */
package com.netease.easybuddy.ui.buddy.adapter

import com.netease.easybuddy.util.onClick
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.android.example.github.AppExecutors
import com.netease.easybuddy.R
import com.netease.easybuddy.ui.base.BaseListAdapter

class RewardOptionListAdapter(
    val appExecutors: AppExecutors,
    val onItemClickListener: (Int) -> Unit,
) : BaseListAdapter<Int, RewardOptionListAdapter.RewardOptionViewHolder>(appExecutors, object :
    DiffUtil.ItemCallback<Int>() {
    override fun areItemsTheSame(oldItem: Int, newItem: Int): Boolean {
        return oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: Int, newItem: Int): Boolean {
        return oldItem == newItem
    }
}) {

    // Adapter position of the highlighted button, or -1 when nothing is selected.
    private var currentSelection = -1
    // Custom amount shown on the other-amount button; 0 or less shows the placeholder label
    // instead.
    private var otherOption = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RewardOptionViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.reward_option_list_item, parent, false)
        return RewardOptionViewHolder(view)
    }

    override fun onBindViewHolder(holder: RewardOptionViewHolder, position: Int) {
        holder.bind(getItem(position));
    }

    inner class RewardOptionViewHolder(
        itemView: View,
    ) : RecyclerView.ViewHolder(itemView) {
        private val amount = itemView.findViewById<Button>(R.id.amount)
        fun bind(reward: Int) {
            amount.isSelected = adapterPosition == currentSelection
            if (reward > 0) {
                amount.text = "${reward}币"
            } else {
                if (otherOption > 0) {
                    amount.text = "${otherOption}币"
                } else {
                    amount.text = "其他金额"
                }
            }

            amount.onClick {
                // Clicking an unselected positive amount selects and reports it. Clicking the
                // selected one clears the selection and reports 0. The other-amount entry (reward
                // -1) clears the selection and reports -1.
                if (currentSelection != adapterPosition && reward > 0) {
                    currentSelection = adapterPosition
                    notifyDataSetChanged()
                    onItemClickListener.invoke(reward)
                } else if (currentSelection == adapterPosition && reward > 0) {
                    currentSelection = -1
                    notifyDataSetChanged()
                    onItemClickListener.invoke(0)
                } else {
                    currentSelection = -1
                    notifyDataSetChanged()
                    onItemClickListener.invoke(reward)
                }
            }
        }

    }

    // A trailing -1 entry stands for the "other amount" option.
    override fun submitList(list: MutableList<Int>?) {
        // Appends to the caller's own list; a null list skips the append.
        list?.add(-1)
        super.submitList(list)
    }

    fun selectRewardMoney(reward: Int) {
        if (reward <= 0) {
            currentSelection = -1
            notifyDataSetChanged()
            return
        }
        // With list [10, 50, -1], reward 50 selects position 1. Reward 30 matches nothing and
        // falls through to selectOtherOption(30).
        repeat(itemCount) {
            if (getItem(it) == reward) {
                currentSelection = it
                notifyDataSetChanged()
                return
            }
        }
        selectOtherOption(reward)
    }

    fun selectOtherOption(option: Int) {
        otherOption = option
        currentSelection = if (option > 0) {
            // Relies on the last entry being the -1 that submitList appends, so 30 selects that
            // entry and labels it 30币.
            itemCount - 1
        } else {
            -1
        }
        notifyDataSetChanged()
    }
}
