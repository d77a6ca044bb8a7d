/*
 * Binds one UnlockTask to a guest task list row. create inflates the row layout and wraps it; bind
 * then fills the image and texts, wires both click callbacks, and picks between a coupon layout
 * and a lock-progress layout by showType. Later steps in bind overwrite the status text and set
 * the button's label and enabled state from progress compared with threshold.
 */
package com.netease.easybuddy.ui.buddy.adapter

import com.netease.easybuddy.util.onClick
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import com.netease.easybuddy.R
import com.netease.easybuddy.model.UnlockTask
import com.netease.easybuddy.util.ImageLoader

/**
 * When itemWidth is null, the row keeps the width from its layout. When onButtonClickListener is
 * null, taps on the preview button do nothing.
 */
class TaskViewHolder(
    itemView: View,
    private val imageLoader: ImageLoader,
    val onItemClickListener: (Int) -> Unit,
    val onButtonClickListener: ((Int) -> Unit)? = null,
    val itemWidth: Int? = null
) : RecyclerView.ViewHolder(itemView) {

    companion object {
        fun create(
            parent: ViewGroup,
            imageLoader: ImageLoader,
            onItemClickListener: (Int) -> Unit,
            onButtonClickListener: ((Int) -> Unit)? = null,
            itemWidth: Int? = null
        ): TaskViewHolder {
            // attachToRoot is false because RecyclerView attaches the row itself, while parent
            // still supplies the layout params.
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.task_list_item_for_guest, parent, false)

            return TaskViewHolder(view, imageLoader, onItemClickListener, onButtonClickListener, itemWidth)
        }
    }

    /**
     * The views are looked up once per holder and reused on every bind. Each cast throws if the
     * layout id refers to a view of another type.
     */
    private val image: ImageView = itemView.findViewById<View>(R.id.image) as ImageView
    private val tag: TextView = itemView.findViewById<View>(R.id.taskTag) as TextView
    private val desc: TextView = itemView.findViewById<View>(R.id.taskDesc) as TextView
    private val status: TextView = itemView.findViewById<View>(R.id.taskStatus) as TextView
    private val preview: TextView = itemView.findViewById<View>(R.id.preview) as TextView
    private val lockProgress: ProgressBar = itemView.findViewById<View>(R.id.lockProgress) as ProgressBar
    private val lockGroup: Group = itemView.findViewById<View>(R.id.lockGroup) as Group
    private val couponGroup: Group = itemView.findViewById<View>(R.id.couponGroup) as Group
    private val couponValue: TextView = itemView.findViewById<View>(R.id.couponValue) as TextView

    fun bind(unlockTask: UnlockTask) {
        // The width is set again on every bind because holders are recycled between positions.
        itemWidth?.let {
            itemView.layoutParams.width = it
        }

        (unlockTask.cover ?: unlockTask.url)?.let {
            imageLoader.load(it, image)
        }
        tag.text = unlockTask.tag
        desc.text = unlockTask.name
        status.text = unlockTask.progressTip

        // Listeners are replaced on each bind and read adapterPosition only at click time, so they
        // report the row's current position, which can be NO_POSITION (-1) during layout changes.
        itemView.onClick {
            onItemClickListener(adapterPosition)
        }
        preview.onClick {
            onButtonClickListener?.invoke(adapterPosition)
        }

        // showType 3 为优惠券
        val progress = unlockTask.progress
        val threshold = unlockTask.threshold
        when (unlockTask.showType) {
            3 -> {
                lockGroup.visibility = View.GONE
                couponGroup.visibility = View.VISIBLE
                couponValue.text = unlockTask.extra
                image.setBackgroundColor(0xFFF96755.toInt())
            }
            else -> {
                couponGroup.visibility = View.GONE
                image.setBackgroundColor(0xFFF0F0F0.toInt())
                if (progress != null) {
                    if (progress < threshold) {
                        lockGroup.visibility = View.VISIBLE
                        // The rate is a percentage truncated to an integer. For example, progress
                        // 3 and threshold 4 give 0.75 × 100 = 75.
                        val rate = (progress.toFloat() / threshold.toFloat() * 100F).toInt()
                        lockProgress.progress = rate
                    } else {
                        lockGroup.visibility = View.GONE
                    }
                } else {
                    lockGroup.visibility = View.GONE
                }
            }
        }

        // This replaces the progressTip set above. A null progress counts as 0 only in the second
        // check. With a null progress and a threshold above 0, neither branch runs and progressTip
        // stays.
        if (progress != null && progress < threshold) {
            status.text = "进度 $progress/$threshold"
        } else if ((progress ?: 0) >= threshold) {
            status.text = "已完成"
        }

        // A coupon button is disabled once received, or while progress (null as 0) is below
        // threshold. Every other type always shows an enabled button.
        when (unlockTask.showType) {
            3 -> {
                if (unlockTask.received == true) {
                    preview.isEnabled = false
                    preview.text = "已领取"
                } else {
                    if ((progress ?: 0) < threshold) {
                        preview.isEnabled = false
                        preview.text = "领取"
                    } else {
                        preview.isEnabled = true
                        preview.text = "领取"
                    }
                }
            }
            else -> {
                preview.isEnabled = true
                preview.text = "查看"
            }
        }
    }
}
