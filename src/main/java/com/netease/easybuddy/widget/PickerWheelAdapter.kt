/*
 * Wheel adapter that shows each String item as a centred 15sp TextView of height 40.toPx(),
 * reusing the TextView the wheel hands back when there is one.
 */
package com.netease.easybuddy.widget

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.netease.easybuddy.R
import com.netease.easybuddy.widget.image.toPx
import com.wx.wheelview.adapter.BaseWheelAdapter

/** The rows of a picker wheel: each item's text, centred, in the picker's row height. */
class PickerWheelAdapter(private val context: Context) : BaseWheelAdapter<String>() {
    override fun bindView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // Only a newly made row is styled here; a recycled TextView keeps its styling and only
        // gets new text, so style changes must go in this block.
        val row = convertView as? TextView ?: TextView(context).apply {
            gravity = Gravity.CENTER
            textSize = 15f
            height = 40.toPx()
            setTextColor(context.resources.getColor(R.color.ebw_picker_text))
        }
        row.text = getItem(position)
        return row
    }
}
