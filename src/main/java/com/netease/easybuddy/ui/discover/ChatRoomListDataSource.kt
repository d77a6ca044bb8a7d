/*
 * Pages chat rooms in two steps. It first fetches the full list of room ids, then requests room
 * details in slices of at most 15 ids, and the page key is the index of the next unrequested id.
 * loadInitial runs on the network executor, posts the rank info and chains the id request into the
 * first detail request through switchMap. loadAfter reuses the stored id list and the fromIndex
 * cursor. Progress goes to LiveData fields, and the Factory posts each new source so observers can
 * read its states and retry.
 */
package com.netease.easybuddy.ui.discover

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import androidx.paging.DataSource
import androidx.paging.PageKeyedDataSource
import com.android.example.github.AppExecutors
import com.netease.easybuddy.api.ApiError
import com.netease.easybuddy.api.ApiService
import com.netease.easybuddy.api.ApiSuccess
import com.netease.easybuddy.model.ChatRoom
import com.netease.easybuddy.model.ChatRoomIdList
import com.netease.easybuddy.model.NetworkState
import com.netease.easybuddy.model.RoomListRankInfo
import com.netease.easybuddy.util.LiveDataUtils
import kotlin.math.min

/**
 * 房间 dataSource
 */
class ChatRoomListDataSource(
    private val appExecutors: AppExecutors,
    private val apiService: ApiService,
    private val roomListRankInfo: MutableLiveData<RoomListRankInfo>
) : PageKeyedDataSource<Int, ChatRoom>() {
    /**
     * Holds the action that reruns a failed page. It is cleared at the start of every load and is
     * set only when a detail request in loadAfter fails.
     */
    private var retry: (() -> Any)? = null

    val loadState = MutableLiveData<NetworkState>()

    val refreshState = MutableLiveData<NetworkState>()

    val emptyState = MutableLiveData<Boolean>()

    fun setRetry(retry: (() -> Any)?) {
        this.retry = retry
    }

    fun getRetry(): (() -> Any)? {
        return retry
    }

    /**
     * Index in idList of the next id to request; it is also handed to the callbacks as the next
     * page key.
     */
    private var fromIndex = 0

    fun setFromIndex(fromIndex: Int) {
        this.fromIndex = fromIndex
    }

    fun getFromIndex(): Int {
        return fromIndex
    }

    /**
     * Filled by loadInitial; loadAfter does nothing while it is null.
     */
    private var chatRoomIdList: ChatRoomIdList? = null

    fun setChatRoomIdList(chatRoomIdList: ChatRoomIdList?) {
        this.chatRoomIdList = chatRoomIdList
    }

    fun getChatRoomIdList(): ChatRoomIdList? {
        return chatRoomIdList
    }

    override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, ChatRoom>) {
        // Resetting the cursor makes a new initial load start again from the first id.
        retry = null
        fromIndex = 0
        appExecutors.networkIO().execute {
            refreshState.postValue(NetworkState.LOADING)
            // When the ids arrive, the detail request's LiveData is returned. Errors and empty
            // lists return null, so data then emits no room list.
            val data = Transformations.switchMap(apiService.getChatRoomIds()) {
                when (it) {
                    is ApiSuccess -> {
                        if (it.body.data != null) {
                            val list = it.body.data
                            chatRoomIdList = list
                            chatRoomIdList?.let { chatRoomIdList ->
                                // the rank info is delivered before the room list is requested
                                roomListRankInfo.postValue(chatRoomIdList.rankInfo)
                                // Example: with 40 ids and fromIndex 0, toIndex is 15 and items
                                // are ids 0 to 14.
                                val toIndex = min(chatRoomIdList.idList.size, fromIndex + 15)
                                val items = chatRoomIdList.idList.subList(fromIndex, toIndex)
                                // Assigning rather than adding works because fromIndex is 0 here;
                                // in the example it becomes 15, the key of the next page.
                                fromIndex = items.size
                                if (items.isNotEmpty()) {
                                    return@switchMap apiService.getChatRooms(items)
                                } else {
                                    // With no ids, the next key is 0. A later loadAfter then finds
                                    // an empty slice and reports NO_MORE.
                                    callback.onResult(emptyList<ChatRoom>().toMutableList(), null, fromIndex)
                                    refreshState.postValue(NetworkState.LOADED)
                                    emptyState.postValue(true)
                                }
                            }
                        }
                    }
                    is ApiError -> {
                        // Only refreshState reports this failure; the callback is not called and
                        // no retry is stored.
                        refreshState.postValue(NetworkState.error(it.message))
                    }
                    else -> {}
                }
                return@switchMap null
            }
            LiveDataUtils.observe(data, Observer {
                when (it) {
                    is ApiSuccess -> {
                        if (it.body.data != null) {
                            val list = it.body.data
                            list?.let { chatRoomList ->
                                emptyState.postValue(chatRoomList.roomList.isEmpty())
                                callback.onResult(chatRoomList.roomList, null, fromIndex)
                            }
                        }
                        refreshState.postValue(NetworkState.LOADED)
                    }
                    is ApiError -> {
                        refreshState.postValue(NetworkState.error(it.message))
                    }
                    else -> {}
                }
            })
        }
    }

    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, ChatRoom>) {
        retry = null
        appExecutors.networkIO().execute {
            loadState.postValue(NetworkState.LOADING)
            chatRoomIdList?.let {
                // Example: with 40 ids and fromIndex 30, items are the last 10 ids and fromIndex
                // becomes 40. The following call gets an empty slice.
                val toIndex = min(it.idList.size, fromIndex + 15)
                val items = it.idList.subList(fromIndex, toIndex)
                // The cursor moves before the response arrives, so the value given to onResult is
                // already the key of the next page.
                fromIndex += items.size
                if (items.isEmpty()) {
                    loadState.postValue(NetworkState.NO_MORE)
                    callback.onResult(emptyList<ChatRoom>().toMutableList(), fromIndex)
                    return@execute
                }
                LiveDataUtils.observe(apiService.getChatRooms(items), Observer { response ->
                    when (response) {
                        is ApiSuccess -> {
                            response.body.data?.let {
                                // An empty room list reports NO_MORE even if ids remain, because
                                // the cursor has already moved past them.
                                if (it.roomList.isEmpty()) {
                                    loadState.postValue(NetworkState.NO_MORE)
                                } else {
                                    loadState.postValue(NetworkState.LOADED)
                                }
                                callback.onResult(it.roomList, fromIndex)
                            }
                        }
                        is ApiError -> {
                            // The failed page's ids are requested again by the retry.
                            fromIndex = params.key
                            // The retry calls loadAfter with the same params and callback, and
                            // that call clears retry again as it starts.
                            retry = {
                                loadAfter(params, callback)
                            }
                            loadState.postValue(NetworkState.error(response.message))
                        }
                        else -> {}
                    }
                })
            }
        }
    }

    /**
     * loadInitial gives null as the previous key, so there are no earlier pages to load.
     */
    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, ChatRoom>) {
    }

    class Factory(
        private val appExecutors: AppExecutors,
        private val apiService: ApiService,
        private val roomRankInfo: MutableLiveData<RoomListRankInfo>
    ) : DataSource.Factory<Int, ChatRoom>() {
        /**
         * Carries the most recently created source, so its states and retry can be reached after
         * the list is invalidated.
         */
        val source = MediatorLiveData<ChatRoomListDataSource>()
        override fun create(): DataSource<Int, ChatRoom> {
            val source = ChatRoomListDataSource(appExecutors, apiService, roomRankInfo)
            // postValue delivers the source later on the main thread, not before create returns.
            this.source.postValue(source)
            return source
        }
    }
}
