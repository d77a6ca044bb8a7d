/*
 * Shows a dialog that fills the screen over a transparent background, with a close button and a
 * vertical list of the gift's collection records. The list is filled only when the gift is present
 * and has at least one record.
 */
package com.netease.easybuddy.ui.vip

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.netease.easybuddy.R
import com.netease.easybuddy.model.BuddyGift
import com.netease.easybuddy.util.onClick

/**
 * The gift may be null; in that case only the empty layout and the close button are shown.
 */
class CollectionRecordDialog(context: Context, private val buddyGift: BuddyGift?) : Dialog(context, R.style.QMUI_Dialog) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_collection_record)
        window.setBackgroundDrawableResource(android.R.color.transparent)
        val window = window
        val lp = window.attributes
        // Width and height are set to the full display size in pixels, so the dialog covers the
        // whole screen.
        lp.width = context.resources.displayMetrics.widthPixels
        lp.height = context.resources.displayMetrics.heightPixels
        getWindow().attributes = lp

        val close: ImageView = findViewById(R.id.close)
        close.onClick { dismiss() }

        // The list only gets an adapter when there is at least one record, so for a null gift or
        // empty records the RecyclerView stays empty.
        if (buddyGift != null && !buddyGift.giftRecords.isNullOrEmpty()) {
            val recordList: RecyclerView = findViewById(R.id.recordList)
            recordList.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            recordList.adapter = CollectionRecordAdapter(buddyGift.giftRecords!!)
        }
    }

}
