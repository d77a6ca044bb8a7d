/*
 * Bottom sheet with cancel and delete actions for one moment. Delete asks the activity's
 * DiscoverViewModel to remove the moment.
 */
package com.netease.easybuddy.ui.discover

import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.netease.easybuddy.R
import com.netease.easybuddy.model.Moment
import com.netease.easybuddy.model.Status
import com.netease.easybuddy.ui.base.BaseActivity
import com.netease.easybuddy.util.onClick

/**
 * The "more" sheet of the moment detail (shown for the user's own moment): delete it, which
 * closes the detail screen, or cancel.
 */
class MomentMoreDialog(private val activity: BaseActivity, private val moment: Moment) : BottomSheetDialog(activity) {

    init {
        setContentView(R.layout.fragment_dynamic_detail_menu)
        findViewById<View>(R.id.cancel)?.onClick { dismiss() }
        findViewById<View>(R.id.delete)?.onClick {
            // The sheet closes at once. The result is observed on the activity, so it still
            // arrives after the sheet is gone: success finishes the activity, an error shows its
            // message, and other states are ignored.
            dismiss()
            val viewModel = ViewModelProviders.of(activity).get(DiscoverViewModel::class.java)
            viewModel.deleteMoment(moment.id).observe(activity, Observer {
                when (it?.status) {
                    Status.SUCCESS -> activity.finish()
                    Status.ERROR -> it.message?.let { msg -> activity.toast(msg) }
                    else -> {}
                }
            })
        }
    }
}
