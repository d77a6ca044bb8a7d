/*
 * Binds each rejection reason string to a single TextView row, one row per reason, numbered by
 * position.
 */
package com.netease.easybuddy.ui.apply

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.netease.easybuddy.R

/** The numbered reasons an application was rejected for. */
class RejectReasonAdapter(private val reasons: List<String>) : RecyclerView.Adapter<RejectReasonAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.reject_reason_item, parent, false) as TextView
    )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Numbering starts at 1: the reason at position 0 reads "1." followed by its text.
        holder.text.text = "${position + 1}. ${reasons[position]}"
    }

    override fun getItemCount() = reasons.size

    class ViewHolder(val text: TextView) : RecyclerView.ViewHolder(text)
}
