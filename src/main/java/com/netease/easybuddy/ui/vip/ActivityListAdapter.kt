/*
 * Shows a fixed list of HotActivity items. Each row's banner is loaded through ImageLoader into
 * its ImageView and its description is set. A tap hands only the activityCode string, not the
 * whole item, to onActivityClicked.
 */
package com.netease.easybuddy.ui.vip

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.netease.easybuddy.R
import com.netease.easybuddy.model.HotActivity
import com.netease.easybuddy.util.ImageLoader
import com.netease.easybuddy.util.onClick

/**
 * The VIP activities, each a banner with its description; a click hands back the activity code.
 */
class ActivityListAdapter(
    private val activities: List<HotActivity>,
    private val imageLoader: ImageLoader,
    private val onActivityClicked: (String) -> Unit
) : RecyclerView.Adapter<ActivityListAdapter.ViewHolder>() {

    /**
     * The views are looked up once per holder, so binding a recycled row only sets data.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val banner: ImageView = view.findViewById(R.id.banner)
        val desc: TextView = view.findViewById(R.id.desc)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.vip_activity_item, parent, false))

    override fun getItemCount(): Int = activities.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val activity = activities[position]
        imageLoader.load(activity.banner, holder.banner)
        holder.desc.text = activity.desc
        // The listener is replaced on every bind, so a recycled row reports the code of the
        // activity now bound to it, not the one it showed before.
        holder.itemView.onClick { onActivityClicked(activity.activityCode) }
    }
}
