/*
 * Runnable that posts a success response holding a fixed OrderConfirmInfo into the supplied
 * LiveData.
 */
package com.netease.easybuddy.test

import androidx.lifecycle.MutableLiveData

import com.netease.easybuddy.api.ApiResponse
import com.netease.easybuddy.api.ApiSuccess
import com.netease.easybuddy.api.JsonResponse
import com.netease.easybuddy.model.OrderConfirmInfo

class OrderConfirmInfoTask(private val liveData: MutableLiveData<ApiResponse<JsonResponse<OrderConfirmInfo>>>) : Runnable {
    /**
     * Every argument is a positional literal, including null as the last one, so each run posts an
     * equal object.
     */
    override fun run() = liveData.postValue(ApiSuccess(JsonResponse.success(OrderConfirmInfo(1, "13000000000", "test", "test", 123, 0.01, null))))
}
