package com.netease.easybuddy.test

import androidx.lifecycle.p

import com.netease.easybuddy.api.ApiResponse
import com.netease.easybuddy.api.ApiSuccess
import com.netease.easybuddy.api.JsonResponse

class WithdrawSuccessTask(private val liveData: p<ApiResponse<JsonResponse<String>>>) : Runnable {
    /**
     * The payload is an empty string; only the fixed text in the second argument differs.
     */
    override fun run() = liveData.b(ApiSuccess(JsonResponse.success("", "提现成功")))
}
