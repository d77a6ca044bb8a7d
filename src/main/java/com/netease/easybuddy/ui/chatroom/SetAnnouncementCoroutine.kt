package com.netease.easybuddy.ui.chatroom

import androidx.lifecycle.MutableLiveData
import com.netease.easybuddy.model.Resource

private suspend fun SetAnnouncementCoroutine(an: String, res: MutableLiveData<Resource<Any>>){
    try {
        ChatRoomManager.instance.updateAnnouncement(an)
        // Success carries no data; observers only need the status.
        res.value = Resource.success(null)
    }catch (e: Exception){
        res.value = Resource.error(e.message.toString())
    }

}
