/*
 * Passes splash-screen requests from ApiService to the UI. The start-up ad list is returned as
 * LiveData for the caller to observe, while an ad click is reported and only its outcome is
 * logged.
 */
package com.netease.easybuddy.ui

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.netease.easybuddy.api.ApiConfig
import com.netease.easybuddy.api.ApiError
import com.netease.easybuddy.api.ApiResponse
import com.netease.easybuddy.api.ApiService
import com.netease.easybuddy.api.ApiSuccess
import com.netease.easybuddy.api.JsonResponse
import com.netease.easybuddy.model.StartUpAdList
import com.netease.easybuddy.repository.ConfigRepository
import com.netease.easybuddy.ui.base.BaseViewModel
import com.netease.easybuddy.util.Logging
import com.netease.easybuddy.util.LiveDataUtils
import javax.inject.Inject

class SplashViewModel @Inject constructor(
        private val app: Application,
        private val apiService: ApiService,
        private val configRepository: ConfigRepository
) : BaseViewModel() {

    /**
     * Issues the ad list request to the URL built by ApiConfig.DeviceInfo and hands back the
     * LiveData without observing it here.
     */
    fun getAdList(): LiveData<ApiResponse<JsonResponse<StartUpAdList>>> =
            apiService.getStartUpAdList(ApiConfig.DeviceInfo.startUpAdListUrl())

    /**
     * Reports a banner click and returns nothing; ApiSuccess and ApiError are logged, and any
     * other response is ignored.
     */
    fun recordAdClick(bannerId: Int) {
        val reportResp = apiService.reportClickBanner(1, bannerId.toString())
        LiveDataUtils.observe(reportResp, Observer<ApiResponse<JsonResponse<String>>> { response ->
            when (response) {
                is ApiSuccess -> Logging.i("report click banner $bannerId success")
                is ApiError -> Logging.e("report click banner $bannerId failed:${response.message}")
                else -> {}
            }
        })
    }
}
