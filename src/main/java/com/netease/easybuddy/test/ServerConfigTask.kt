/*
 * Runnable that posts a success response holding a fixed ServerConfig into the supplied LiveData.
 */
package com.netease.easybuddy.test

import androidx.lifecycle.MutableLiveData

import com.netease.easybuddy.api.ApiResponse
import com.netease.easybuddy.api.ApiSuccess
import com.netease.easybuddy.api.JsonResponse
import com.netease.easybuddy.model.ServerConfig

class ServerConfigTask(private val liveData: MutableLiveData<ApiResponse<JsonResponse<ServerConfig>>>) : Runnable {
    /**
     * All arguments are positional literals: the third is null and the last three are empty
     * strings, so each run posts an equal config.
     */
    override fun run() = liveData.postValue(ApiSuccess(JsonResponse.success(ServerConfig(true, "http://game.example", null, true, true, "", "", ""))))
}
