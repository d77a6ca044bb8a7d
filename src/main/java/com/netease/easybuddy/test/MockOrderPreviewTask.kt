/*
 * Runnable that posts a success response holding the OrderPreview from mockOrderPreview into the
 * supplied LiveData.
 */
package com.netease.easybuddy.test

import androidx.lifecycle.MutableLiveData

import com.netease.easybuddy.api.ApiResponse
import com.netease.easybuddy.api.ApiSuccess
import com.netease.easybuddy.api.JsonResponse
import com.netease.easybuddy.model.OrderPreview

class MockOrderPreviewTask(private val liveData: MutableLiveData<ApiResponse<JsonResponse<OrderPreview>>>,
                           private val count: Int,
                           private val price: Int) : Runnable {
    /**
     * count and price are forwarded unchanged to mockOrderPreview, so the preview the observers
     * receive depends only on the values given at construction.
     */
    override fun run() = liveData.postValue(ApiSuccess(JsonResponse.success(mockOrderPreview(count, price))))
}
