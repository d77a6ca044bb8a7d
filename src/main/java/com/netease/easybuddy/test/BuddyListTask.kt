package com.netease.easybuddy.test

import androidx.lifecycle.p

import com.netease.easybuddy.api.ApiResponse
import com.netease.easybuddy.api.ApiSuccess
import com.netease.easybuddy.api.JsonResponse
import com.netease.easybuddy.model.BuddyList

class BuddyListTask(private val liveData: p<ApiResponse<JsonResponse<BuddyList>>>,
                              private val count: Int,
                              private val items: List<String>?) : Runnable {
    /**
     * items may be null and is passed on unchanged, so mockBuddyList must accept null as well as
     * count.
     */
    override fun run() = liveData.b(ApiSuccess(JsonResponse.success(BuddyList(mockBuddyList(count, items)))))
}
