package com.netease.easybuddy.test

import androidx.lifecycle.p

import com.netease.easybuddy.api.ApiResponse
import com.netease.easybuddy.api.ApiSuccess
import com.netease.easybuddy.api.JsonResponse

class DiamondPreorderTask(private val liveData: p<ApiResponse<JsonResponse<String>>>) : Runnable {
    /**
     * Always an empty-string success; no other result is ever produced, whatever the request was.
     */
    override fun run() = liveData.b(ApiSuccess(JsonResponse.success("")))
}
