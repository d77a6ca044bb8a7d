/*
 * Runnable that posts a success response with an empty-string body into the supplied LiveData,
 * using postValue so any thread may run it.
 */
package com.netease.easybuddy.test

import androidx.lifecycle.MutableLiveData

import com.netease.easybuddy.api.ApiResponse
import com.netease.easybuddy.api.ApiSuccess
import com.netease.easybuddy.api.JsonResponse

class CommentTask(private val liveData: MutableLiveData<ApiResponse<JsonResponse<String>>>) : Runnable {
    override fun run() = liveData.postValue(ApiSuccess(JsonResponse.success("")))
}
