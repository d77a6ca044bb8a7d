/*
 * Runnable that posts a success response into the supplied LiveData, holding a UserInfo built
 * around the value that mockUser returns.
 */
package com.netease.easybuddy.test

import androidx.lifecycle.MutableLiveData

import com.netease.easybuddy.api.ApiResponse
import com.netease.easybuddy.api.ApiSuccess
import com.netease.easybuddy.api.JsonResponse
import com.netease.easybuddy.model.UserInfo

class MockUserTask(private val liveData: MutableLiveData<ApiResponse<JsonResponse<UserInfo>>>) : Runnable {
    override fun run() = liveData.postValue(ApiSuccess(JsonResponse.success(UserInfo(mockUser()))))
}
