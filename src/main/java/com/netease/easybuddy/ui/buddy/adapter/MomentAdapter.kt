/*
 * Shows moments as square cells of cellSize pixels, each loading the first cover image of its
 * moment. The cell at adapter position 3 shows an overlay, and each cell reports clicks with its
 * moment and current position.
 */
package com.netease.easybuddy.ui.buddy.adapter

import com.netease.easybuddy.util.onClick
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.netease.easybuddy.R
import com.netease.easybuddy.model.Moment
import com.netease.easybuddy.util.ImageLoader

class MomentAdapter(
    val moments: List<Moment>,
    val imageLoader: ImageLoader,
    private val cellSize: Int,
    val onItemClicked: (Moment, Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.user_detail_moment_item, parent, false)
        // Overrides the layout's own size so each cell is a cellSize square; the params exist
        // because inflate was given the parent.
        view.layoutParams.width = cellSize
        view.layoutParams.height = cellSize
        return MomentHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as MomentHolder).bind(moments[position])
    }

    override fun getItemCount(): Int {
        return moments.size
    }

    fun getData(): List<Moment> {
        return moments
    }

    inner class MomentHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cover = itemView.findViewById<ImageView>(R.id.cover)
        val more = itemView.findViewById<View>(R.id.more)
        fun bind(moment: Moment) {
            // Requires every moment to have at least one cover whose first entry is a String; an
            // empty list or another type throws here.
            imageLoader.load(moment.cover[0] as String, cover)
            // the fourth cell carries the "more" overlay
            if (adapterPosition == 3) {
                more.visibility = View.VISIBLE
            } else {
                more.visibility = View.GONE
            }
            // adapterPosition is read when the click happens, not at bind time, so the reported
            // index follows later moves of the item.
            itemView.onClick {
                onItemClicked.invoke(moment, adapterPosition)
            }
        }
    }

}
