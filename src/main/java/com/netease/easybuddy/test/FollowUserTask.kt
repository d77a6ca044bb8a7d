package com.netease.easybuddy.test

import androidx.lifecycle.p

import com.netease.easybuddy.api.ApiResponse
import com.netease.easybuddy.api.ApiSuccess
import com.netease.easybuddy.api.JsonResponse

class FollowUserTask(private val liveData: p<ApiResponse<JsonResponse<String>>>) : Runnable {
    /**
     * This is the same empty-string success as UnfollowUserTask, so following and unfollowing give
     * identical responses.
     */
    override fun run() = liveData.b(ApiSuccess(JsonResponse.success("")))
}
