/*
 * Loads system messages for one category into the Paging library, 15 per request, with page
 * numbers as keys. loadInitial fetches page 1 and gives 2 as the next key, and loadAfter fetches
 * page key and passes key + 1. Each request's LiveData is observed through the main-thread
 * executor. Results are published through loadState (appends), refreshState (initial load) and
 * emptyState. Factory posts every source it creates to its MediatorLiveData, so observers can
 * reach the current source's states and retry.
 */
package com.netease.easybuddy.ui.discover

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
import com.netease.easybuddy.model.NetworkState
import com.netease.easybuddy.model.SysMessage
import com.netease.easybuddy.model.SysMessageList
import com.netease.easybuddy.util.LiveDataUtils

class SysMessageDataSource(
        val apiService: ApiService,
        private val category: Int,
        val appExecutors: AppExecutors
) : PageKeyedDataSource<Int, SysMessage>() {

    val loadState = MutableLiveData<NetworkState>()

    val refreshState = MutableLiveData<NetworkState>()

    val emptyState = MutableLiveData<Boolean>()

    /**
     * Set only when an append fails, where it reruns that loadAfter. Both loadInitial and
     * loadAfter clear it when they start.
     */
    var retry: (() -> Any)? = null

    override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, SysMessage>) {
        retry = null

        //init
        loadState.postValue(NetworkState.LOADED)
        // The initial load reports through refreshState. loadState is reset here so an earlier
        // append state does not carry over.
        refreshState.postValue(NetworkState.LOADING)

        // The request and its observation are posted to the main-thread executor. onChanged then
        // delivers the results from there.
        appExecutors.mainThread().execute {
            LiveDataUtils.observe(apiService.getSysMessageList(category, 1, 15), object : Observer<ApiResponse<JsonResponse<SysMessageList>>> {

                override fun onChanged(response: ApiResponse<JsonResponse<SysMessageList>>) {
                    if (response is ApiSuccess) {
                        // If data is null, onResult is never called, yet refreshState still
                        // becomes LOADED.
                        response.body.data?.let {
                            emptyState.postValue(it.messages.isEmpty())
                            // A previous key of null means there are no pages before page 1. The
                            // next key of 2 is used by the first loadAfter.
                            callback.onResult(it.messages, null, 2)
                        }

                        refreshState.postValue(NetworkState.LOADED)
                    } else if (response is ApiError) {
                        // A failed initial load stores no retry.
                        refreshState.postValue(NetworkState.error(response.errorMessage))
                    }
                }
            })
        }
    }

    /**
     * Left empty, so pages are only appended after page 1.
     */
    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, SysMessage>) {

    }

    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, SysMessage>) {
        retry = null
        loadState.postValue(NetworkState.LOADING)

        appExecutors.mainThread().execute {
            val key = params.key

            LiveDataUtils.observe(apiService.getSysMessageList(category, key, 15), object : Observer<ApiResponse<JsonResponse<SysMessageList>>> {

                override fun onChanged(response: ApiResponse<JsonResponse<SysMessageList>>) {
                    if (response is ApiSuccess) {
                        response.body.data?.let {
                            // An empty page still goes to onResult. For example, an empty page 3
                            // sets NO_MORE but still passes 4 as the next key.
                            if (it.messages.isEmpty()) {
                                loadState.postValue(NetworkState.NO_MORE)
                            } else {
                                loadState.postValue(NetworkState.LOADED)
                            }

                            callback.onResult(it.messages, key + 1)
                        }
                    } else if (response is ApiError) {
                        // Captures the same params and callback, so calling retry requests the
                        // same page again.
                        retry = {
                            loadAfter(params, callback)
                        }

                        loadState.postValue(NetworkState.error(response.errorMessage))
                    }
                }
            })
        }
    }

    class Factory(private val category: Int,
                  val apiService: ApiService,
                  val appExecutors: AppExecutors
    ) : DataSource.Factory<Int, SysMessage>() {

        /**
         * Holds the latest source. create runs again each time a source is invalidated, which
         * replaces the posted value.
         */
        val source = MediatorLiveData<SysMessageDataSource>()

        override fun create(): DataSource<Int, SysMessage> {
            val source = SysMessageDataSource(apiService, category, appExecutors)
            // postValue lets create run off the main thread.
            this.source.postValue(source)
            return source
        }
    }
}
