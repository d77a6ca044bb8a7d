/*
 * Invoked as a no-argument function, it shows a FreePlayTipDialog whose callback runs the launch
 * of FreeBuddyActivity, with the possibly null free-play info, inside activity.doWithMobileCheck.
 */
package com.netease.easybuddy.ui.main

import com.netease.easybuddy.model.UserFreePlayInfo
import com.netease.easybuddy.ui.free.FreeBuddyActivity

// Used when the location permission request is denied
class PermissionDeniedDialogAction(private val info: UserFreePlayInfo?,
                                   private val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        showPermissionDeniedDialog()
    }

    fun showPermissionDeniedDialog() {
        FreePlayTipDialog(activity) {
            activity.doWithMobileCheck {
                FreeBuddyActivity.startActivity(activity, info)
            }
        }.show()
    }

}
