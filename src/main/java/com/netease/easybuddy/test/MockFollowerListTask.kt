package com.netease.easybuddy.test

import androidx.lifecycle.p

import com.netease.easybuddy.api.ApiResponse
import com.netease.easybuddy.api.ApiSuccess
import com.netease.easybuddy.api.JsonResponse

class MockFollowerListTask(private val liveData: p<ApiResponse<JsonResponse<List<String>>>>) : Runnable {
    /**
     * The data is a bare List<String> from mockFollowerList(), with no wrapper model class.
     */
    override fun run() = liveData.b(ApiSuccess(JsonResponse.success(mockFollowerList())))
}
