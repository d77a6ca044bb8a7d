/*
 * A PageKeyedDataSource that fetches visitor records through ApiService2 in coroutines on the main
 * thread. loadInitial asks for page 1 and gives 2 as the next key; loadAfter asks for its key and
 * gives key + 1. load throws when the response lacks data, so both loaders end in their catch,
 * post an error and keep a retry. networkState follows the first page and refreshState the later
 * ones; Factory publishes each new source so observers can reach its LiveData and retry.
 */
package com.netease.easybuddy.ui.my

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import androidx.paging.PageKeyedDataSource
import com.android.example.github.AppExecutors
import com.netease.easybuddy.api.ApiService2
import com.netease.easybuddy.model.NetworkState
import com.netease.easybuddy.model.VisitorRecord
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Who viewed my profile, page by page from page 1. Every page asks with the time the first page
 * was asked, so visits made while paging do not shift later pages.
 */
class VisitorRecordDataSource(
    private val apiService: ApiService2,
    private val appExecutors: AppExecutors
) : PageKeyedDataSource<Int, VisitorRecord>() {

    /**
     * Coroutines resume on the main thread, which is why the loaders set LiveData values directly
     * after the await.
     */
    private val uiScope = CoroutineScope(Dispatchers.Main + Job())
    private val networkState = MutableLiveData<NetworkState>()
    private val refreshState = MutableLiveData<NetworkState>()
    // Whether the first page came back empty: what the Listing's isEmpty shows
    private val hasMore = MutableLiveData<Boolean>()
    /**
     * Fixed when the source is built, so a refresh, which makes a new source, asks with a new
     * time.
     */
    private val firstPageAccessTime = System.currentTimeMillis()
    /**
     * Cleared when a load starts and set only when one fails; it reruns that same load with the
     * same params and callback.
     */
    var retry: (() -> Any)? = null

    fun networkState(): LiveData<NetworkState> = networkState
    fun refreshState(): LiveData<NetworkState> = refreshState
    fun hasMore(): LiveData<Boolean> = hasMore
    fun refresh() = invalidate()

    override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, VisitorRecord>) {
        retry = null
        networkState.postValue(NetworkState.LOADING)
        uiScope.launch {
            try {
                val list = load(1, params.requestedLoadSize)
                hasMore.value = list.isEmpty()
                networkState.value = NetworkState.LOADED
                // No key before page 1, so paging never asks for an earlier page; the next load
                // asks for page 2.
                callback.onResult(list, null, 2)
            } catch (e: Exception) {
                // loadInitial relaunches on uiScope anyway, so the networkIO thread only starts
                // the retry.
                retry = { appExecutors.networkIO().execute { loadInitial(params, callback) } }
                networkState.value = NetworkState.error(e.message)
            }
        }
    }

    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, VisitorRecord>) {
        retry = null
        refreshState.postValue(NetworkState.LOADING)
        uiScope.launch {
            try {
                val list = load(params.key, params.requestedLoadSize)
                refreshState.value = if (list.isEmpty()) NetworkState.NO_MORE else NetworkState.LOADED
                // For example, after page 3 the next load asks for page 4.
                callback.onResult(list, params.key + 1)
            } catch (e: Exception) {
                retry = { appExecutors.networkIO().execute { loadAfter(params, callback) } }
                refreshState.value = NetworkState.error(e.message)
            }
        }
    }

    /**
     * Left empty because page 1 gives no previous key.
     */
    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, VisitorRecord>) {
    }

    private suspend fun load(page: Int, npp: Int): List<VisitorRecord> {
        val body = apiService.userVisitorHistoryList(page, npp, firstPageAccessTime).await().body()
        // A missing body or data becomes an exception carrying the server's message, which may be
        // null, so both loaders handle it like a failed request.
        if (body?.data == null) throw Exception(body?.message)
        return body.data.visitorList
    }

    class Factory(
        private val apiService: ApiService2,
        private val appExecutors: AppExecutors
    ) : DataSource.Factory<Int, VisitorRecord>() {
        /** The current source; each refresh makes a new one. */
        val sourceLiveData = MutableLiveData<VisitorRecordDataSource>()

        override fun create(): DataSource<Int, VisitorRecord> =
            VisitorRecordDataSource(apiService, appExecutors).also { sourceLiveData.postValue(it) }
    }
}
