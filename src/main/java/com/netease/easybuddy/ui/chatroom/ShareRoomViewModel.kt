/*
 * Gathers people to share a room with from three sources (followers, followed users and recent IM
 * contacts) and sends the chosen user a room-share link message through the NIM IM SDK. Each load
 * or share call returns its own LiveData, which starts as loading and is then set to success or
 * error from a coroutine in uiScope. The follower and following page counters are state kept
 * between calls: passing firstPage resets a counter to 1, and each completed fetch moves it
 * forward by one. The SDK's callback-based calls are turned into suspend points through
 * CompletableDeferred values, which the nested callback classes complete.
 */
package com.netease.easybuddy.ui.chatroom

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.netease.easybuddy.api.ApiService2
import com.netease.easybuddy.im.model.LinkMsg
import com.netease.easybuddy.im.model.TextAttachment
import com.netease.easybuddy.model.Resource
import com.netease.easybuddy.model.User
import com.netease.easybuddy.ui.base.BaseViewModel
import com.netease.easybuddy.ui.my.UserManager
import com.netease.easybuddy.util.Logging
import com.netease.easybuddy.util.jsonDumps
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.RequestCallbackWrapper
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.RecentContact
import javax.inject.Inject
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.launch

class ShareRoomViewModel @Inject constructor(private val apiService2: ApiService2) : BaseViewModel() {

    /**
     * Next page to request. The counter moves forward only after a response arrives without an
     * exception, so a failed request asks for the same page again. For example, calls with true,
     * false, false request pages 1, 2 and 3.
     */
    private var followerPage = 1
    private var followingPage = 1

    val shareUser = MutableLiveData<User>()

    fun loadFollowerList(firstPage: Boolean): LiveData<Resource<List<User>>> {
        val liveData = MutableLiveData<Resource<List<User>>>()
        liveData.value = Resource.loading()
        uiScope.launch {
            try {
                if (firstPage) {
                    followerPage = 1
                }
                val resp = apiService2.followerList(page = followerPage, npp = 15).await()
                val data = resp.body()?.data
                // A null body or null data gives an empty list, and the page counter still moves
                // forward.
                val users = data?.map { it.user } ?: emptyList()
                followerPage += 1

                liveData.value = Resource.success(users)
            } catch (e: Exception) {
                liveData.value = Resource.error(e.message.toString())
            }
        }

        return liveData
    }

    fun loadFollowingList(firstPage: Boolean): LiveData<Resource<List<User>>> {
        val liveData = MutableLiveData<Resource<List<User>>>()
        liveData.value = Resource.loading()
        uiScope.launch {
            try {
                if (firstPage) {
                    followingPage = 1
                }
                val resp = apiService2.followingList(page = followingPage, npp = 15).await()
                val data = resp.body()?.data
                val users = data?.map { it.user } ?: emptyList()
                followingPage += 1

                liveData.value = Resource.success(users)
            } catch (e: Exception) {
                liveData.value = Resource.error(e.message.toString())
            }
        }

        return liveData
    }

    fun loadContactList(firstPage: Boolean): LiveData<Resource<List<User>>> {
        val liveData = MutableLiveData<Resource<List<User>>>()
        // Recent contacts come from one query with no paging, so any call after the first page
        // returns an empty success at once without querying.
        if (!firstPage) {
            liveData.value = Resource.success(emptyList())
            return liveData
        }

        liveData.value = Resource.loading()
        uiScope.launch {
            try {
                val recentContact = loadYunxinContactListAsync().await()
                val friendList = ArrayList<String>()
                for (contact in recentContact) {
                    // Leaves out the conversation with the current user's own pigeonId. With no
                    // current user, the comparison is against null and no contact is dropped.
                    if (contact.contactId != UserManager.currentUser()?.pigeonId) {
                        friendList.add(contact.contactId)
                    }
                }
                // Ends with an empty success before the server lookup whenever no contact ids
                // remain.
                if (friendList.isEmpty()) {
                    liveData.value = Resource.success(emptyList())
                    return@launch
                }

                val resp = apiService2
                    .yunxinUserInfoList(friendList)
                    .await()
                // The success value can be null if the body, data or users is null.
                liveData.value = Resource.success(resp.body()?.data?.users)
            } catch (e: Exception) {
                liveData.value = Resource.error(e.message.toString())
            }
        }
        return liveData
    }

    /**
     * Bridges the SDK's callback query into a Deferred. When ContactQueryCallback fails it, await
     * throws into loadContactList's catch block.
     */
    private fun loadYunxinContactListAsync(): Deferred<List<RecentContact>> {
        val completableDeferred = CompletableDeferred<List<RecentContact>>()
        NIMClient.getService(MsgService::class.java)
                .queryRecentContacts()
                .setCallback(ContactQueryCallback(completableDeferred))
        return completableDeferred
    }

    fun shareRoomToUser(user: User, ownerName: String, roomId: String): LiveData<Resource<String>> {
        val liveData = MutableLiveData<Resource<String>>()
        liveData.value = Resource.loading()
        uiScope.launch {
            try {
                val msg = "给你分享了「$ownerName」的房间，一起来玩耍吧！"
                // A false result means the send callback reported a code other than 200.
                // Exceptions thrown along the way end up in the catch block instead.
                if (sendShareRoomMsg(user, msg, roomId)) {
                    liveData.value = Resource.success()
                } else {
                    liveData.value = Resource.error("分享失败")
                }
            } catch(e: Exception) {
                liveData.value = Resource.error(e.message.toString())
            }
        }
        return liveData
    }

    private suspend fun sendShareRoomMsg(user: User, shareRoomMsg: String, roomId: String): Boolean {
        val deferred = CompletableDeferred<Boolean>()
        // Builds a peer-to-peer custom message to the recipient's pigeonId. Its attachment is the
        // JSON form of a LinkMsg holding the share text, a deep link carrying roomId, and a button
        // label with the room id.
        val message = MessageBuilder.createCustomMessage(
            user.pigeonId,
            SessionTypeEnum.P2P,
            TextAttachment(
                jsonDumps(
                    LinkMsg(
                        shareRoomMsg,
                        "easybuddy:///chatroom?roomid=$roomId",
                        "进入房间(ID $roomId)"
                    )
                )
            )
        )
        message.pushContent = shareRoomMsg
        // The push payload's msg entry is a hand-built JSON string with type 101 and the sender's
        // pigeonId.
        message.pushPayload = mapOf(
            "msg" to "{\"type\":101, " +
                    "\"from\":\"${UserManager.currentUser()?.pigeonId}\"}"
        )
        NIMClient.getService(MsgService::class.java).sendMessage(message, true)
            .setCallback(ShareMessageCallback(user, deferred))
        // Suspends until ShareMessageCallback completes the deferred.
        return deferred.await()
    }

    companion object {
    }

    class ContactQueryCallback(private val deferred: CompletableDeferred<List<RecentContact>>) : RequestCallbackWrapper<List<RecentContact>>() {
        /**
         * Succeeds whenever the list is non-null, whatever the code. A null list fails the
         * deferred with an exception.
         */
        override fun onResult(code: Int, contacts: List<RecentContact>?, exception: Throwable?) {
            when {
                contacts != null -> {
                    deferred.complete(contacts)
                }
                else -> {
                    deferred.completeExceptionally(Exception("加载联系人失败"))
                    println("eror:${exception?.message}")
                }
            }
        }
    }

    class ShareMessageCallback(
        private val user: User,
        private val deferred: CompletableDeferred<Boolean>
    ) : RequestCallbackWrapper<Void?>() {
        override fun onResult(code: Int, result: Void?, exception: Throwable?) {
            Logging.i("coupon msg send, code=$code, targetUser=${user.nickname}")
            // Only code 200 counts as sent. The exception argument is not rethrown, so any failure
            // reaches the caller as false.
            deferred.complete(code == 200)
        }
    }
}
