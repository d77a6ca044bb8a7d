/*
 * Backs the chat-room screens with three paged listings built the same way, each a data-source
 * factory wrapped in a Listing whose state streams follow the factory's current source, and with
 * one-shot requests run through request. The rank-strip LiveData is shared with the list's factory
 * and exposed read-only through roomRankInfo. Each listing or request call makes new objects, so
 * callers keep the returned value rather than calling again.
 */
package com.netease.easybuddy.ui.discover

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.paging.LivePagedListBuilder
import com.android.example.github.AppExecutors
import com.netease.easybuddy.api.ApiService
import com.netease.easybuddy.api.ApiService2
import com.netease.easybuddy.model.ChatRoom
import com.netease.easybuddy.model.FreshGuideInfo
import com.netease.easybuddy.model.GiftRecord
import com.netease.easybuddy.model.ReceivedGift
import com.netease.easybuddy.model.Resource
import com.netease.easybuddy.model.RoomListRankInfo
import com.netease.easybuddy.repository.Listing
import com.netease.easybuddy.ui.base.BaseViewModel
import com.netease.easybuddy.ui.chatroom.GiftRecordsDataSource
import com.netease.easybuddy.ui.chatroom.ReceivedGiftDataSource
import javax.inject.Inject
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.launch
import retrofit2.Response
import com.netease.easybuddy.api.JsonResponse

/**
 * The chat-room tab's list with its rank strip, the room rankings, and a user's gifts.
 */
class ChatRoomViewModel @Inject constructor(
    private val apiService: ApiService,
    private val apiService2: ApiService2,
    private val appExecutors: AppExecutors
) : BaseViewModel() {

    /**
     * Shared with every list factory made by chatRoomListing, and cleared by resetRoomSelection.
     */
    private val rankInfo = MutableLiveData<RoomListRankInfo>()

    fun roomRankInfo(): LiveData<RoomListRankInfo> = rankInfo

    /** Forgets the rank strip of the last list, so entering a room and coming back shows a fresh one. */
    fun resetRoomSelection() {
        // Observers that skip null, as the list screen does, keep their old strip until a new
        // value arrives.
        rankInfo.value = null
    }

    fun chatRoomListing(): Listing<ChatRoom> {
        // A new factory, and so a new paged list, on each call.
        val factory = ChatRoomListDataSource.Factory(appExecutors, apiService, rankInfo)
        // Pages of 10; switchMap follows factory.source, so once invalidate() makes the factory
        // build a replacement source, the state streams move to the new one.
        return Listing(
            LivePagedListBuilder(factory, 10).build(),
            Transformations.switchMap(factory.source) { it.refreshState },
            Transformations.switchMap(factory.source) { it.loadState },
            { factory.source.value?.invalidate() },
            { factory.source.value?.getRetry()?.invoke() },
            Transformations.switchMap(factory.source) { it.emptyState }
        )
    }

    fun getGiftRecords(userId: Int, onData: (List<GiftRecord>) -> Unit): Listing<GiftRecord> {
        // onData is handed to the factory with the user id; page size here is 20.
        val factory = GiftRecordsDataSource.Factory(apiService, appExecutors, userId, onData)
        return Listing(
            LivePagedListBuilder(factory, 20).build(),
            Transformations.switchMap(factory.source) { it.loadState },
            Transformations.switchMap(factory.source) { it.refreshState },
            { factory.source.value?.invalidate() },
            { factory.source.value?.retry?.invoke() },
            Transformations.switchMap(factory.source) { it.emptyState }
        )
    }

    /**
     * Same shape as getGiftRecords but with no empty-state stream.
     */
    fun getGiftListing(userId: Int): Listing<ReceivedGift> {
        val factory = ReceivedGiftDataSource.Factory(appExecutors, apiService, userId)
        return Listing(
            LivePagedListBuilder(factory, 20).build(),
            Transformations.switchMap(factory.source) { it.loadState },
            Transformations.switchMap(factory.source) { it.refreshState },
            { factory.source.value?.invalidate() },
            { factory.source.value?.retry?.invoke() }
        )
    }

    /** One room's ranking of the given type. */
    fun getRankList(rankType: Int, roomId: Long) = request { apiService2.getChatRoomRank(roomId.toInt(), rankType) }

    /** The ranking over all rooms. */
    fun getRoomRank(rankType: Int) = request { apiService2.getChatRoomRank(null, rankType) }

    /**
     * Like the ranking calls, each call returns a fresh LiveData that starts as loading.
     */
    fun fetchFreshGuideInfo(): LiveData<Resource<FreshGuideInfo>> = request { apiService2.chatRoomFreshGuideInfo() }

    /**
     * Sets loading at once, then launches in uiScope and sets success or error when the call
     * completes; setValue inside the coroutine needs uiScope to run on the main thread.
     */
    private fun <T> request(call: () -> Deferred<Response<JsonResponse<T>>>): LiveData<Resource<T>> {
        val result = MutableLiveData<Resource<T>>()
        result.value = Resource.loading()
        uiScope.launch {
            try {
                // A non-2xx reply or an empty body makes body() null, which yields success with
                // null data rather than an error.
                result.value = Resource.success(call().await().body()?.data)
            } catch (e: Exception) {
                // Any Exception, thrown while making the call or by await, becomes an error; one
                // with no message becomes the text "null".
                result.value = Resource.error(e.message.toString())
            }
        }
        return result
    }
}
