/*
 * Lists report reasons and lets the user pick one of them, keeping the choice in selectedTags
 * across rebinds. A row click replaces the selection with its tag and redraws every row so the
 * highlight follows. It then tells the host whether the "other reason" tag is chosen and whether
 * anything is selected. The host reads the choice back through the two getters, each returning a
 * copy.
 */
package com.netease.easybuddy.ui.buddy.adapter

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
import com.netease.easybuddy.model.ReportTag
import com.netease.easybuddy.ui.base.BaseListAdapter

class ReportTagListAdapter(
    val appExecutors: AppExecutors,
    val onHasItemSelected: (Boolean) -> Unit,
    val onOtherReasonSelected: (Boolean) -> Unit
) : BaseListAdapter<ReportTag, ReportTagListAdapter.ReportTagViewHolder>(
    appExecutors,
    object : DiffUtil.ItemCallback<ReportTag>() {
        override fun areItemsTheSame(oldItem: ReportTag, newItem: ReportTag): Boolean {
            return oldItem.id == newItem.id
        }

        /**
         * Contents count as equal whenever ids match, so a tag whose title changes under the same
         * id is not redrawn by the diff.
         */
        override fun areContentsTheSame(oldItem: ReportTag, newItem: ReportTag): Boolean {
            return oldItem.id == newItem.id
        }

    }
) {

    companion object {
        const val OTHER_REASON_TAG_TITLE = "其他原因"
    }

    // Holds at most one tag, since a click clears it before adding; after the first click it is
    // never emptied.
    private val selectedTags = HashSet<ReportTag>()
    var isOtherReasonSelected = false
        private set

    fun getSelectedTagList(): List<ReportTag> = selectedTags.toList()

    inner class ReportTagViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val title = itemView.findViewById<View>(R.id.title) as TextView
        private val check = itemView.findViewById<View>(R.id.check) as Button
        fun bind(tag: ReportTag) {
            title.text = tag.title
            if (selectedTags.contains(tag)) {
                title.isSelected = true
                check.isSelected = true
            } else {
                title.isSelected = false
                check.isSelected = false
            }
            itemView.onClick {
                // Clicking the already selected tag leaves it selected, so a click never
                // deselects.
                if (!selectedTags.contains(tag)) {
                    selectedTags.clear()
                    selectedTags.add(tag)
                }
                notifyDataSetChanged()
                // The other-reason row is found by comparing its title with the fixed text, not by
                // id.
                if (tag.title == OTHER_REASON_TAG_TITLE) {
                    isOtherReasonSelected = selectedTags.contains(tag)
                    onOtherReasonSelected.invoke(isOtherReasonSelected)
                } else {
                    isOtherReasonSelected = false
                    onOtherReasonSelected.invoke(false)
                }
                // After any click the set is non-empty, so this reports true.
                onHasItemSelected.invoke(selectedTags.isNotEmpty())
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReportTagViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.report_tag_list_item, parent, false)
        return ReportTagViewHolder(view)
    }

    override fun onBindViewHolder(holder: ReportTagViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    fun getSelectedTags(): List<ReportTag> = ArrayList(selectedTags)

}
