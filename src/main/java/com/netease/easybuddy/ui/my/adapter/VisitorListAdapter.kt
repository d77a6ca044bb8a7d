/*
 * Shows a list of visitor records in a RecyclerView, built on LinearLayoutAdapter, which receives
 * the diff callback and a retry callback. The adapter inflates one row layout per content holder,
 * looks up the record for each position and hands it to the holder's bind. Bind fills the row's
 * views and routes a tap on the whole row to itemClickCallback with that record.
 */
package com.netease.easybuddy.ui.my.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.netease.easybuddy.R
import com.netease.easybuddy.im.time.getElapseTimeForShow
import com.netease.easybuddy.model.VisitorRecord
import com.netease.easybuddy.repository.ConfigRepository
import com.netease.easybuddy.ui.order.LinearLayoutAdapter
import com.netease.easybuddy.util.ImageLoader
import com.netease.easybuddy.util.onClick as suppressNoMutipleClick

class VisitorListAdapter(
    val imageLoader: ImageLoader,
    retryCallback: () -> Unit,
    val itemClickCallback: (VisitorRecord) -> Unit
) : LinearLayoutAdapter<VisitorRecord, VisitorListAdapter.ContentViewHolder>(MOMENT_COMPARATOR,
    retryCallback) {

    companion object {
        /**
         * Both checks use VisitorRecord's own equals, so if equals reports a change, DiffUtil
         * treats the record as a different item rather than rebinding the same one in place.
         */
        val MOMENT_COMPARATOR = object : DiffUtil.ItemCallback<VisitorRecord>() {
            override fun areItemsTheSame(oldItem: VisitorRecord,
                                         newItem: VisitorRecord): Boolean =
                oldItem == newItem

            override fun areContentsTheSame(oldItem: VisitorRecord,
                                            newItem: VisitorRecord): Boolean =
                oldItem == newItem

        }
    }

    override fun onCreateContentViewHolder(parent: ViewGroup): ContentViewHolder {
        // attachToRoot is false because the RecyclerView adds the row itself, while parent still
        // supplies the layout params.
        val view = LayoutInflater.from(parent.context!!)
            .inflate(R.layout.visitor_list_item, parent, false)
        return ContentViewHolder(view)
    }

    override fun onBindContentViewHolder(holder: ContentViewHolder, position: Int) {
        // The position is passed along so that bind can show the tip only on the first row.
        holder.bind(getItem(position), position)
    }

    inner class ContentViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val avatar = view.findViewById<ImageView>(R.id.avatar)
        private val nickname = view.findViewById<TextView>(R.id.nickname)
        private val visitCount = view.findViewById<TextView>(R.id.visitCount)
        private val rating = view.findViewById<RatingBar>(R.id.ratingbar)
        private val visitTime = view.findViewById<TextView>(R.id.visitTime)
        private val tip = view.findViewById<TextView>(R.id.tip)
        private val newUserIcon = view.findViewById<ImageView>(R.id.newUserIcon)

        fun bind(record: VisitorRecord?, position: Int) {
            // This is set before the null check, so row 0 shows the tip even when its record is
            // null, and the other views keep whatever an earlier bind left.
            tip.visibility = if (position == 0) View.VISIBLE else View.GONE
            if (null == record) {
                return
            }
            // Both branches set visibility because holders are recycled, and a stale icon would
            // otherwise remain.
            if (record.isFresh) {
                newUserIcon.visibility = View.VISIBLE
            } else {
                newUserIcon.visibility = View.GONE
            }
            imageLoader.load(record.avatar, avatar)
            nickname.text = record.nickName
            // A fixed label is followed by the count, for example "<label>:3".
            visitCount.text = "\u6765\u8bbf\u6b21\u6570:" + record.visitCount
            rating.rating = record.activeLevel.toFloat()
            visitTime.text = getElapseTimeForShow(record.visitTime)
            // The listener is replaced on each bind so that it captures this record and not the
            // one from a recycled row.
            itemView.suppressNoMutipleClick { itemClickCallback(record) }
            // Official accounts get a drawable at the end of the nickname, and all other rows
            // clear it for the same recycling reason.
            if (ConfigRepository.isOfficialAccount(record.userId.toInt())) {
                nickname.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    itemView.resources.getDrawable(R.drawable.ic_official), null)
            } else {
                nickname.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            }
        }
    }
}
