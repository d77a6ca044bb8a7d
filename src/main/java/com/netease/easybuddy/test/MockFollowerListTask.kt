package com.netease.easybuddy.test

import androidx.lifecycle.MutableLiveData

import com.netease.easybuddy.api.ApiResponse
import com.netease.easybuddy.api.ApiSuccess
import com.netease.easybuddy.api.JsonResponse
import com.netease.easybuddy.model.FollowInfo

class MockFollowerListTask(private val liveData: MutableLiveData<ApiResponse<JsonResponse<List<FollowInfo>>>>) : Runnable {
    /**
     * The data is a bare List<FollowInfo> from mockFollowerList(), with no wrapper model class.
     */
    override fun run() = liveData.postValue(ApiSuccess(JsonResponse.success(mockFollowerList())))
}
