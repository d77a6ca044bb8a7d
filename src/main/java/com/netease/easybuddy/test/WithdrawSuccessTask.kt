/*
 * Runnable that posts a success response into the supplied LiveData, with an empty-string body and
 * a fixed Chinese message as the second argument.
 */
package com.netease.easybuddy.test

import androidx.lifecycle.MutableLiveData

import com.netease.easybuddy.api.ApiResponse
import com.netease.easybuddy.api.ApiSuccess
import com.netease.easybuddy.api.JsonResponse

class WithdrawSuccessTask(private val liveData: MutableLiveData<ApiResponse<JsonResponse<String>>>) : Runnable {
    override fun run() = liveData.postValue(ApiSuccess(JsonResponse.success("", "提现成功")))
}
