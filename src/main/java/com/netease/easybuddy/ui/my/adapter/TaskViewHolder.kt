/*
 * Shows one UnlockTask as a row in a RecyclerView task list. create inflates the row layout and
 * builds the holder, the constructor looks up the row's views once, and bind fills those views for
 * each task it is given. The image loader and click callback passed in are kept and reused on
 * every bind.
 */
package com.netease.easybuddy.ui.my.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import com.netease.easybuddy.R
import com.netease.easybuddy.model.UnlockTask
import com.netease.easybuddy.util.ImageLoader
import com.netease.easybuddy.util.onClick as safeClick

class TaskViewHolder(
    itemView: View,
    private val imageLoader: ImageLoader,
    private val onClickListener: (UnlockTask) -> Unit
) : RecyclerView.ViewHolder(itemView) {
    private val image = itemView.findViewById<View>(R.id.image) as ImageView

    private val name = itemView.findViewById<View>(R.id.taskName) as TextView

    private val tag = itemView.findViewById<View>(R.id.taskTag) as TextView

    private val addIcon = itemView.findViewById<View>(R.id.addIcon) as ImageView

    private val addDesc = itemView.findViewById<View>(R.id.addDesc)

    private val couponGroup = itemView.findViewById<View>(R.id.couponGroup) as Group

    private val couponValue = itemView.findViewById<View>(R.id.couponValue) as TextView

    fun bind(unlockTask: UnlockTask) {
        // Without a cover or url the "add" placeholder is shown instead of an image
        val imageUrl = unlockTask.cover ?: unlockTask.url
        // Holders are reused for other tasks, so each branch sets both placeholder visibilities
        // explicitly rather than relying on earlier state.
        if (imageUrl == null) {
            addIcon.visibility = View.VISIBLE
            addDesc.visibility = View.VISIBLE
            imageLoader.clear(image)
        } else {
            addIcon.visibility = View.GONE
            addDesc.visibility = View.GONE
            imageLoader.load(imageUrl, image)
        }

        name.text = unlockTask.name
        tag.text = unlockTask.tag

        val showType = unlockTask.showType

        // A null isSetTask counts as false here; when this matches, the placeholder is hidden even
        // if the task has no image URL.
        if (showType == 3 && unlockTask.isSetTask == true) {
            couponGroup.visibility = View.VISIBLE
            addIcon.visibility = View.GONE
            addDesc.visibility = View.GONE
            couponValue.text = unlockTask.extra

            image.setBackgroundColor(0xFFF96755.toInt())
        } else {
            couponGroup.visibility = View.GONE
            // Both branches set a background so a recycled row never keeps the other case's color.
            image.setBackgroundColor(0xFFF0F0F0.toInt())
        }

        // Set again on each bind so a click reports the task bound now, not an earlier one.
        itemView.safeClick {
            onClickListener(unlockTask)
        }
    }

    companion object {
        fun create(parent: ViewGroup, imageLoader: ImageLoader, onClickListener: (UnlockTask) -> Unit): TaskViewHolder {
            // attachToRoot is false because RecyclerView adds the row itself; parent only supplies
            // layout params.
            val view = LayoutInflater.from(parent.context).inflate(R.layout.task_list_item, parent, false)
            return TaskViewHolder(view, imageLoader, onClickListener)
        }
    }
}
