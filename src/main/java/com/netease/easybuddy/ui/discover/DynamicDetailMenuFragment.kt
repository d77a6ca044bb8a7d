/*
 * A bottom-sheet menu with delete and cancel entries. Both dismiss the sheet, and delete then runs
 * the caller-set deleteCallback, so the host should assign it before showing the menu.
 */
package com.netease.easybuddy.ui.discover

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.netease.easybuddy.R
import com.netease.easybuddy.util.onClick

class DynamicDetailMenuFragment : BottomSheetDialogFragment() {

    var deleteCallback: (() -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_dynamic_detail_menu, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        view!!.findViewById<View>(R.id.delete).onClick {
            dismiss()
            // The sheet is dismissed before the callback runs; if no callback is set, delete
            // behaves like cancel.
            deleteCallback?.invoke()
        }
        view!!.findViewById<View>(R.id.cancel).onClick {
            dismiss()
        }
    }

    companion object {
        fun newInstance() = DynamicDetailMenuFragment()
    }

}
