/*
 * Runnable that fills the supplied LiveData with a success response holding a BuddyIdList built
 * from mock integers.
 */
package com.netease.easybuddy.test

import androidx.lifecycle.MutableLiveData

import com.netease.easybuddy.api.ApiResponse
import com.netease.easybuddy.api.ApiSuccess
import com.netease.easybuddy.api.JsonResponse
import com.netease.easybuddy.model.BuddyIdList

class BuddyIdListTask(private val liveData: MutableLiveData<ApiResponse<JsonResponse<BuddyIdList>>>,
                                 private val count: Int,
                                 private val filter: String) : Runnable {
    /**
     * count and filter go straight to mockIntegerRange, and its result is wrapped in BuddyIdList
     * and then in a success response.
     */
    override fun run() = liveData.postValue(ApiSuccess(JsonResponse.success(BuddyIdList(mockIntegerRange(count, filter)))))
}
