/*
 * Fetches order pages from the API when the locally cached order list runs out and writes them
 * into the database, which the paged list reads from. The paging library calls onZeroItemsLoaded
 * on an empty cache and onItemAtEndLoaded at the end of the data. Both go through
 * PagingRequestHelper, so at most one request of each type runs at a time, and both call loadData.
 * loadData picks the endpoint and filter, keeps the returned cursor for the next page, and hands
 * non-empty pages to saveOrderList, which stores them in a transaction on the executor.
 */
package com.netease.easybuddy.ui.order

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.paging.PagedList
import androidx.paging.PagingRequestHelper
import com.netease.easybuddy.api.ApiError
import com.netease.easybuddy.api.ApiResponse
import com.netease.easybuddy.api.ApiService
import com.netease.easybuddy.api.ApiSuccess
import com.netease.easybuddy.api.JsonResponse
import com.netease.easybuddy.db.AppDatabase
import com.netease.easybuddy.model.NetworkState
import com.netease.easybuddy.model.OrderList
import com.netease.easybuddy.util.LiveDataUtils
import com.netease.easybuddy.util.Logging
import java.util.concurrent.Executor

class OrderBoundaryCallback(
        val mode: Int,
        private val isServer: Boolean,
        val db: AppDatabase,
        val executor: Executor,
        val apiService: ApiService,
        private val pageSize: Int) : PagedList.BoundaryCallback<com.netease.easybuddy.model.OrderInfo>() {
    /**
     * Set from each response that has data and cleared after a short page; on a later load a null
     * value ends paging without a request.
     */
    var cursor: String? = null
    val helper = PagingRequestHelper(executor)
    val networkState = MutableLiveData<NetworkState>()

    override fun onZeroItemsLoaded() {
        Logging.d("onZeroItemsLoaded -----${this}mode:$mode cursor:$cursor")
        super.onZeroItemsLoaded()
        helper.runIfNotRunning(PagingRequestHelper.RequestType.INITIAL) {
            loadData(it, true)
        }
    }

    override fun onItemAtEndLoaded(itemAtEnd: com.netease.easybuddy.model.OrderInfo) {
        Logging.d("onItemAtEndLoaded -----${this}mode:$mode cursor:$cursor")
        super.onItemAtEndLoaded(itemAtEnd)
        helper.runIfNotRunning(PagingRequestHelper.RequestType.AFTER) {
            loadData(it, false)
        }
    }

    private fun loadData(callback: PagingRequestHelper.Request.Callback, isInit: Boolean) {
        // The first load always calls the API, even with a null cursor; only later loads treat a
        // null cursor as the end.
        if (!isInit && cursor == null) {
            networkState.value = NetworkState.noMore()
            callback.recordSuccess()
            return
        }
        // isServer picks between the two endpoints; mode 0 or 1 is passed as the filter, and any
        // other mode passes null.
        var call: LiveData<ApiResponse<JsonResponse<OrderList>>> = when (isServer) {
            true -> when (mode) {
                0 -> apiService.getServerOrderList(cursor, pageSize, 0)
                1 -> apiService.getServerOrderList(cursor, pageSize, 1)
                else -> apiService.getServerOrderList(cursor, pageSize, null)
            }
            false -> when (mode) {
                0 -> apiService.getOrderList(cursor, pageSize, 0)
                1 -> apiService.getOrderList(cursor, pageSize, 1)
                else -> apiService.getOrderList(cursor, pageSize, null)
            }
        }
        // Loading, loaded and error states are posted only for later pages, so the first load
        // shows no progress state.
        if (!isInit) {
            networkState.value = NetworkState.loading()
        }
        // Each branch below records success or failure on the callback; the helper needs this
        // before it runs another request of the same type.
        LiveDataUtils.observe(call, Observer {
            if (it != null) {
                when (it) {
                    is ApiSuccess -> {
                        if (!isInit) {
                            networkState.value = NetworkState.loaded()
                        }
                        val res = it.body
                        if (res.data != null) {
                            cursor = res.data!!.cursor
                            Logging.d("onItemAtEndLoaded -----${this}mode:$mode nextcursor:$cursor size:${res.data?.list?.size}")
                            // With pageSize 20, a page of 20 keeps the returned cursor, while a
                            // page of 12 clears it, so the next end-of-list call reports no more
                            // data without fetching.
                            if (res.data!!.list.isNotEmpty()) {
                                // A short page means there is nothing after it
                                if (res.data!!.list.size < pageSize) {
                                    cursor = null
                                }
                                // Success is recorded by saveOrderList after the rows are
                                // committed, not here; isInit is passed on as its replace flag.
                                saveOrderList(res.data!!.list, callback, isInit)
                            } else {
                                // An empty page sets no-more even on the first load, but the
                                // cursor keeps the value from the response.
                                networkState.value = NetworkState.noMore()
                                callback.recordSuccess()
                            }
                        } else {
                            // No data counts as success, with no rows written and no state change.
                            callback.recordSuccess()
                        }
                    }
                    is ApiError -> {
                        // Recording the failure lets the helper run this request type again.
                        callback.recordFailure(Throwable(it.errorMessage))
                        if (!isInit) {
                            networkState.value = NetworkState.error(it.errorMessage)
                        }
                    }
                    else -> {
                        // Any other response type counts as success with nothing stored.
                        callback.recordSuccess()
                    }
                }
            }
        })
    }

    private fun saveOrderList(list: List<com.netease.easybuddy.model.OrderInfo>, callback: PagingRequestHelper.Request.Callback, replace: Boolean) {
        val flag = if (isServer) 1 else 0
        executor.execute {
            // The flag and mode tags let deleteByFlagAndStatus find exactly the rows of this list,
            // with flag 1 for server lists and 0 otherwise.
            list.forEach { orderInfo -> orderInfo.flag = flag; orderInfo.orderStatus = mode }
            db.beginTransaction()
            try {
                // On the first page the cached orders of this list are replaced
                if (replace) {
                    db.orderDao().deleteByFlagAndStatus(flag, mode)
                }
                db.orderDao().insertAll(list)
                db.setTransactionSuccessful()
                // If deletion or insertion throws, success is never recorded and endTransaction
                // ends the transaction without it being marked successful.
                callback.recordSuccess()
            } finally {
                db.endTransaction()
            }
        }
    }
}
