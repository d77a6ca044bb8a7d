/*
 * Shows a bottom-sheet dialog that lists the given strings through MultiSelectAdapter, with the
 * defaults preselected. Cancel only closes the dialog. OK closes it and then passes the adapter's
 * current selection to onSelectCallback.
 */
package com.netease.easybuddy.ui.apply

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.netease.easybuddy.R
import com.netease.easybuddy.util.onClick as throttleClick

class MultiSelectDialog(activity: Activity, titleStr: String,
                        data: List<String>, defaultSelect: List<String>,
                        onSelectCallback: ((selects: List<String>) -> Unit)) : BottomSheetDialog(activity) {
    init {
        setContentView(R.layout.dialog_multi_select)
        val adapter = MultiSelectAdapter(data, defaultSelect)

        findViewById<TextView>(R.id.title)!!.text = titleStr
        findViewById<RecyclerView>(R.id.recyclerView)!!.adapter = adapter
        findViewById<RecyclerView>(R.id.recyclerView)!!.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        val tvCancel = findViewById<TextView>(R.id.cancel)!!
        tvCancel.throttleClick { dismiss() }
        findViewById<TextView>(R.id.ok)!!.throttleClick {
            dismiss()
            // The callback runs only from OK, so cancelling or dismissing the sheet in any other
            // way never reports a selection.
            onSelectCallback.invoke(adapter.getSelects())
        }
    }
}
