/*
 * Sends a click report for a push notification to the server, but only when the user is logged in,
 * and logs success only.
 */
package com.netease.easybuddy.im

import androidx.lifecycle.Observer
import com.netease.easybuddy.api.ApiHelper
import com.netease.easybuddy.api.ApiResponse
import com.netease.easybuddy.api.ApiService
import com.netease.easybuddy.api.ApiSuccess
import com.netease.easybuddy.api.JsonResponse
import com.netease.easybuddy.ui.base.BaseViewModel
import com.netease.easybuddy.util.Logging
import com.netease.easybuddy.util.LiveDataUtils
import javax.inject.Inject

class PushReportViewModel @Inject constructor(private val apiService: ApiService) : BaseViewModel() {

    fun reportPushClick(pushId: Long, pushType: Int, extra: String?) {
        // When logged out nothing is sent and nothing is recorded.
        if (!ApiHelper.isLoggedIn()) {
            return
        }
        val report = apiService.reportPush(pushId, pushType, 1, extra)
        // Only ApiSuccess is handled; failure responses are dropped without logging.
        LiveDataUtils.observe(report, Observer<ApiResponse<JsonResponse<Any>>> {
            if (it is ApiSuccess) {
                Logging.i("report push click success -------------" + extra)
            }
        })
    }

}
