/*
 * Pages the comments of the item given by id from the API into the Paging library, and reports
 * progress through LiveData. Factory builds a new source each time paging asks for one, and posts
 * it so observers can reach the current source's states and retry. loadInitial requests page 1,
 * hands back 2 as the next key and publishes the total count to the view model. loadAfter requests
 * the page in params.key and passes key + 1 onward, while loadBefore adds nothing, so the list
 * only grows forward.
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
import com.netease.easybuddy.model.DynamicComment
import com.netease.easybuddy.model.NetworkState
import com.netease.easybuddy.util.LiveDataUtils

class DynamicCommentsDataSource(val viewModel: DiscoverViewModel,
                                val id:Long,
                                val appExecutors: AppExecutors,
                                val apiService: ApiService) : PageKeyedDataSource<Int, DynamicComment>() {
    /**
     * Only loadAfter's failure branches set this, capturing the same params and callback so that
     * invoking it requests that page again.
     */
    var retry: (() -> Any)? = null
    /**
     * Tracks appended pages, while refreshState tracks the first page; both use postValue because
     * they are written from network threads.
     */
    val loadState = MutableLiveData<NetworkState>()
    val refreshState = MutableLiveData<NetworkState>()
    override fun loadInitial(params: LoadInitialParams<Int>,
                             callback: LoadInitialCallback<Int, DynamicComment>) {
        // Resets the append state before the first page, so an earlier NO_MORE or error is not
        // still shown.
        loadState.postValue(NetworkState.LOADED)
        refreshState.postValue(NetworkState.LOADING)
        appExecutors.networkIO().execute {
            // Both loads run on the network executor and ask for PAGE_SIZE items; here the page
            // argument is fixed at 1.
            LiveDataUtils.observe(apiService.getDynamicComments(1, id,
                    null,
                    1, PAGE_SIZE),
                    Observer { result ->
                        when (result) {
                            is ApiSuccess -> {
                                val data = result.body.data
                                if (data != null) {
                                    // the first page is 1, so the next key is 2
                                    callback.onResult(data.comments, null, 2)
                                    // An empty first page also fires the view model's empty
                                    // event; both branches publish data.count.
                                    if (data.comments.isEmpty()) {
                                        appExecutors.networkIO().execute {
                                            viewModel.emptyEvent.postValue(null)
                                            viewModel.commentCount.postValue(data.count)
                                        }
                                    } else {
                                        appExecutors.networkIO().execute {
                                            viewModel.commentCount.postValue(data.count)
                                        }
                                    }

                                }
                                refreshState.postValue(NetworkState.LOADED)
                            }
                            is ApiError -> {
                                // Unlike loadAfter, an error here stores no retry lambda.
                                refreshState.postValue(NetworkState.error(result.message))
                            }
                            else -> {}
                        }
                    })
        }
    }

    /**
     * Left empty, so paging never prepends earlier pages.
     */
    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, DynamicComment>) {
    }

    /**
     * With params.key 2, this fetches page 2 and hands key 3 to the next call.
     */
    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, DynamicComment>) {
        loadState.postValue(NetworkState.LOADING)
        appExecutors.networkIO().execute {
            LiveDataUtils.observe(apiService.getDynamicComments(
                    1, id,
                    null,
                    params.key, PAGE_SIZE),
                    Observer { result ->
                        when (result) {
                            is ApiSuccess -> {
                                val data = result.body.data
                                if (data != null) {
                                    // An empty page marks the end with NO_MORE, yet the key still
                                    // advances and onResult is still called.
                                    if (data.comments.isEmpty()) {
                                        loadState.postValue(NetworkState.NO_MORE)
                                    } else {
                                        loadState.postValue(NetworkState.LOADED)
                                    }
                                    callback.onResult(data.comments, params.key + 1)

                                } else {
                                    loadState.postValue(NetworkState.error("no data"))
                                    // A success without data counts as an error and becomes
                                    // retryable like an ApiError.
                                    retry = { loadAfter(params, callback) }
                                }
                            }
                            is ApiError -> {
                                loadState.postValue(NetworkState.error(result.message))
                                retry = { loadAfter(params, callback) }
                            }
                            else -> {}
                        }
                    })
        }

    }


    class Factory(val viewModel: DiscoverViewModel, val id: Long,
                  val appExecutors: AppExecutors,
                  val apiService: ApiService) : DataSource.Factory<Int, DynamicComment>() {
        /**
         * Holds the most recently created source, posted rather than set so create can run off the
         * main thread.
         */
        val source = MediatorLiveData<DynamicCommentsDataSource>()
        override fun create(): DataSource<Int, DynamicComment> {
            val  result = DynamicCommentsDataSource(viewModel,id,appExecutors, apiService)
            source.postValue(result)
            return result
        }

    }

    companion object {
        /**
         * Used for both first and later requests, independent of the sizes paging asks for in
         * params.
         */
        const val PAGE_SIZE = 15
    }

}
