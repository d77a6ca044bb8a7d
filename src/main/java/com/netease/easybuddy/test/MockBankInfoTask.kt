/*
 * Runnable that posts the BankInfo from mockBankInfo, wrapped in a success response, into the
 * supplied LiveData; no wrapper object is built here.
 */
package com.netease.easybuddy.test

import androidx.lifecycle.MutableLiveData

import com.netease.easybuddy.api.ApiResponse
import com.netease.easybuddy.api.ApiSuccess
import com.netease.easybuddy.api.JsonResponse
import com.netease.easybuddy.model.BankInfo

class MockBankInfoTask(private val liveData: MutableLiveData<ApiResponse<JsonResponse<BankInfo>>>) : Runnable {
    override fun run() = liveData.postValue(ApiSuccess(JsonResponse.success(mockBankInfo())))
}
