/*
 * Pages one user's gift records from the API into a Paging list, using a server cursor as the page
 * key. The Factory builds a fresh source on each create() and publishes it through a LiveData, so
 * observers can reach its state fields and retry. loadInitial asks for the first 15 records with
 * no cursor and reports progress on refreshState. loadAfter sends the cursor from the previous
 * page and reports on loadState. Each request's LiveData is observed through LiveDataUtils, and
 * each page that arrives with data is also passed to onDataCallback.
 */
package com.netease.easybuddy.ui.chatroom

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.paging.DataSource
import androidx.paging.PageKeyedDataSource
import com.android.example.github.AppExecutors
import com.netease.easybuddy.api.ApiError
import com.netease.easybuddy.api.ApiResponse
import com.netease.easybuddy.api.ApiService
import com.netease.easybuddy.api.ApiSuccess
import com.netease.easybuddy.api.JsonResponse
import com.netease.easybuddy.model.GiftRecord
import com.netease.easybuddy.model.GiftRecordList
import com.netease.easybuddy.model.NetworkState
import com.netease.easybuddy.util.LiveDataUtils

class GiftRecordsDataSource(
    private val apiService: ApiService,
    private val appExecutors: AppExecutors,
    private val userId: Int,
    private val onDataCallback: (List<GiftRecord>) -> Unit
) : PageKeyedDataSource<String, GiftRecord>() {
    /**
     * Set to true only when the first page comes back with no records, and never set back to false
     * in this class.
     */
    val emptyState = MutableLiveData<Boolean>()
    val loadState = MutableLiveData<NetworkState>()
    val refreshState = MutableLiveData<NetworkState>()
    /**
     * Holds a repeat of the last failed loadAfter call. loadInitial clears it, and a failed first
     * load does not set it.
     */
    var retry: (() -> Any)? = null

    override fun loadInitial(
        params: LoadInitialParams<String>,
        callback: LoadInitialCallback<String, GiftRecord>
    ) {
        // Resets the append status before the first page is requested.
        loadState.postValue(NetworkState.LOADED)
        retry = null
        appExecutors.mainThread().execute {
            refreshState.postValue(NetworkState.LOADING)
            // A null cursor asks for the first page, and 15 is the page size.
            val resp = apiService.getGiftRecords(userId, null, 15)
            LiveDataUtils.observe(
                resp,
                object : Observer<ApiResponse<JsonResponse<GiftRecordList>>> {
                    override fun onChanged(response: ApiResponse<JsonResponse<GiftRecordList>>?) {
                        when (response) {
                            is ApiSuccess -> {
                                // If the body has no data, the Paging callback is never called,
                                // and only refreshState changes.
                                response.body.data?.let {
                                    // The previous key is null, so no page is ever requested
                                    // before this one. The returned cursor becomes the key for the
                                    // first loadAfter.
                                    callback.onResult(it.records, null, it.cursor)
                                    onDataCallback(it.records)
                                    if (it.records.isEmpty()) {
                                        emptyState.value = true
                                    }
                                }
                                refreshState.value = NetworkState.LOADED
                            }
                            is ApiError -> refreshState.value = NetworkState.error(response.errorMessage)
                            else -> {}
                        }
                    }
                }
            )
        }
    }

    /**
     * Left empty because the list only grows forward from the first page.
     */
    override fun loadBefore(
        params: LoadParams<String>,
        callback: LoadCallback<String, GiftRecord>
    ) {
    }


    override fun loadAfter(
        params: LoadParams<String>,
        callback: LoadCallback<String, GiftRecord>
    ) {
        appExecutors.mainThread().execute {
            loadState.value = NetworkState.LOADING
            // params.key is the cursor handed back with the page before this one.
            val resp = apiService.getGiftRecords(userId, params.key, 15)
            LiveDataUtils.observe(
                resp,
                object : Observer<ApiResponse<JsonResponse<GiftRecordList>>> {
                    override fun onChanged(response: ApiResponse<JsonResponse<GiftRecordList>>?) {
                        when (response) {
                            is ApiSuccess -> {
                                response.body.data?.let {
                                    // An empty page means there is nothing more to load
                                    if (it.records.isEmpty()) {
                                        loadState.value = NetworkState.NO_MORE
                                    } else {
                                        loadState.value = NetworkState.LOADED
                                    }
                                    onDataCallback(it.records)
                                    // The new cursor becomes the key for the next loadAfter. For
                                    // example, a page returned with cursor "c2" makes the next
                                    // request send "c2".
                                    callback.onResult(it.records, it.cursor)
                                }
                            }
                            is ApiError -> {
                                // Keep the failed request so it can be repeated later
                                retry = { loadAfter(params, callback) }
                                // Calling retry sends the same key through the same callback, so a
                                // later success fills the same gap in the list.
                                loadState.value = NetworkState.error(response.errorMessage)
                            }
                            else -> {}
                        }
                    }
                }
            )
        }
    }

    class Factory(
        val apiService: ApiService,
        val appExecutors: AppExecutors,
        val userId: Int,
        private val onDataCallback: (List<GiftRecord>) -> Unit
    ) : DataSource.Factory<String, GiftRecord>() {
        val source = MediatorLiveData<GiftRecordsDataSource>()

        /**
         * Each call returns a new source, and postValue makes it the current value of source, so
         * observers move to the new source's state fields.
         */
        override fun create(): DataSource<String, GiftRecord> {
            val src = GiftRecordsDataSource(
                apiService,
                appExecutors,
                userId,
                onDataCallback
            )
            source.postValue(src)
            return src
        }
    }
}
