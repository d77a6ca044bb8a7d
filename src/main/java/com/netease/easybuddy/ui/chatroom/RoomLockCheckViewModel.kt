/*
 * Queries a chat room by id, with an optional password, and reports the outcome as LiveData. The
 * LiveData starts in loading and is then set once to success or error.
 */
package com.netease.easybuddy.ui.chatroom

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.netease.easybuddy.api.ApiService2
import com.netease.easybuddy.api.BusinessErrorException
import com.netease.easybuddy.model.ChatRoom
import com.netease.easybuddy.model.Resource
import com.netease.easybuddy.ui.base.BaseViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

class RoomLockCheckViewModel @Inject constructor(private val apiService2: ApiService2) : BaseViewModel() {

    /**
     * Each call returns a fresh LiveData. value is set directly, so uiScope must run on the main
     * thread.
     */
    fun chatRoomQuery(roomId: Long, pwd: String? = null): LiveData<Resource<ChatRoom>> {
        return MutableLiveData<Resource<ChatRoom>>().apply {
            value = Resource.loading()
            uiScope.launch {
                try {
                    val responseDeferred = apiService2.chatRoomQuery(roomId, pwd)
                    val response = responseDeferred.await()
                    // A missing body or missing data still counts as success, with null data.
                    value = Resource.success(response.body()?.data)
                } catch (e: Exception) {
                    // Business errors keep their errorCode. A null message becomes the text "null"
                    // through toString.
                    value = if (e is BusinessErrorException) {
                        Resource.error(e.message.toString(), errorCode = e.errorCode)
                    } else {
                        Resource.error(e.message.toString())
                    }
                }
            }
        }
    }

    companion object
}
