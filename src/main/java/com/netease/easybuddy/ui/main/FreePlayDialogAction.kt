package com.netease.easybuddy.ui.main

import com.netease.easybuddy.model.UserFreePlayInfo
import com.netease.easybuddy.ui.free.FreeBuddyActivity

// Used when the location permission request is set to never ask again
class FreePlayDialogAction(private val info: UserFreePlayInfo?,
                           private val activity: MainActivity) : () -> Unit {

    override fun invoke() {
        showFreePlayDialog()
    }

    /**
     * Confirming the tip dialog opens the free buddy screen only after the mobile check, passing
     * info even if null.
     */
    fun showFreePlayDialog() {
        FreePlayTipDialog(activity) {
            activity.doWithMobileCheck {
                FreeBuddyActivity.startActivity(activity, info)
            }
        }.show()
    }
}
