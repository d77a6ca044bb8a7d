/*
 * Pages moments from the API into the Paging library, fifteen per page, starting at page 1. Each
 * load posts LOADING, runs the fetch on the network executor and observes the LiveData that
 * fetchMoments returns. It then hands the moments to the Paging callback and posts LOADED, NO_MORE
 * or an error. A failed loadAfter or loadBefore stores a closure that repeats the same request, so
 * a caller can invoke it to retry. The Factory builds a new source on each create() and publishes
 * it, so observers can reach the current source's state LiveData.
 */
package com.netease.easybuddy.ui.discover

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.paging.DataSource
import androidx.paging.PageKeyedDataSource
import com.android.example.github.AppExecutors
import com.netease.easybuddy.api.ApiError
import com.netease.easybuddy.api.ApiService
import com.netease.easybuddy.api.ApiSuccess
import com.netease.easybuddy.api.JsonResponse
import com.netease.easybuddy.model.Moment
import com.netease.easybuddy.model.MomentList
import com.netease.easybuddy.model.NetworkState
import com.netease.easybuddy.util.LiveDataUtils
import com.netease.easybuddy.util.Logging

class MomentDataSource(val userId: Long?, private val entryType: Int, val apiService: ApiService, private val appExecutors: AppExecutors) : PageKeyedDataSource<Int, Moment>() {

    /**
     * Set only by a failed loadAfter, to repeat that page request with the same key and callback;
     * cleared at the start of loadInitial and loadAfter.
     */
    var loadBeforeRetry: (() -> Any)? = null
    /**
     * Set only by a failed loadBefore; cleared at the start of loadInitial and loadBefore.
     */
    var retry: (() -> Any)? = null

    val loadState = MutableLiveData<NetworkState>()
    val refreshState = MutableLiveData<NetworkState>()
    /**
     * Posted only by loadInitial: true when the first page holds no moments.
     */
    val emptyState = MutableLiveData<Boolean>()

    /**
     * Taken from the first page's total and posted only when the server sends one.
     */
    val totalCount = MutableLiveData<Int>()

    override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, Moment>) {
        //pageNo 从1 开始
        loadBeforeRetry = null
        retry = null
        // loadInitial reports its own progress on refreshState, so loadState is set to LOADED here
        // rather than to LOADING.
        loadState.postValue(NetworkState.LOADED)
        Logging.d("${MomentDataSource::class.simpleName} loadInitial......")
        refreshState.postValue(NetworkState.LOADING)

        appExecutors.networkIO().execute {
            // The observer handles the response. A success whose body has no data passes no page
            // to the callback, but refreshState still becomes LOADED.
            LiveDataUtils.observe(apiService.fetchMoments(entryType, userId, 1, 15, null, null), Observer { response ->
                if (response is ApiSuccess) {
                    response.body.let {
                        it.data?.let { result ->
                            result.total?.let {
                                totalCount.postValue(it)
                            }
                            if (result.moments.isNotEmpty()) {
                                Logging.d("${MomentDataSource::class.simpleName} loadInitial......${result.moments.size}")
                                emptyState.postValue(false)
                            } else {
                                emptyState.postValue(true)
                            }
                            // The first page is page 1: no page comes before it, and loadAfter
                            // fetches page 2 next.
                            callback.onResult(result.moments, null, 2)
                        }
                    }
                    refreshState.postValue(NetworkState.LOADED)
                } else if (response is ApiError) {
                    // A first-page failure shows only on refreshState; no retry closure is stored
                    // for it.
                    refreshState.postValue(NetworkState.error(response.errorMessage))
                }
            })
        }
    }

    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, Moment>) {
        loadBeforeRetry = null
        Logging.d("${MomentDataSource::class.simpleName} loadAfter.... page:${params.key}")
        loadState.postValue(NetworkState.LOADING)
        appExecutors.networkIO().execute {
            LiveDataUtils.observe(apiService.fetchMoments(entryType, userId, params.key, 15, null, null), Observer { response ->
                if (response is ApiSuccess) {
                    response.body.let {
                        // The next key is always params.key + 1, even for an empty page; for
                        // example, page 2 hands on key 3. An empty page also posts NO_MORE.
                        it.data?.let { result ->
                            callback.onResult(result.moments, params.key + 1)
                            if (result.moments.isEmpty()) {
                                loadState.postValue(NetworkState.NO_MORE)
                            } else {
                                loadState.postValue(NetworkState.LOADED)
                            }
                        }
                    }
                } else if (response is ApiError) {
                    // The closure captures params and callback, so invoking it fetches the same
                    // page again and delivers to the same callback.
                    loadBeforeRetry = {
                        loadAfter(params, callback)
                    }
                    loadState.postValue(NetworkState.error(response.errorMessage))
                }
            })
        }
    }

    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, Moment>) {
        // Only entryType 1 fetches earlier pages; for any other type this method does nothing.
        if (entryType == 1) {
            retry = null
            Logging.d("${MomentDataSource::class.simpleName} loadBefore.... page:${params.key}")
            loadState.postValue(NetworkState.LOADING)
            appExecutors.networkIO().execute {
                LiveDataUtils.observe(apiService.fetchMoments(entryType, userId, params.key, 15, null, null), Observer { response ->
                    if (response is ApiSuccess) {
                        response.body.let {
                            it.data?.let { result ->
                                callback.onResult(result.moments, params.key - 1)
                                if (result.moments.isEmpty()) {
                                    loadState.postValue(NetworkState.NO_MORE)
                                } else {
                                    loadState.postValue(NetworkState.LOADED)
                                }
                            }
                        }
                    } else if (response is ApiError) {
                        retry = {
                            loadBefore(params, callback)
                        }
                        loadState.postValue(NetworkState.error(response.errorMessage))
                    }
                })
            }
        }
    }


    companion object {
    }

    class Factory(private val userId: Long?, private val entryType: Int, private val apiService: ApiService, private val appExecutors: AppExecutors) : DataSource.Factory<Int, Moment>() {
        /**
         * Holds the most recently created source, so the UI can reach its loadState, refreshState
         * and retry closures.
         */
        val source = MediatorLiveData<MomentDataSource>()
        override fun create(): DataSource<Int, Moment> {
            val source = MomentDataSource(userId, entryType, apiService, appExecutors)
            // postValue is used so create() can run off the main thread.
            this.source.postValue(source)
            return source
        }
    }

}
