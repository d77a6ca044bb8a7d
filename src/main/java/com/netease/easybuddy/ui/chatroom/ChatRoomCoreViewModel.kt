/*
 * Backs the voice room screen: each public method runs one suspending call through resource and
 * returns a LiveData that goes from loading to success or error. Members and mic invites go
 * through ChatRoomManager and ChatRoomMicManager, while gifts, bag items and emoticons go through
 * ApiService2. Each call builds a fresh LiveData, so nothing is shared between requests.
 */
package com.netease.easybuddy.ui.chatroom

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.netease.easybuddy.api.ApiService2
import com.netease.easybuddy.api.BusinessErrorException
import com.netease.easybuddy.im.model.Emoticon
import com.netease.easybuddy.im.model.Gift
import com.netease.easybuddy.im.model.MemberInfo
import com.netease.easybuddy.im.model.MicInfo
import com.netease.easybuddy.model.BagItem
import com.netease.easybuddy.model.FreeGifts
import com.netease.easybuddy.model.Resource
import com.netease.easybuddy.repository.ChatRepository
import com.netease.easybuddy.repository.ConfigRepository
import com.netease.easybuddy.repository.MusicRepository
import com.netease.easybuddy.ui.base.BaseViewModel
import com.netease.easybuddy.util.NetworkManager
import com.netease.easybuddy.util.jsonDumps
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * 语音房间页的数据：在线成员、邀请上麦、礼物列表与送礼。
 */
class ChatRoomCoreViewModel @Inject constructor(
    val context: Context,
    val chatRepository: ChatRepository,
    val configRepository: ConfigRepository,
    val apiService2: ApiService2,
    val musicRepository: MusicRepository,
    val networkManager: NetworkManager
) : BaseViewModel() {

    /**
     * Wraps a suspending block and sets loading before launching on uiScope, so an observer sees
     * loading at once. A null result still gives success, with null data. Any exception becomes an
     * error: its message is the exception's message as text, and its code is the
     * BusinessErrorException error code, or 0 for any other exception.
     */
    private fun <T> resource(block: suspend () -> T?): LiveData<Resource<T>> {
        val result = MutableLiveData<Resource<T>>()
        result.value = Resource.loading()
        uiScope.launch {
            result.value = try {
                Resource.success(block())
            } catch (e: Exception) {
                Resource.error(e.message.toString(), errorCode = (e as? BusinessErrorException)?.errorCode ?: 0)
            }
        }
        return result
    }

    /** 在线成员：首页（time 为 0）先列固定成员（房主、管理员），之后按时间分页取游客 */
    fun getMembers(time: Long, limit: Int): LiveData<Resource<List<ChatRoomMember>>> = resource {
        val list = ArrayList<ChatRoomMember>()
        // Fixed members are added only on the first page, so later pages don't repeat them. The
        // limit applies only to the guests, so with limit 20 and two fixed members the first page
        // can hold 22 entries.
        if (time == 0L) list.addAll(ChatRoomManager.fetchNormalOnlineMembers())
        list.addAll(ChatRoomManager.fetchOnlineQuests(time, limit))
        list
    }

    /** 管理员把成员抱上指定的空麦位，成员端收到后自己上麦 */
    fun inviteMicToRoom(micInfo: MicInfo, pigeonId: String): LiveData<Resource<MicInfo>> = resource {
        val member = ChatRoomManager.fetchMemberInfo(pigeonId)
        val invited = MicInfo(micInfo.index, 0, ChatRoomMemberActions.memberInfo(member), 403)
        // The invite is written under the mic's key and awaited, so a failed write becomes an
        // error Resource instead of returning the invited info.
        ChatRoomMicManager.micQueue(invited.key, jsonDumps(invited)).await()
        invited
    }

    fun getGiftList(): LiveData<Resource<List<Gift>>> = resource {
        apiService2.chatRoomGiftList().await().body()?.data?.list
    }

    fun getBagItems(): LiveData<Resource<List<BagItem>>> = resource {
        apiService2.chatRoomBagInfo().await().body()?.data?.items
    }

    /** 新用户领取免费礼物（giftType 1 爱心，2 玫瑰），礼物放入背包 */
    fun askFreshGifts(giftType: Int, roomId: Long): LiveData<Resource<FreeGifts>> = resource {
        apiService2.chatRoomFreshAskGifts(giftType, roomId).await().body()?.data
    }

    fun getEmoticons(): LiveData<Resource<List<Emoticon>>> = resource {
        apiService2.emoticonList().await().body()?.data?.emoticons
    }

    /** 给一位成员送礼（useBag 时从背包里送），成员在麦上时带上麦位 */
    fun sendGift(roomId: Long, target: MemberInfo, gift: Gift, amount: Int, useBag: Boolean = false): LiveData<Resource<Any>> = resource {
        val mic = ChatRoomMicManager.getMic(target.pigeonId)
        // The target goes as a one-element list. The mic index is sent only when the target holds
        // a mic, and is null otherwise. useBag is sent as 1 or 0.
        apiService2.chatRoomGiftSend(listOf(target.userId), roomId, gift.id, amount, mic?.let { listOf(it.index) }, if (useBag) 1 else 0).await()
        Unit
    }
}
