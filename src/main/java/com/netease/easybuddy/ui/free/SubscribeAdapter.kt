/*
 * Shows subscribed users in a RecyclerView list, with nickname, ID and avatar on each row and a
 * private-chat button that passes the row's user to itemClickCallback. The base adapter receives
 * the DiffUtil callback and retryCallback. This class supplies only the content rows: it inflates
 * subscribe_user_item and binds the item at each position.
 */
package com.netease.easybuddy.ui.free

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.netease.easybuddy.R
import com.netease.easybuddy.model.SubscribeUser
import com.netease.easybuddy.ui.order.LinearLayoutAdapter
import com.netease.easybuddy.util.ImageLoader
import com.netease.easybuddy.util.onClick as setDebouncedClickListener

class SubscribeAdapter(
    private val imageLoader: ImageLoader,
    retryCallback: () -> Unit,
    private val itemClickCallback: (SubscribeUser) -> Unit
) : LinearLayoutAdapter<SubscribeUser, SubscribeAdapter.SubscribeViewHolder>(SUBSCRIBE_USER_COMPARATOR, retryCallback) {
    override fun onCreateContentViewHolder(parent: ViewGroup): SubscribeViewHolder {
        val view = LayoutInflater.from(parent.context!!)
            .inflate(R.layout.subscribe_user_item, parent, false)
        return SubscribeViewHolder(view)
    }

    override fun onBindContentViewHolder(holder: SubscribeViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class SubscribeViewHolder(
        view: View
    ) : RecyclerView.ViewHolder(view) {
        private val nicknameView = view.findViewById<TextView>(R.id.nickname)
        private val idView = view.findViewById<TextView>(R.id.id)
        private val avatarView = view.findViewById<ImageView>(R.id.avatar)
        private val privateChatView = view.findViewById<View>(R.id.privateChat)

        /**
         * A null user is skipped, so nothing on the row is set or cleared.
         */
        fun bind(user: SubscribeUser?) {
            user?.let {
                nicknameView.text = user.nickname
                // For example, id 42 is shown as "ID:42".
                idView.text = "ID:${user.id}"
                imageLoader.load(user.avatar, avatarView)
                // The lambda captures this user, so the callback receives the user from the row's
                // last non-null bind.
                privateChatView.setDebouncedClickListener {
                    itemClickCallback(user)
                }
            }
        }
    }

    companion object {
        val SUBSCRIBE_USER_COMPARATOR = object : DiffUtil.ItemCallback<SubscribeUser>() {
            // Rows match by id alone, so a user who keeps id 7 but gets a new nickname counts as
            // the same row, and DiffUtil then compares its contents.
            override fun areItemsTheSame(oldItem: SubscribeUser, newItem: SubscribeUser): Boolean =
                oldItem.id == newItem.id

            // Uses SubscribeUser's equals, and a false result makes DiffUtil rebind that row.
            override fun areContentsTheSame(oldItem: SubscribeUser, newItem: SubscribeUser): Boolean =
                oldItem == newItem
        }
    }
}
