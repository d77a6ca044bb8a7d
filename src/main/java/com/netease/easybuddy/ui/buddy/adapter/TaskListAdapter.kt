package com.netease.easybuddy.ui.buddy.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.android.example.github.AppExecutors
import com.netease.easybuddy.model.UnlockTask
import com.netease.easybuddy.util.ImageLoader

/** A buddy's unlock tasks on their profile, as the guest sees them. */
class TaskListAdapter(
    val appExecutors: AppExecutors,
    private val imageLoader: ImageLoader,
    private val onItemClickListener: (Int) -> Unit,
    private val onButtonClickListener: (Int) -> Unit
) : RecyclerView.Adapter<TaskViewHolder>() {
    private var items: List<UnlockTask> = emptyList()
    private var width: Int? = null

    fun setData(list: List<UnlockTask>?) {
        items = list.orEmpty()
        notifyDataSetChanged()
    }

    /** A fixed item width (one task fills the row), or null for the layout's own. */
    fun setWidth(width: Int?) {
        this.width = width
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        TaskViewHolder.create(parent, imageLoader, onItemClickListener, onButtonClickListener, width)

    override fun onBindViewHolder(holder: TaskViewHolder, position: Int) = holder.bind(items[position])

    override fun getItemCount() = items.size
}
