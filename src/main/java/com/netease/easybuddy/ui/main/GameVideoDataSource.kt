/*
 * Pages moment lists by page number for the Paging library, fetching each page through
 * ApiService.getMomentList for an optional moment id. Each load method switches to the main
 * thread, observes the returned LiveData through LiveDataUtils, and hands the moments to the
 * paging callback. Progress is published through refreshState for the initial load and loadState
 * for appends and prepends, alongside emptiness and total-count flags. Failed appends and prepends
 * store a closure that repeats the same request. Factory builds a new source on each create() and
 * posts it to a LiveData so observers can reach the current source's state and retry hooks.
 */
package com.netease.easybuddy.ui.main

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.paging.DataSource
import androidx.paging.PageKeyedDataSource
import com.android.example.github.AppExecutors
import com.netease.easybuddy.api.ApiError
import com.netease.easybuddy.api.ApiService
import com.netease.easybuddy.api.ApiSuccess
import com.netease.easybuddy.model.Moment
import com.netease.easybuddy.model.NetworkState
import com.netease.easybuddy.util.Logging
import com.netease.easybuddy.util.LiveDataUtils

class GameVideoDataSource(
    val apiService: ApiService,
    val appExecutors: AppExecutors,
    private val momentId: Long? = null
) : PageKeyedDataSource<Int,Moment>() {

    /**
     * Set only by a failed loadAfter; invoking it re-requests that same page with the original
     * callback. Cleared at the start of every loadInitial and loadAfter.
     */
    var retry: (() -> Any)? = null

    /**
     * Prepend counterpart of retry: set by a failed loadBefore and cleared by loadInitial and
     * loadBefore.
     */
    var loadBeforeRetry: (() -> Any)? = null

    val loadState = MutableLiveData<NetworkState>()

    val refreshState = MutableLiveData<NetworkState>()

    val emptyState = MutableLiveData<Boolean>()

    val totalCount = MutableLiveData<Int>()




    override fun loadInitial(
        params: LoadInitialParams<Int>,
        callback: LoadInitialCallback<Int, Moment>
    ) {
        // A fresh initial load drops retry closures left by earlier page loads and resets any
        // stale append or prepend status.
        retry = null
        loadBeforeRetry = null
        loadState.value = NetworkState.LOADED

        Logging.e("${this::class.simpleName} loadInitial......")

        refreshState.value = NetworkState.LOADING

         // The observer below assigns LiveData values directly, so the request is observed and
         // handled on the main thread.
         appExecutors.mainThread().execute {
            LiveDataUtils.observe(
                apiService.getMomentList(momentId, 1,null),
            Observer {
                when(it) {
                    is ApiSuccess -> {

                        // When data is null, no page is passed to the callback, but refreshState
                        // still becomes LOADED below.
                        it.body.data?.let { ml ->

                            ml.total?.let{ total -> totalCount.value = total }

                            // An empty first page flags emptyState true; any moments flag it
                            // false.
                            if( ml.moments.isNotEmpty() ) {
                                Logging.e("${this::class.simpleName} loadInitial......${ml.moments.size}")
                                emptyState.value = false
                            }else{
                                emptyState.value = true
                            }
                            // Page 1 was fetched, so there is no previous page and loadAfter
                            // starts by requesting page 2.
                            callback.onResult(
                                ml.moments,
                                null,
                                2
                            )
                        }
                        refreshState.value = NetworkState.LOADED
                    }
                    is ApiError -> {
                        // No retry closure is stored for the initial load, and the callback is not
                        // invoked.
                        refreshState.value = NetworkState.error(it.message)
                    }
                }
            })
        }
    }

    override fun loadAfter(
        params: LoadParams<Int>,
        callback: LoadCallback<Int, Moment>
    ) {
        retry = null
        Logging.e("${this::class.simpleName} loadAfter.... page:${params.key}")
        //发起加载事件
        loadState.value = NetworkState.LOADING


        appExecutors.mainThread().execute {

            LiveDataUtils.observe(apiService.getMomentList(momentId, params.key,null), Observer {

                when (it) {
                    is ApiSuccess -> {
                        // The next key is always params.key + 1, even for an empty page; for
                        // example, a request for key 2 yields next key 3, while loadState reports
                        // NO_MORE when the page is empty.
                        it.body.data?.let {  ml ->
                            callback.onResult(ml.moments, params.key + 1)
                            if (ml.moments.isEmpty()) {
                                loadState.value = NetworkState.NO_MORE
                            } else {
                                loadState.value = NetworkState.LOADED
                            }
                        }

                    }
                    is ApiError -> {
                        // Captures the same params and callback, so a retry re-requests the failed
                        // key and delivers into the same callback.
                        retry = {
                            loadAfter(params, callback)
                        }
                        loadState.value = NetworkState.error(it.message)
                    }
                }
            })
        }
    }

    override fun loadBefore(
        params: LoadParams<Int>,
        callback: LoadCallback<Int, Moment>
    ) {
        loadBeforeRetry = null

        Logging.e("${this::class.simpleName} loadBefore.... page:${params.key}")
        //发起加载事件
        loadState.value = NetworkState.LOADING
        appExecutors.mainThread()
            .execute {
                LiveDataUtils.observe(
                    apiService.getMomentList(momentId, params.key,null),
                Observer {
                    when (it) {
                        is ApiSuccess -> {
                            // The previous key steps down by one: a request for key 3 reports key
                            // 2 as the next page to prepend.
                            it.body.data?.let { ml->
                                callback.onResult(
                                    ml.moments,
                                    params.key - 1
                                )
                                if (ml.moments.isEmpty()) {
                                    loadState.value = NetworkState.NO_MORE
                                } else {
                                    loadState.value = NetworkState.LOADED
                                }
                            }

                        }
                        is ApiError -> {
                            loadBeforeRetry = { loadBefore(params, callback) }
                            loadState.value = NetworkState.error(it.message)
                        }
                    }
                })
            }

    }


    class Factory(
        val apiService: ApiService,
        val appExecutors: AppExecutors,
        private val momentId: Long? = null
    ) : DataSource.Factory<Int, Moment>() {

        /**
         * Holds the most recently created source; each create() replaces it, so observers follow
         * the source that is currently active.
         */
        val source = MediatorLiveData<GameVideoDataSource>()

        override fun create(): DataSource<Int, Moment> {

            val userDataSource = GameVideoDataSource(apiService, appExecutors, momentId)
            source.value = userDataSource
            return userDataSource
        }
    }
}
