/*
 * Pages a list of Moment items from getFollowMoments for the Paging library, with string cursors
 * as page keys. loadInitial either hands back one given moment or fetches a first page of 15 on
 * the network executor, passing any banner to the callback and posting refresh and empty state.
 * loadAfter and loadBefore fetch neighbouring pages by the after or before cursor and post
 * loadState. When one of them fails, it stores a retry lambda that repeats the same request.
 * Factory builds a new source on each create and posts it to a LiveData, so observers can reach
 * that source's state fields and retry.
 */
package com.netease.easybuddy.ui.discover

import android.text.TextUtils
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
import com.netease.easybuddy.util.LiveDataUtils

class FollowDataSource(
        val apiService: ApiService,
        val appExecutors: AppExecutors,
        private val entryType: Int,
        val moment: Moment? = null,
        val userId: Long? = null,
        private val bannerCallback: ((banner: String) -> Unit)? = null
) : PageKeyedDataSource<String, Moment>() {

    /**
     * Set only when loadAfter or loadBefore gets an ApiError. It is cleared at the start of
     * loadInitial and loadAfter, but not loadBefore.
     */
    var retry: (() -> Any)? = null
    /**
     * Tracks page loads after the first: LOADING, then LOADED, NO_MORE for an empty page, or an
     * error carrying the API message.
     */
    val loadState = MutableLiveData<NetworkState>()
    /**
     * Tracks only the initial network load.
     */
    val refreshState = MutableLiveData<NetworkState>()
    /**
     * True when the first page came back with no moments.
     */
    val emptyState = MutableLiveData<Boolean>()

    override fun loadInitial(params: PageKeyedDataSource.LoadInitialParams<String>,
                             callback: PageKeyedDataSource.LoadInitialCallback<String, Moment>) {
        if (moment != null) {
            // A given moment is delivered as the only item instead of loading from the server
            val list = mutableListOf<Moment>()
            list.add(moment)
            // The moment's own before and after cursors become the neighbour keys. A null key
            // stops paging in that direction.
            callback.onResult(list, moment.cursor?.before, moment.cursor?.after)
        } else {
            // The first load reports progress through refreshState, so loadState is set to LOADED
            // to show no pending page load meanwhile.
            loadState.postValue(NetworkState.LOADED)
            retry = null

            appExecutors.networkIO().execute {
                refreshState.postValue(NetworkState.LOADING)
                // Asks for page 1 with size 15 and no cursors. The response is handled in the
                // Observer below.
                LiveDataUtils.observe(apiService.getFollowMoments(entryType, userId, 1, 15, null, null), Observer { response ->
                    when (response) {
                        is ApiSuccess -> {
                            val result = response.body.data
                            result?.let {
                                // The banner is passed on only when it is non-empty.
                                if (!TextUtils.isEmpty(result?.banner)) {
                                    bannerCallback?.invoke(result?.banner!!)
                                }
                                emptyState.postValue(it.moments.isEmpty())
                                // onResult runs only when the body carries data.
                                callback.onResult(it.moments, it.cursor?.before, it.cursor?.after)
                            }
                            refreshState.postValue(NetworkState.LOADED)
                        }
                        is ApiError -> {
                            // No retry lambda is stored here, so retry stays null after a failed
                            // first load.
                            refreshState.postValue(NetworkState.error(response.message))
                        }
                        else -> {}
                    }
                })
            }
        }
    }

    override fun loadAfter(params: PageKeyedDataSource.LoadParams<String>,
                           callback: PageKeyedDataSource.LoadCallback<String, Moment>) {
        val reqCursor = params.key
        retry = null
        appExecutors.networkIO().execute {
            loadState.postValue(NetworkState.LOADING)
            // Only the after cursor is sent, taken from the key that the previous onResult
            // supplied.
            LiveDataUtils.observe(apiService.getFollowMoments(entryType, userId, null, null, null, "$reqCursor"), Observer { response ->
                when (response) {
                    is ApiSuccess -> {
                        val result = response.body.data
                        result?.let {
                            // An empty page still calls onResult, with whatever after cursor the
                            // server returned as the next key.
                            if (it.moments.isEmpty()) {
                                loadState.postValue(NetworkState.NO_MORE)
                            } else {
                                loadState.postValue(NetworkState.LOADED)
                            }
                            callback.onResult(it.moments, it.cursor?.after)
                        }

                    }
                    is ApiError -> {
                        // The lambda captures the same params and callback, so invoking retry
                        // reruns this exact page and completes the original callback.
                        retry = {
                            loadAfter(params, callback)
                        }
                        loadState.postValue(NetworkState.error(response.message))
                    }
                    else -> {}
                }
            })
        }
    }


    override fun loadBefore(params: PageKeyedDataSource.LoadParams<String>,
                            callback: PageKeyedDataSource.LoadCallback<String, Moment>) {
        val reqCursor = params.key
        appExecutors.networkIO().execute {
            loadState.postValue(NetworkState.LOADING)
            // Mirrors loadAfter, but sends only the before cursor.
            LiveDataUtils.observe(apiService.getFollowMoments(entryType, userId, null, null, reqCursor.toString(), null),
                    Observer { response ->
                        when (response) {
                            is ApiSuccess -> {
                                val result = response.body.data
                                result?.let {
                                    if (it.moments.isEmpty()) {
                                        loadState.postValue(NetworkState.NO_MORE)
                                    } else {
                                        loadState.postValue(NetworkState.LOADED)
                                    }
                                    // The before cursor becomes the key for the next earlier page.
                                    callback.onResult(it.moments, it.cursor?.before)
                                }
                            }
                            is ApiError -> {
                                retry = {
                                    loadBefore(params, callback)
                                }
                                loadState.postValue(NetworkState.error(response.message))
                            }
                            else -> {}
                        }

                    })
        }
    }

    class Factory(
            val apiService: ApiService,
            val appExecutors: AppExecutors,
            private val entryType: Int,
            val moment: Moment? = null,
            val userId: Long? = null,
            private val bannerCallback: ((banner: String) -> Unit)? = null
    ) : DataSource.Factory<String, Moment>() {

        /**
         * Holds the most recently created source, so the UI can follow it across invalidations.
         */
        val source = MediatorLiveData<FollowDataSource>()

        override fun create(): DataSource<String, Moment> {
            val dataSource = FollowDataSource(apiService, appExecutors, entryType, moment, userId, bannerCallback)
            // postValue can be called from any thread, which matters because create may run off
            // the main thread.
            source.postValue(dataSource)
            return dataSource
        }
    }
}
