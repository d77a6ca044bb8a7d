/*
 * Runnable that posts the BankList from mockBankList, wrapped in a success response, into the
 * supplied LiveData; the list is passed on without change.
 */
package com.netease.easybuddy.test

import androidx.lifecycle.MutableLiveData

import com.netease.easybuddy.api.ApiResponse
import com.netease.easybuddy.api.ApiSuccess
import com.netease.easybuddy.api.JsonResponse
import com.netease.easybuddy.model.BankList

class MockBankListTask(private val liveData: MutableLiveData<ApiResponse<JsonResponse<BankList>>>) : Runnable {
    override fun run() = liveData.postValue(ApiSuccess(JsonResponse.success(mockBankList())))
}
