/*
 * Called like a plain function, it opens a FreePlayTipDialog; the dialog's callback passes through
 * activity.doWithMobileCheck before starting FreeBuddyActivity with the stored info, which may be
 * null.
 */
package com.netease.easybuddy.ui.main

import com.netease.easybuddy.model.UserFreePlayInfo
import com.netease.easybuddy.ui.free.FreeBuddyActivity

// Used while reporting the user's location
class ReportLocationDialogAction(private val info: UserFreePlayInfo?,
                                 private val activity: MainActivity) : () -> Unit {

    override fun invoke() {
        showReportLocationDialog()
    }

    fun showReportLocationDialog() {
        FreePlayTipDialog(activity) {
            activity.doWithMobileCheck {
                FreeBuddyActivity.startActivity(activity, info)
            }
        }.show()
    }

}
