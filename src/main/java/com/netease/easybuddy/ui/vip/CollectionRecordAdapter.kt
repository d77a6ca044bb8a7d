/*
 * Shows a fixed list of ReceiveRecord rows: the mobile number, a formatted time and a status text
 * chosen by the record's status code. One SimpleDateFormat is shared by all rows.
 */
package com.netease.easybuddy.ui.vip

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.netease.easybuddy.R
import com.netease.easybuddy.model.ReceiveRecord
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Who received the presented goddesses: the receiver's mobile, the time and whether it was claimed.
 */
class CollectionRecordAdapter(private val records: List<ReceiveRecord>) :
    RecyclerView.Adapter<CollectionRecordAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val mobile: TextView = view.findViewById(R.id.mobile)
        val time: TextView = view.findViewById(R.id.time)
        val status: TextView = view.findViewById(R.id.status)
    }

    /**
     * Times are millisecond values given to Date and printed with a 24-hour hour, so two in the
     * afternoon shows as 14:mm.
     */
    private val format = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.collection_record_item, parent, false))

    override fun getItemCount(): Int = records.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val record = records[position]
        holder.mobile.text = record.mobile
        // A record not yet received shows when it was sent.
        val time = if (record.receiveTime > 0) record.receiveTime else record.createTime
        // The chosen value is formatted in the device's default time zone; a receiveTime of 0 or
        // less counts as not received.
        holder.time.text = format.format(Date(time))
        // Only status 1 gets the claimed text; every other value, including 0 or any unknown code,
        // shows unclaimed.
        holder.status.text = if (record.status == 1) "已领取" else "未领取"
    }
}
