/*
 * Loads the chat's order-bar data from apiService2.msgOrderInfo. Reading orderInfo creates a
 * LiveData, stores it as lastData and loads into it. fetchOrderInfo sets gameId and reloads into
 * that same LiveData, so observers of the last read see the new result. setSessionId has to come
 * before any load, and each load posts a loading state, then a success or an error, on uiScope.
 */
package com.netease.easybuddy.ui.msg

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.netease.easybuddy.api.ApiService2
import com.netease.easybuddy.model.MsgOrderInfo
import com.netease.easybuddy.model.Resource
import com.netease.easybuddy.ui.base.BaseViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * The order bar of a chat: the latest order with the peer, or the peer's service to order.
 * Each read of [orderInfo] asks the server again.
 */
class ChatOrderInfoViewModel @Inject constructor(private val apiService2: ApiService2) : BaseViewModel() {
    private var sessionId: String? = null
    private var gameId: Int? = null
    /**
     * Stays null until orderInfo is first read. Until then, fetchOrderInfo only stores the gameId.
     */
    private var lastData: MutableLiveData<Resource<MsgOrderInfo>>? = null

    val orderInfo: LiveData<Resource<MsgOrderInfo>>
        get() = fetch()

    fun setSessionId(sessionId: String?) {
        this.sessionId = sessionId
    }

    fun fetchOrderInfo(gameId: Int) {
        this.gameId = gameId
        lastData?.let { load(it) }
    }

    private fun fetch(): LiveData<Resource<MsgOrderInfo>> {
        val data = MutableLiveData<Resource<MsgOrderInfo>>()
        lastData = data
        load(data)
        return data
    }

    private fun load(data: MutableLiveData<Resource<MsgOrderInfo>>) {
        // Without a sessionId nothing is loaded, and the LiveData stays empty with no loading
        // state.
        val accid = sessionId ?: return
        data.value = Resource.loading()
        uiScope.launch {
            try {
                // gameId is still null here if fetchOrderInfo has never been called.
                val res = apiService2.msgOrderInfo(accid, gameId).await()
                // Gives a success with null data when the body or its data is missing.
                data.value = Resource.success(res.body()?.data)
            } catch (e: Exception) {
                // An exception with no message yields the text "null".
                data.value = Resource.error(e.message.toString())
            }
        }
    }
}
