package com.netease.easybuddy.test

import androidx.lifecycle.p

import com.netease.easybuddy.api.ApiResponse
import com.netease.easybuddy.api.ApiSuccess
import com.netease.easybuddy.api.JsonResponse
import com.netease.easybuddy.model.BankInfo

class MockBankInfoTask(private val liveData: p<ApiResponse<JsonResponse<BankInfo>>>) : Runnable {
    /**
     * mockBankInfo() is passed directly, with no extra model wrapper, unlike UserInfo in
     * MockUserTask.
     */
    override fun run() = liveData.b(ApiSuccess(JsonResponse.success(mockBankInfo())))
}
