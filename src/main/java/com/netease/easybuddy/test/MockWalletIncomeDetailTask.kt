/*
 * Runnable that posts the WalletIncomeDetail from mockWalletIncomeDetail, wrapped in a success
 * response, into the supplied LiveData; this class builds no object of its own.
 */
package com.netease.easybuddy.test

import androidx.lifecycle.MutableLiveData

import com.netease.easybuddy.api.ApiResponse
import com.netease.easybuddy.api.ApiSuccess
import com.netease.easybuddy.api.JsonResponse
import com.netease.easybuddy.model.WalletIncomeDetail

class MockWalletIncomeDetailTask(private val liveData: MutableLiveData<ApiResponse<JsonResponse<WalletIncomeDetail>>>) : Runnable {
    override fun run() = liveData.postValue(ApiSuccess(JsonResponse.success(mockWalletIncomeDetail())))
}
