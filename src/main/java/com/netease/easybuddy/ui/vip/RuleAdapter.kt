/*
 * Shows a fixed list of rule strings, one TextView per row.
 */
package com.netease.easybuddy.ui.vip

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.netease.easybuddy.R

/**
 * One numbered row per activity rule.
 */
class RuleAdapter(private val rules: List<String>) : RecyclerView.Adapter<RuleAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val rule: TextView = view.findViewById(R.id.rule)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.rule_item, parent, false))

    override fun getItemCount(): Int = rules.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Numbers count from 1 using the zero-based position, e.g. the rule at position 0 shows as
        // "1. " plus its text. The list's order is the order shown.
        holder.rule.text = "${position + 1}. ${rules[position]}"
    }
}
