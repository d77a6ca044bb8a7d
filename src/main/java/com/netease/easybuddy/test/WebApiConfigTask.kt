/*
 * Runnable that posts a success response holding a WebApiConfig into the supplied LiveData.
 */
package com.netease.easybuddy.test

import androidx.lifecycle.MutableLiveData

import com.netease.easybuddy.api.ApiResponse
import com.netease.easybuddy.api.ApiSuccess
import com.netease.easybuddy.api.JsonResponse
import com.netease.easybuddy.model.WebApiConfig
import com.netease.easybuddy.model.WebApiWhitelistItem

class WebApiConfigTask(private val liveData: MutableLiveData<ApiResponse<JsonResponse<WebApiConfig>>>) : Runnable {
    /**
     * The config holds a single whitelist item keyed "all" with one anchored regex; its "https?"
     * part lets both http and https URLs match.
     */
    override fun run() = liveData.postValue(ApiSuccess(JsonResponse.success(WebApiConfig(listOf(WebApiWhitelistItem("all", listOf("^https?://web\\.example.*$"))))))
    )
}
