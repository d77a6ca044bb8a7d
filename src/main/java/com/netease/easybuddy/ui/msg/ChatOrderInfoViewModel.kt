package com.netease.easybuddy.ui.msg

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.netease.easybuddy.api.ApiErrorResponse
import com.netease.easybuddy.api.ApiService
import com.netease.easybuddy.api.ApiSuccessResponse
import com.netease.easybuddy.model.MsgOrderInfo
import com.netease.easybuddy.model.Resource
import com.netease.easybuddy.ui.base.BaseViewModel
import javax.inject.Inject

/**
 * The order bar of a chat: the latest order with the peer, or the peer's service to order.
 * Each read of [orderInfo] asks the server again.
 */
class ChatOrderInfoViewModel @Inject constructor(private val apiService: ApiService) : BaseViewModel() {
    private var sessionId: String? = null
    private var gameId: Int? = null

    val orderInfo: LiveData<Resource<MsgOrderInfo>>
        get() = fetch()

    fun setSessionId(sessionId: String?) {
        this.sessionId = sessionId
    }

    fun fetchOrderInfo(gameId: Int) {
        this.gameId = gameId
    }

    private fun fetch(): LiveData<Resource<MsgOrderInfo>> {
        val result = MediatorLiveData<Resource<MsgOrderInfo>>()
        val accid = sessionId ?: return result
        result.value = Resource.loading()
        val source = apiService.getMsgOrderInfo(accid, gameId)
        result.addSource(source) {
            result.removeSource(source)
            result.value = when (it) {
                is ApiSuccessResponse -> Resource.success(it.body.data)
                is ApiErrorResponse -> Resource.error(it.errorMessage)
                else -> Resource.success(null)
            }
        }
        return result
    }
}
