/*
 * Handles a tap on the scratch card menu entry as a plain function object. It opens the menu's
 * link in a web view, stores a clicked flag in preferences and hides the red dot.
 */
package com.netease.easybuddy.ui.my

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.netease.easybuddy.R
import com.netease.easybuddy.model.Menu
import com.netease.easybuddy.model.UserDetail
import com.netease.easybuddy.ui.common.WebViewActivity
import com.netease.easybuddy.util.PreferenceHelper

internal class ScratchCardMenuClick(
  private val activity: FragmentActivity,
  private val menu: Menu,
  private val fragment: MyProfileFragment,
  private val userDetail: UserDetail
) : () -> Unit {

  override fun invoke() {
    onScratchCardClicked()
  }

  fun onScratchCardClicked() {
    // The whole action is wrapped in fragment.doWithMobileCheck, and the clicked flag is saved
    // before checkRedPoint is called.
    fragment.doWithMobileCheck {
      WebViewActivity.start(activity, menu.link)
      PreferenceHelper.put(fragment.activity!!, "scratch_card_free_clicked", true)
      val redPoint = fragment.requireView().findViewById<View>(R.id.scratchCardFreeRedPoint)
      redPoint.visibility = View.GONE
      fragment.checkRedPoint()
    }
  }
}
