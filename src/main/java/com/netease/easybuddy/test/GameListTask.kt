/*
 * Runnable that posts a success response holding a GameList into the supplied LiveData; GameList
 * is built from whatever mockGameList returns.
 */
package com.netease.easybuddy.test

import androidx.lifecycle.MutableLiveData

import com.netease.easybuddy.api.ApiResponse
import com.netease.easybuddy.api.ApiSuccess
import com.netease.easybuddy.api.JsonResponse
import com.netease.easybuddy.model.GameList

class GameListTask(private val liveData: MutableLiveData<ApiResponse<JsonResponse<GameList>>>) : Runnable {
    override fun run() = liveData.postValue(ApiSuccess(JsonResponse.success(GameList(mockGameList()))))
}
