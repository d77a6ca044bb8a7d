/*
 * Turns PagingRequestHelper status reports into a LiveData of NetworkState, posted from whatever
 * thread the helper notifies on.
 */
package com.netease.easybuddy.util

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.PagingRequestHelper
import com.netease.easybuddy.model.NetworkState

/**
 * Request types are scanned in enum order, so the earliest failed type's message wins; null if
 * none has one.
 */
private fun getErrorMessage(report: PagingRequestHelper.StatusReport): String? {
    return PagingRequestHelper.RequestType.values().mapNotNull {
        report.getErrorFor(it)?.message
    }.firstOrNull()
}

fun PagingRequestHelper.createStatusLiveData(): LiveData<NetworkState> {
    val liveData = MutableLiveData<NetworkState>()
    addListener { report ->
        when {
            // Running outranks error, so LOADING shows even while another type has failed.
            report.hasRunning() -> liveData.postValue(NetworkState.LOADING)
            report.hasError() -> liveData.postValue(NetworkState.error(getErrorMessage(report)))
            else -> liveData.postValue(NetworkState.LOADED)
        }
    }
    return liveData
}
