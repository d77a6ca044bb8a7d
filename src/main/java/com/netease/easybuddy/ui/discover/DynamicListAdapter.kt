/*
 * Shows a paged list of moments, each in an inflated DynamicDetailView that gets the image loader,
 * data source factory and callback once, when its holder is created. Every holder is also kept in
 * a list, so the no-WiFi video setting and player release reach all holders, not only bound ones.
 * Pause and resume act only on the first child currently laid out in the attached RecyclerView.
 * Diffing treats moments with the same id as one item and rebinds it when the two are not equal.
 */
package com.netease.easybuddy.ui.discover

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.netease.easybuddy.R
import com.netease.easybuddy.model.Moment
import com.netease.easybuddy.util.CachedDataSourceFactory
import com.netease.easybuddy.util.ImageLoader

class DynamicListAdapter(
    private val imageLoader: ImageLoader,
    private val dataSourceFactory: CachedDataSourceFactory,
    private val callback: DynamicDetailView.DynamicOperatorCallback
) :
    PagedListAdapter<Moment, DynamicListAdapter.DynamicViewHolder>(MOMENT_COMPARATOR) {
    private var recyclerView: RecyclerView? = null
    /**
     * Holds every holder ever created and is never pruned, so updatePlayVideoNoWiFi and
     * releasePlayers also reach recycled and off-screen views.
     */
    private val viewHolders = ArrayList<DynamicViewHolder>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DynamicViewHolder {
        val dynamicDetailView = LayoutInflater.from(parent.context)
            .inflate(
                R.layout.layout_dynamic_detail,
                parent, false
            ) as DynamicDetailView
        dynamicDetailView.initData(imageLoader, dataSourceFactory, callback)
        val dynamicViewHolder = DynamicViewHolder(dynamicDetailView)
        // Applies the latest setting so holders created after updatePlayVideoNoWiFi still match
        // it.
        dynamicViewHolder.dynamicDetailView.updatePlayVideoNoWiFi(allowPlayNoWifi)
        viewHolders.add(dynamicViewHolder)
        return dynamicViewHolder
    }

    /**
     * Remembered so later holders start with the current value; starts as false until
     * updatePlayVideoNoWiFi is called.
     */
    private var allowPlayNoWifi: Boolean = false
    fun updatePlayVideoNoWiFi(isAllow: Boolean) {
        allowPlayNoWifi = isAllow
        viewHolders.forEach {
            it.dynamicDetailView.updatePlayVideoNoWiFi(isAllow)
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Kept so pauseVideo and resumeVideo can find laid-out children; while null, both do
        // nothing.
        this.recyclerView = recyclerView
    }

    fun pauseVideo() {
        recyclerView?.apply {
            // Only the child at index 0, the topmost laid-out view, is touched, and an empty list
            // is skipped; the cast throws if that child's holder is not a DynamicViewHolder.
            if (childCount > 0) {
                (findContainingViewHolder(getChildAt(0)) as DynamicViewHolder)
                    .let { mDynamicViewHolder ->
                        mDynamicViewHolder.dynamicDetailView.player.playWhenReady = false
                    }
            }
        }
    }

    fun resumeVideo() {
        recyclerView?.apply {
            if (childCount > 0) {
                (findContainingViewHolder(getChildAt(0)) as DynamicViewHolder)
                    .let { mDynamicViewHolder ->
                        mDynamicViewHolder.dynamicDetailView.player.playWhenReady = true
                    }
            }
        }
    }

    override fun onBindViewHolder(holder: DynamicViewHolder, position: Int) {
        // A null item, such as a placeholder while a page loads, leaves the holder showing what it
        // last bound.
        getItem(position)?.let { holder.bind(it) }
    }

    fun releasePlayers() {
        viewHolders.forEach {
            it.dynamicDetailView.releasePlayer()
        }
    }

    inner class DynamicViewHolder(val dynamicDetailView: DynamicDetailView) :
        RecyclerView.ViewHolder(dynamicDetailView) {
        fun bind(moment: Moment) {
            dynamicDetailView.bindData(moment)
        }
    }

    companion object {
        val MOMENT_COMPARATOR = object : DiffUtil.ItemCallback<Moment>() {
            // The same id marks the same moment, so DiffUtil updates or moves it instead of
            // removing and inserting it.
            override fun areItemsTheSame(oldItem: Moment, newItem: Moment): Boolean =
                oldItem.id == newItem.id

            // Relies on Moment's equals, so any changed field makes DiffUtil rebind the row.
            override fun areContentsTheSame(oldItem: Moment, newItem: Moment): Boolean =
                oldItem == newItem
        }
    }

}
