/*
 * Supplies a paged list of the gifts received by userId, fetched in a single request with no
 * further pages. loadInitial runs the request on the network executor. It passes the list to the
 * paging callback and reports progress through three LiveData fields: emptyState, loadState and
 * refreshState. Factory builds a new source on each create() and posts it to its MediatorLiveData,
 * so observers can reach the current source's state.
 */
package com.netease.easybuddy.ui.chatroom

import androidx.lifecycle.Observer
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import androidx.paging.PageKeyedDataSource
import com.android.example.github.AppExecutors
import com.netease.easybuddy.api.ApiError
import com.netease.easybuddy.api.ApiResponse
import com.netease.easybuddy.api.ApiService
import com.netease.easybuddy.api.ApiSuccess
import com.netease.easybuddy.api.JsonResponse
import com.netease.easybuddy.im.model.ReceivedGiftList
import com.netease.easybuddy.model.NetworkState
import com.netease.easybuddy.model.ReceivedGift
import com.netease.easybuddy.util.LiveDataUtils

class ReceivedGiftDataSource(private val apiService: ApiService, private val appExecutors: AppExecutors, private val userId: Int) : PageKeyedDataSource<Int, ReceivedGift>() {

    /**
     * This is set only to true, and only when the initial result holds no gifts.
     */
    val emptyState = MutableLiveData<Boolean>()
    var retry: (() -> Any)? = null
    val loadState: MutableLiveData<NetworkState> = MutableLiveData()
    val refreshState = MutableLiveData<NetworkState>()

    override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, ReceivedGift>) {
        // loadState is reset to LOADED before the request starts. A non-empty result later moves
        // it to NO_MORE.
        loadState.postValue(NetworkState.LOADED)
        appExecutors.networkIO().execute {
            refreshState.postValue(NetworkState.LOADING)
            // The response arrives through this observer. The paging callback is called only for a
            // success whose body data is not null.
            LiveDataUtils.observe(apiService.getReceivedGifts(userId), Observer<ApiResponse<JsonResponse<ReceivedGiftList>>> { response ->
                when (response) {
                    is ApiSuccess -> {
                        val giftList = response.body.data
                        if (null != giftList) {
                            // Null previous and next keys mark the first page as the only page,
                            // which is why loadBefore and loadAfter have nothing to do.
                            callback.onResult(giftList.list, null, null)
                            // If the list is empty, emptyState becomes true and loadState stays
                            // LOADED. If it has gifts, loadState becomes NO_MORE because every
                            // gift came in this one page.
                            when (giftList.list.isEmpty()) {
                                true -> emptyState.postValue(true)
                                else -> loadState.postValue(NetworkState.NO_MORE)
                            }
                        }
                        // A success clears the refresh state whether or not data was present. An
                        // ApiError instead posts an error state with the server's message.
                        refreshState.postValue(NetworkState.LOADED)
                    }
                    is ApiError -> refreshState.postValue(NetworkState.error(response.errorMessage))
                    else -> {}
                }
            })
        }
    }

    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, ReceivedGift>) {
    }

    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, ReceivedGift>) {
    }

    class Factory(val appExecutors: AppExecutors,
                  val apiService: ApiService,
                  val userId: Int) : DataSource.Factory<Int, ReceivedGift>() {
        /**
         * Each create() posts its new source here, so this holds the newest instance after the
         * paging list replaces an old source.
         */
        val source = MediatorLiveData<ReceivedGiftDataSource>()
        override fun create(): DataSource<Int, ReceivedGift> {
            // This local variable shadows the field. The field is reached through this.source on
            // the next line.
            val source = ReceivedGiftDataSource(apiService, appExecutors, userId)
            this.source.postValue(source)
            return source
        }
    }
}
