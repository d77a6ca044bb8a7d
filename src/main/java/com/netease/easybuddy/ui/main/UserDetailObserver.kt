/*
 * Handles each user-detail result on the main screen. A success stores the detail in the
 * activity's view model and runs the red-point pass for the fourth bottom tab once per activity,
 * guarded by isRedPointMarked, which is set here after every success. For users whose type isn't 1
 * it also sets up the float layout from the view model's float-window setting. Errors show their
 * message as a toast.
 */
package com.netease.easybuddy.ui.main

import android.text.TextUtils
import android.view.ViewStub
import androidx.lifecycle.Observer
import com.netease.easybuddy.R
import com.netease.easybuddy.model.Resource
import com.netease.easybuddy.model.Status
import com.netease.easybuddy.model.UserDetail
import com.netease.easybuddy.util.Logging
import com.netease.easybuddy.util.PreferenceHelper
import com.netease.easybuddy.widget.BottomTabLayout

class UserDetailObserver(private val activity: MainActivity) : Observer<Resource<UserDetail>> {

    override fun onChanged(resource: Resource<UserDetail>?) {
        handleUserDetail(resource)
    }

    private fun handleUserDetail(resource: Resource<UserDetail>?) {
        when (resource?.status) {
            Status.SUCCESS -> {
                // A success with null data skips storage, marking and float setup, but the flag
                // below is still set.
                resource.data?.apply {
                    activity.myViewModel.userDetail = this
                    // Red-point marking runs only on this Main's first successful load, which sets
                    // the flag at the end.
                    if (!activity.isRedPointMarked) {
                        // Mark the fourth tab for menu entries the user has not opened yet
                        this.menus?.forEach {
                            // TextUtils.equals accepts null, so a menu with a null name matches
                            // none of the three branches; several matching unopened entries just
                            // repeat the same marking of tab 4.
                            if (TextUtils.equals("vip_priv", it.name)) {
                                if (!PreferenceHelper.get(activity, "vip_privilege_clicked", false)) {
                                    activity.myViewModel.isShowRedPoint.value = true
                                    (activity.findViewById(R.id.bottomTab) as BottomTabLayout).showRedPoint(4)
                                }
                            } else if (TextUtils.equals("free_buddy", it.name)) {
                                if (!PreferenceHelper.get(activity, "scratch_card_free_clicked", false)) {
                                    activity.myViewModel.isShowRedPoint.value = true
                                    (activity.findViewById(R.id.bottomTab) as BottomTabLayout).showRedPoint(4)
                                }
                            } else if (TextUtils.equals("free_play", it.name)) {
                                if (!PreferenceHelper.get(activity, "free_play_clicked", false)) {
                                    activity.myViewModel.isShowRedPoint.value = true
                                    (activity.findViewById(R.id.bottomTab) as BottomTabLayout).showRedPoint(4)
                                }
                            }
                        }
                        // Tags count as missing when buddyTags is null or empty; users of type 1
                        // are never marked for this.
                        if (this.userType != 1) {
                            if (this.buddyTags.isNullOrEmpty()) {
                                val haveViewed = PreferenceHelper.get(activity, "character_tags_viewed", false)
                                if (!haveViewed) {
                                    activity.myViewModel.isShowRedPoint.value = true
                                    (activity.findViewById(R.id.bottomTab) as BottomTabLayout).showRedPoint(4)
                                }
                            }
                        }
                    }
                    if (this.userType != 1) {
                        // The float layout is set up whenever the type isn't 1, whether or not the
                        // red points were marked before.
                        activity.myViewModel.getFloatWindowSet(true).observe(activity, Observer { isEnable ->
                            if (this != null) {
                                // A ViewStub leaves the hierarchy once inflated, so on later
                                // emissions findViewById returns null, the safe call skips
                                // inflation, and the float layout already in place is reused.
                                activity.findViewById<ViewStub>(R.id.floatLayoutViewStub)?.inflate()
                                activity.findViewById<ResponsiveFloatLayout>(R.id.floatLayout).updateView(this)
                                activity.findViewById<ResponsiveFloatLayout>(R.id.floatLayout).setFloatWindowEnable(isEnable!!)
                                // The callback is replaced on each emission of the float-window
                                // setting; each call starts a new setResponsiveTime request
                                // observed with the activity as lifecycle owner.
                                activity.findViewById<ResponsiveFloatLayout>(R.id.floatLayout).setResponseSettingCallback { isResponsiveEnable, startTime, endTime ->
                                    activity.myViewModel
                                            .setResponsiveTime(isResponsiveEnable, startTime, endTime)
                                            .observe(activity, Observer { result ->
                                                when (result?.status) {
                                                    Status.SUCCESS -> Logging.d("响应时间设置成功！")
                                                    // An error without a message shows nothing.
                                                    Status.ERROR -> result.message?.let { activity.toast(it) }
                                                }
                                            })
                                }
                            }
                        })
                    }
                }
                // Set on any success, including one with null data, so later successes skip the
                // red-point pass for this activity.
                activity.isRedPointMarked = true
            }
            // A null resource or any other status falls through with no action.
            Status.ERROR -> resource.message?.let { activity.toast(it) }
        }
    }

}
