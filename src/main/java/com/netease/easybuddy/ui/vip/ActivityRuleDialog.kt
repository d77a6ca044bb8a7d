/*
 * Shows a list of rule strings in a dialog stretched to the full screen size. The window
 * background is transparent, the strings fill a vertical list, and a close view dismisses the
 * dialog.
 */
package com.netease.easybuddy.ui.vip

import com.netease.easybuddy.util.onClick
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.netease.easybuddy.R

class ActivityRuleDialog(context: Context, private val rules:List<String>) : Dialog(context, R.style.QMUI_Dialog){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_activity_rule)
        // Clearing the window background leaves only the layout's own drawing visible around the
        // content.
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        // Width and height are set to the display's pixel size, and the attributes are assigned
        // back so the window applies them.
        window.attributes.let { windowManager ->
            windowManager.width = context.resources.displayMetrics.widthPixels
            windowManager.height = context.resources.displayMetrics.heightPixels
            window.attributes = windowManager
        }
        val close = findViewById<View>(R.id.close)

        val rulesList = findViewById<RecyclerView>(R.id.rules_list)
        rulesList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        rulesList.adapter = RuleAdapter(rules)

        close.onClick {
            dismiss()
        }
    }
}
