/*
 * Loads lucky fish records 20 per page through ApiService2, in coroutines on the main dispatcher,
 * and hands each page to the paging callbacks. refreshState follows the first page, loadState the
 * later pages, and emptyState marks an empty or missing first page. retry holds the last failed
 * later-page load, and Factory publishes every new source so observers can follow it.
 */
package com.netease.easybuddy.ui.lottery

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import androidx.paging.PageKeyedDataSource
import com.netease.easybuddy.api.ApiService2
import com.netease.easybuddy.model.LuckyFishRecord
import com.netease.easybuddy.model.NetworkState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Lucky fish records in pages from page 1, the same way LotteryRecordDataSource pages the
 * lottery records.
 */
class LuckyFishRecordDataSource(
    val apiService2: ApiService2
) : PageKeyedDataSource<Int, LuckyFishRecord>() {

    /**
     * The main dispatcher lets emptyState be set through value directly inside the coroutines.
     */
    private val uiScope = CoroutineScope(Dispatchers.Main + Job())

    var retry: (() -> Any)? = null

    val loadState = MutableLiveData<NetworkState>()

    val refreshState = MutableLiveData<NetworkState>()

    val emptyState = MutableLiveData<Boolean>()

    private val pageSize = 20

    override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, LuckyFishRecord>) {
        // The first page reports on refreshState, so loadState starts out as LOADED.
        loadState.postValue(NetworkState.LOADED)
        retry = null
        uiScope.launch {
            try {
                refreshState.postValue(NetworkState.LOADING)
                // await suspends the coroutine without blocking the main thread; a null body or
                // null data gives null here.
                val data = apiService2.luckyFishRecordInfo(1, pageSize).await().body()?.data
                // Only ever sets true; an empty first page is reported even though its empty list
                // is still passed on.
                if (data == null || data.records.isEmpty()) {
                    emptyState.value = true
                }
                // The next key here is always 2, whatever the page size, so the later pages decide
                // where paging ends.
                data?.let { callback.onResult(it.records, null, 2) }
                refreshState.postValue(NetworkState.LOADED)
            } catch (exception: Exception) {
                // The error goes to refreshState only; retry stays null for the first page because
                // it was cleared above.
                refreshState.postValue(NetworkState.error(exception.message))
            }
        }
    }

    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, LuckyFishRecord>) {
        retry = null
        uiScope.launch {
            try {
                loadState.postValue(NetworkState.LOADING)
                val data = apiService2.luckyFishRecordInfo(params.key, pageSize).await().body()?.data
                if (data != null) {
                    // Example: if key 4 returns no records, loadState shows NO_MORE and the
                    // callback still gets next key 5.
                    loadState.postValue(if (data.records.isEmpty()) NetworkState.NO_MORE else NetworkState.LOADED)
                    callback.onResult(data.records, params.key + 1)
                } else {
                    // Null data is treated as a failure, so retry asks for the same page again.
                    retry = { loadAfter(params, callback) }
                    loadState.postValue(NetworkState.error(null))
                }
            } catch (e: Exception) {
                retry = { loadAfter(params, callback) }
                loadState.postValue(NetworkState.error(e.message))
            }
        }
    }

    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, LuckyFishRecord>) {
    }

    class Factory(private val apiService: ApiService2) : DataSource.Factory<Int, LuckyFishRecord>() {
        /**
         * Holds the newest source; postValue publishes it from whatever thread create runs on.
         */
        val source = MediatorLiveData<LuckyFishRecordDataSource>()
        override fun create(): DataSource<Int, LuckyFishRecord> {
            val dataSource = LuckyFishRecordDataSource(apiService)
            source.postValue(dataSource)
            return dataSource
        }
    }
}
