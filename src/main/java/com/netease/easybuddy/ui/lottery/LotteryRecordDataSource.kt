/*
 * Pages lottery records from the server for the Paging library, 20 per page, keyed by page numbers
 * starting at 1. loadInitial fetches page 1 and reports progress through refreshState and an empty
 * result through emptyState. loadAfter fetches each later page and reports through loadState; if
 * that fails, it stores a retry lambda that repeats the same request. The Factory publishes each
 * new source so observers can reach its state and retry.
 */
package com.netease.easybuddy.ui.lottery

import androidx.paging.DataSource
import androidx.paging.PageKeyedDataSource
import com.netease.easybuddy.api.ApiService2
import com.netease.easybuddy.model.LotteryRecord
import com.netease.easybuddy.model.NetworkState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class LotteryRecordDataSource (
    val apiService2: ApiService2
) : PageKeyedDataSource<Int, LotteryRecord>() {

    /**
     * Parent job of every load coroutine launched through uiScope.
     */
    private val viewModelJob = Job()

    private val uiScope = CoroutineScope(Dispatchers.Main + viewModelJob)

    /**
     * Only loadAfter sets this, when a request fails; each load clears it first so an older
     * request is never retried.
     */
    var retry: (() -> Any)? = null

    val loadState = androidx.lifecycle.MutableLiveData<NetworkState>()

    val refreshState = androidx.lifecycle.MutableLiveData<NetworkState>()

    val emptyState = androidx.lifecycle.MutableLiveData<Boolean>()

    private val pageSize = 20

    override fun loadInitial(
        params: LoadInitialParams<Int>,
        callback: LoadInitialCallback<Int, LotteryRecord>
    ) {
        loadState.postValue(NetworkState.loaded())
        retry = null
        uiScope.launch {
            try {
                refreshState.postValue(NetworkState.loading())
                val result = apiService2.wheelsurfRecordInfo(1, pageSize).await()
                val data = result.body()?.data
                // A missing body and an empty list both count as empty; emptyState is only ever
                // set to true here.
                if (data == null || data.records.isEmpty()) {
                    emptyState.value = true
                }
                // The first page is 1, so the next page key is 2
                data?.let { callback.onResult(it.records, null, 2) }
                refreshState.postValue(NetworkState.loaded())
            } catch (exception: Exception) {
                refreshState.postValue(NetworkState.error(exception.message))
            }
        }
    }

    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, LotteryRecord>) {
        retry = null
        uiScope.launch {
            try {
                loadState.postValue(NetworkState.loading())
                val key = params.key
                val response = apiService2.wheelsurfRecordInfo(key, pageSize).await()
                if (response.body()?.data != null) {
                    val data = response.body()!!.data
                    // An empty page ends the list with noMore, but the callback still gets the
                    // empty list and the next key.
                    if (data!!.records.isEmpty()) {
                        loadState.postValue(NetworkState.noMore())
                    } else {
                        loadState.postValue(NetworkState.loaded())
                    }
                    // Next key is the current page plus one, e.g. page 2 loaded gives key 3.
                    callback.onResult(data.records, params.key + 1)
                } else {
                    // Missing data counts as a failure, and retry repeats the same page with the
                    // same callback.
                    retry = {
                        loadAfter(params, callback)
                    }
                    loadState.postValue(NetworkState.error(response.message()))
                }
            } catch (e: Exception) {
                retry = {
                    loadAfter(params, callback)
                }
                loadState.postValue(NetworkState.error(e.message))
            }
        }
    }

    /**
     * Pages are only appended after page 1, so nothing loads before it.
     */
    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, LotteryRecord>) {

    }

    class Factory(
        private val apiService: ApiService2
    ) : DataSource.Factory<Int, LotteryRecord>() {
        val source = androidx.lifecycle.MediatorLiveData<LotteryRecordDataSource>()
        override fun create(): DataSource<Int, LotteryRecord> {
            val feedDataSource = LotteryRecordDataSource(apiService)
            // postValue lets create run on a thread other than the main thread.
            source.postValue(feedDataSource)
            return feedDataSource
        }
    }
}
