/*
 * Runnable that posts a success response holding a fixed RechargeInfo into the supplied LiveData.
 */
package com.netease.easybuddy.test

import androidx.lifecycle.MutableLiveData

import com.netease.easybuddy.api.ApiResponse
import com.netease.easybuddy.api.ApiSuccess
import com.netease.easybuddy.api.JsonResponse
import com.netease.easybuddy.model.RechargeInfo

class RechargeInfoTask(private val liveData: MutableLiveData<ApiResponse<JsonResponse<RechargeInfo>>>) : Runnable {
    /**
     * Every constructor argument is a positional literal, so each run posts an equal RechargeInfo.
     */
    override fun run() = liveData.postValue(ApiSuccess(JsonResponse.success(RechargeInfo(1, "13000000000", "test", "test", 8888, 100.00))))
}
