package com.netease.easybuddy.test

import androidx.lifecycle.p

import com.netease.easybuddy.api.ApiResponse
import com.netease.easybuddy.api.ApiSuccess
import com.netease.easybuddy.api.JsonResponse

class RemoveGameTask(private val liveData: p<ApiResponse<JsonResponse<String>>>) : Runnable {
    /**
     * Always succeeds with an empty payload; run takes no input that could vary the result.
     */
    override fun run() = liveData.b(ApiSuccess(JsonResponse.success("")))
}
