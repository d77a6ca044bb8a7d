package com.netease.easybuddy.test

import androidx.lifecycle.p

import com.netease.easybuddy.api.ApiResponse
import com.netease.easybuddy.api.ApiSuccess
import com.netease.easybuddy.api.JsonResponse

class SetServiceStateTask(private val liveData: p<ApiResponse<JsonResponse<String>>>) : Runnable {
    /**
     * There is no constructor argument besides liveData, so every run gives identical output.
     */
    override fun run() = liveData.b(ApiSuccess(JsonResponse.success("")))
}
