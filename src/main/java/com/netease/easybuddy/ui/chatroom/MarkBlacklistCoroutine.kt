/*
 * Adds or removes one chat room member from the blacklist and reports the returned member or the
 * error through LiveData.
 */
package com.netease.easybuddy.ui.chatroom

import androidx.lifecycle.MutableLiveData
import com.netease.easybuddy.im.model.MemberInfo
import com.netease.easybuddy.model.Resource
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember

suspend fun markBlacklistCoroutine(name: MemberInfo, mark: Boolean, res: MutableLiveData<Resource<ChatRoomMember>>){
    try {
        val members = ChatRoomManager.markBlacklist(name,mark)
        // LiveData's value setter must run on the main thread.
        res.value = Resource.success(members)
    }catch (e: Exception){
        res.value = Resource.error(e.message.toString())
    }
}
