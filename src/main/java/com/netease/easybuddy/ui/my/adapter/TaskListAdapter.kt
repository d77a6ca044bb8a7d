/*
 * Shows UnlockTask items in a BaseListAdapter and hands it the executors and a diff callback. Each
 * row is a TaskViewHolder that receives the image loader and the click listener.
 */
package com.netease.easybuddy.ui.my.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.android.example.github.AppExecutors
import com.netease.easybuddy.model.UnlockTask
import com.netease.easybuddy.ui.base.BaseListAdapter
import com.netease.easybuddy.util.ImageLoader

class TaskListAdapter(
        private val appExecutors: AppExecutors,
        private val imageLoader: ImageLoader,
        private val onItemClickListener: (UnlockTask) -> Unit
) : BaseListAdapter<UnlockTask, TaskViewHolder>(
        appExecutors = appExecutors,
        diffCallback = object : DiffUtil.ItemCallback<UnlockTask>() {
            /**
             * Rows are matched by id, so a task whose id is unchanged keeps its row across list
             * updates.
             */
            override fun areItemsTheSame(oldItem: UnlockTask, newItem: UnlockTask): Boolean {
                return oldItem.id == newItem.id
            }

            /**
             * Only url and isSetTask are compared. A change to any other field of a task with the
             * same id does not rebind its row.
             */
            override fun areContentsTheSame(oldItem: UnlockTask, newItem: UnlockTask): Boolean {
                return oldItem.url == newItem.url && oldItem.isSetTask == newItem.isSetTask
            }
        }
) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TaskViewHolder {
        return TaskViewHolder.create(parent, imageLoader, onItemClickListener)
    }

    override fun onBindViewHolder(holder: TaskViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    // Returns the task at this position in the adapter's current list.
    fun getItemAt(position: Int): UnlockTask {
        return getItem(position)
    }
}
