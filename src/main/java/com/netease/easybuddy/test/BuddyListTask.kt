/*
 * Runnable that fills the supplied LiveData with a success response holding a mock BuddyList.
 */
package com.netease.easybuddy.test

import androidx.lifecycle.MutableLiveData

import com.netease.easybuddy.api.ApiResponse
import com.netease.easybuddy.api.ApiSuccess
import com.netease.easybuddy.api.JsonResponse
import com.netease.easybuddy.model.BuddyList

class BuddyListTask(private val liveData: MutableLiveData<ApiResponse<JsonResponse<BuddyList>>>,
                              private val count: Int,
                              private val items: List<Int>) : Runnable {
    /**
     * count and items are forwarded unchanged to mockBuddyList, and its result is wrapped in
     * BuddyList before posting.
     */
    override fun run() = liveData.postValue(ApiSuccess(JsonResponse.success(BuddyList(mockBuddyList(count, items)))))
}
