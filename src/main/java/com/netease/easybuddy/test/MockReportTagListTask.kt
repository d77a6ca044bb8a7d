/*
 * Runnable that posts the ReportTagList from mockReportTagList, wrapped in a success response,
 * into the supplied LiveData; this class builds no object of its own.
 */
package com.netease.easybuddy.test

import androidx.lifecycle.MutableLiveData

import com.netease.easybuddy.api.ApiResponse
import com.netease.easybuddy.api.ApiSuccess
import com.netease.easybuddy.api.JsonResponse
import com.netease.easybuddy.model.ReportTagList

class MockReportTagListTask(private val liveData: MutableLiveData<ApiResponse<JsonResponse<ReportTagList>>>) : Runnable {
    override fun run() = liveData.postValue(ApiSuccess(JsonResponse.success(mockReportTagList())))
}
