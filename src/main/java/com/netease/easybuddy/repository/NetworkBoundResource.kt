/*
 * Emits loading, then success or error, each carrying the latest database value, through one
 * MediatorLiveData. The constructor reads the database first. A fetch then calls shouldFetch,
 * createCall and saveCallResult in that order before reading the database again. asLiveData hands
 * out that single MediatorLiveData.
 */
package com.netease.easybuddy.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.android.example.github.AppExecutors
import com.netease.easybuddy.api.ApiEmptyResponse
import com.netease.easybuddy.api.ApiErrorResponse
import com.netease.easybuddy.api.ApiResponse
import com.netease.easybuddy.api.ApiSuccessResponse
import com.netease.easybuddy.model.Resource

/**
 * A resource kept in the database and refreshed from the network: the stored value is shown
 * while [shouldFetch] decides whether to call [createCall]; a fetched result is saved with
 * [saveCallResult] on the disk thread and then read back from the database.
 */
abstract class NetworkBoundResource<ResultType, RequestType>(private val appExecutors: AppExecutors) {
    private val result = MediatorLiveData<Resource<ResultType>>()

    init {
        result.value = Resource.loading(null)
        // loadFromDb is abstract and runs in this constructor, so an override must not rely on
        // subclass properties initialised after super construction.
        @Suppress("LeakingThis")
        val dbSource = loadFromDb()
        // The source is removed before being added again because MediatorLiveData rejects
        // re-adding the same source with a different observer; the first database value alone
        // decides whether to fetch.
        result.addSource(dbSource) { data ->
            result.removeSource(dbSource)
            if (shouldFetch(data)) {
                fetchFromNetwork(dbSource)
            } else {
                result.addSource(dbSource) { result.value = Resource.success(it) }
            }
        }
    }

    private fun fetchFromNetwork(dbSource: LiveData<ResultType>) {
        val apiResponse = createCall()
        // While the request runs, every database change is re-emitted as loading with that data.
        result.addSource(dbSource) { result.value = Resource.loading(it) }
        result.addSource(apiResponse) { response ->
            result.removeSource(apiResponse)
            result.removeSource(dbSource)
            when (response) {
                is ApiSuccessResponse -> appExecutors.diskIO().execute {
                    saveCallResult(response.body)
                    appExecutors.mainThread().execute {
                        result.addSource(loadFromDb()) { result.value = Resource.success(it) }
                    }
                }
                is ApiEmptyResponse -> result.addSource(loadFromDb()) { result.value = Resource.success(it) }
                is ApiErrorResponse -> {
                    onFetchFailed()
                    // An error keeps the cached database value alongside the error message.
                    result.addSource(dbSource) { result.value = Resource.error(response.error, it) }
                }
            }
        }
    }

    fun asLiveData(): LiveData<Resource<ResultType>> = result

    protected open fun onFetchFailed() {}

    protected abstract fun saveCallResult(item: RequestType)

    protected abstract fun shouldFetch(data: ResultType?): Boolean

    protected abstract fun loadFromDb(): LiveData<ResultType>

    protected abstract fun createCall(): LiveData<ApiResponse<RequestType>>
}
