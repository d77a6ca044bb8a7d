/*
 * Sets the chat room announcement and reports success, or the error message, through LiveData.
 */
package com.netease.easybuddy.ui.chatroom

import androidx.lifecycle.MutableLiveData
import com.netease.easybuddy.model.Resource

suspend fun SetAnnouncementCoroutine(an: String, res: MutableLiveData<Resource<Unit>>){
    try {
        ChatRoomManager.setAnnouncement(an)
        // Success carries null data because the call returns nothing.
        res.value = Resource.success(null)
    }catch (e: Exception){
        res.value = Resource.error(e.message.toString())
    }

}
