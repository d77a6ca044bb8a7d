package com.netease.easybuddy.test

import androidx.lifecycle.MutableLiveData

import com.netease.easybuddy.api.ApiResponse
import com.netease.easybuddy.api.ApiSuccess
import com.netease.easybuddy.api.JsonResponse

class FollowUserTask(private val liveData: MutableLiveData<ApiResponse<JsonResponse<String>>>) : Runnable {
    /**
     * This is the same empty-string success as UnfollowUserTask, so following and unfollowing give
     * identical responses.
     */
    override fun run() = liveData.postValue(ApiSuccess(JsonResponse.success("")))
}
