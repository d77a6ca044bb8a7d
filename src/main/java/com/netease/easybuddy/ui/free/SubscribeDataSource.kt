/*
 * Feeds a paged list of the users who booked, asking the API for 15 users per page and passing
 * each page to the paging callbacks. Both loads switch to the main thread and observe the API
 * LiveData there. The next key becomes null as soon as a page returns fewer than 15 users, and
 * that ends paging. The LiveData fields report progress and errors to the screen, and retry keeps
 * the last failed load so the screen can run it again. Factory publishes each new source so
 * observers can switch to the one the paged list now uses.
 */
package com.netease.easybuddy.ui.free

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
import com.netease.easybuddy.model.NetworkState
import com.netease.easybuddy.model.SubscribeList
import com.netease.easybuddy.model.SubscribeUser
import com.netease.easybuddy.util.LiveDataUtils

/**
 * The users who booked this buddy in free play, page by page (the key is the page number, from 1).
 */
class SubscribeDataSource(
    private val apiService: ApiService,
    private val appExecutors: AppExecutors
) : PageKeyedDataSource<Int, SubscribeUser>() {
    /**
     * loadState follows only the first page. refreshState follows every page and changes to
     * NO_MORE when a short page arrives.
     */
    val loadState = MutableLiveData<NetworkState>()
    val refreshState = MutableLiveData<NetworkState>()
    /** True when the first page comes back empty. */
    val enableState = MutableLiveData<Boolean>()
    /**
     * Set only when a load fails, and cleared whenever a first-page load starts. Calling it
     * repeats the failed request with the same params and callback.
     */
    var retry: (() -> Any)? = null

    override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, SubscribeUser>) {
        retry = null
        // The LiveData fields are set through value, which has to run on the main thread, so the
        // whole load is posted there.
        appExecutors.mainThread().execute {
            loadState.value = NetworkState.LOADING
            refreshState.value = NetworkState.LOADING
            LiveDataUtils.observe(apiService.freePlaySubUserList(1, PAGE_SIZE), Observer<ApiResponse<JsonResponse<SubscribeList>>> { response ->
                when (response) {
                    is ApiSuccess -> {
                        val users = response.body.data?.userList.orEmpty()
                        // Example: 15 users give a next key of 2, while 9 users give null, and
                        // loadAfter is then never asked for.
                        callback.onResult(users, null, if (users.size < PAGE_SIZE) null else 2)
                        enableState.value = users.isEmpty()
                        loadState.value = NetworkState.LOADED
                        refreshState.value = if (users.size < PAGE_SIZE) NetworkState.NO_MORE else NetworkState.LOADED
                    }
                    is ApiError -> {
                        // A retry loads page 1 again with the original params and callback.
                        retry = { loadInitial(params, callback) }
                        loadState.value = NetworkState.error(response.errorMessage)
                        refreshState.value = NetworkState.error(response.errorMessage)
                    }
                    else -> {
                    }
                }
            })
        }
    }

    /**
     * Pages only go forward from page 1, so nothing is ever loaded before the first page.
     */
    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, SubscribeUser>) {
    }

    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, SubscribeUser>) {
        appExecutors.mainThread().execute {
            refreshState.value = NetworkState.LOADING
            LiveDataUtils.observe(apiService.freePlaySubUserList(params.key, PAGE_SIZE), Observer<ApiResponse<JsonResponse<SubscribeList>>> { response ->
                when (response) {
                    is ApiSuccess -> {
                        val users = response.body.data?.userList.orEmpty()
                        // Example: key 3 with 15 users asks for page 4 next, while key 3 with 7
                        // users gives null and paging stops.
                        callback.onResult(users, if (users.size < PAGE_SIZE) null else params.key + 1)
                        refreshState.value = if (users.size < PAGE_SIZE) NetworkState.NO_MORE else NetworkState.LOADED
                    }
                    is ApiError -> {
                        // The params are kept, so a retry asks for the same page number again.
                        retry = { loadAfter(params, callback) }
                        refreshState.value = NetworkState.error(response.errorMessage)
                    }
                    else -> {
                    }
                }
            })
        }
    }

    class Factory(
        private val apiService: ApiService,
        private val appExecutors: AppExecutors
    ) : DataSource.Factory<Int, SubscribeUser>() {
        /** The newest source; refresh replaces it. */
        val sourceLiveData = MutableLiveData<SubscribeDataSource>()

        /**
         * Each refresh or invalidation creates a new source here. postValue publishes it from
         * whatever thread create runs on.
         */
        override fun create(): DataSource<Int, SubscribeUser> =
            SubscribeDataSource(apiService, appExecutors).also { sourceLiveData.postValue(it) }
    }

    companion object {
        /**
         * Also serves as the cut-off: any page shorter than this is taken to be the last one.
         */
        private const val PAGE_SIZE = 15
    }
}
