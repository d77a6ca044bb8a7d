package com.netease.easybuddy.test

import androidx.lifecycle.p

import com.netease.easybuddy.api.ApiResponse
import com.netease.easybuddy.api.ApiSuccess
import com.netease.easybuddy.api.JsonResponse

class CommentTask(private val liveData: p<ApiResponse<JsonResponse<String>>>) : Runnable {
    /**
     * Always an empty-string success; this task has no failure or rejection path.
     */
    override fun run() = liveData.b(ApiSuccess(JsonResponse.success("")))
}
