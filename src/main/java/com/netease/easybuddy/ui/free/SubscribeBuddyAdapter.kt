/*
 * Shows one row per booked buddy and hands every tap back to the three callbacks its owner passes
 * in. The adapter changes no booking itself, so a row's label and selection only change when the
 * owner updates the item and the row is bound again.
 */
package com.netease.easybuddy.ui.free

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.netease.easybuddy.R
import com.netease.easybuddy.model.SubscribeBuddy
import com.netease.easybuddy.util.ImageLoader
import com.netease.easybuddy.util.onClick

/**
 * The buddies the user booked in free play; the button cancels or renews the booking.
 */
class SubscribeBuddyAdapter(
    private val items: List<SubscribeBuddy>,
    private val imageLoader: ImageLoader,
    private val unSubscribeBlock: (SubscribeBuddy) -> Unit,
    private val subscribeBlock: (SubscribeBuddy) -> Unit,
    private val buddyDetailCallback: (SubscribeBuddy) -> Unit
) : RecyclerView.Adapter<SubscribeBuddyAdapter.ViewHolder>() {

    /**
     * Finds the four row views once for each inflated row, so a rebind only sets values and
     * listeners.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val avatar: ImageView = view.findViewById(R.id.avatar)
        val nickname: TextView = view.findViewById(R.id.nickname)
        val status: TextView = view.findViewById(R.id.status)
        val subscribe: TextView = view.findViewById(R.id.subscribe)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.subscribe_buddy_item, parent, false))

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val buddy = items[position]
        imageLoader.load(buddy.avatar, holder.avatar)
        holder.nickname.text = buddy.nickname
        // An activityStatus of 0 shows the idle label, and every other value shows the busy label.
        holder.status.text = if (buddy.activityStatus == 0) "空闲" else "忙碌"
        // Both the selected state and the button text follow isSubscribed, so a booked buddy's
        // button is selected and offers to cancel.
        holder.subscribe.isSelected = buddy.isSubscribed
        holder.subscribe.text = if (buddy.isSubscribed) "取消预约" else "抢预约"
        // The listeners are set again on every bind, so a recycled row acts on the buddy it now
        // shows. Whether the tap cancels or books is decided by isSubscribed when the tap happens.
        holder.subscribe.onClick {
            if (buddy.isSubscribed) unSubscribeBlock(buddy) else subscribeBlock(buddy)
        }
        holder.itemView.onClick { buddyDetailCallback(buddy) }
    }
}
