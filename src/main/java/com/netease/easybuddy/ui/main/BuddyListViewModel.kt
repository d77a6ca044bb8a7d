/*
 * Loads a game's buddies in two stages: a sorted id list first, then pages of buddy details for
 * slices of that list. setSort, refresh and the freePlay entry points fetch ids through
 * loadBuddyIdList, which stores the list and rewinds the page cursor. loadNextPageOfBuddy then
 * walks the stored ids from that cursor. setGameInfo must run before any load, since every request
 * reads currentGame. checkJoinState is a separate coroutine that looks up user info and signals
 * when the user is no longer joined.
 */
package com.netease.easybuddy.ui.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.android.example.github.AppExecutors
import com.netease.easybuddy.api.ApiErrorResponse
import com.netease.easybuddy.api.ApiService
import com.netease.easybuddy.api.ApiService2
import com.netease.easybuddy.api.ApiSuccessResponse
import com.netease.easybuddy.db.AppDatabase
import com.netease.easybuddy.model.BuddyIdList
import com.netease.easybuddy.model.BuddyIdRequestFactory
import com.netease.easybuddy.model.BuddyInfo
import com.netease.easybuddy.model.BuddyList
import com.netease.easybuddy.model.GameInfo
import com.netease.easybuddy.model.Resource
import com.netease.easybuddy.repository.AbsentLiveData
import com.netease.easybuddy.repository.SingleLiveEvent
import com.netease.easybuddy.ui.base.BaseViewModel
import com.netease.easybuddy.util.LiveDataUtils
import javax.inject.Inject
import kotlinx.coroutines.launch

class BuddyListViewModel @Inject constructor(private val appExecutors: AppExecutors,
                                             private val apiService2: ApiService2,
                                             private val apiService: ApiService, private val db: AppDatabase) : BaseViewModel() {
    /**
     * Reading this before setGameInfo throws, because it is lateinit.
     */
    lateinit var currentGame: CurrentGame
    private var buddyIdList: BuddyIdList? = null
    /**
     * Position in buddyIdList of the first id whose details have not been fetched yet.
     */
    private var nextBuddyIdIndex: Int = 0
    /**
     * Last requested sort. Null means none, so setSort always reloads and refresh does nothing.
     */
    private val sortMethod = MutableLiveData<Int>()
    private var freePlay = false

    /**
     * Fires true when the user turns out to have left free play since the list was opened.
     */
    val joinCancelledEvent = SingleLiveEvent<Boolean>()

    class CurrentGame(val game: GameInfo)

    fun setGameInfo(gameInfo: GameInfo) {
        currentGame = CurrentGame(gameInfo)
    }

    fun checkJoinState() {
        uiScope.launch {
            try {
                val info = apiService2.checkUserInfo().await().body()?.data
                // The event fires only when info is present and not joined. A null body or any
                // exception leaves it silent.
                if (info != null && !info.joined) {
                    joinCancelledEvent.value = true
                }
            } catch (ex: Exception) {
                // the list keeps its current free-play state
            }
        }
    }

    /**
     * The sort comes from the stored preference; the free-play list asks for free-play buddies only.
     */
    fun loadBuddyIds(sort: Int, freePlay: Boolean): LiveData<Resource<BuddyIdList>> {
        this.freePlay = freePlay
        return setSort(sort)
    }

    fun refreshBuddyIds(freePlay: Boolean): LiveData<Resource<BuddyIdList>> {
        this.freePlay = freePlay
        return refresh()
    }

    fun loadBuddyPage(pageSize: Int, freePlay: Boolean): LiveData<Resource<List<BuddyInfo>>> {
        this.freePlay = freePlay
        return loadNextPageOfBuddy(pageSize)
    }

    /**
     * Clearing the sort makes the next setSort reload even when it asks for the same sort as
     * before.
     */
    public fun reset() {
        sortMethod.value = null
    }

    fun loadNextPageOfBuddy(pageSize: Int): LiveData<Resource<List<BuddyInfo>>> {
        buddyIdList?.let {
            val buddyIds = it.list
            buddyIds?.let {
                val result = MutableLiveData<Resource<List<BuddyInfo>>>()
                // Once the cursor reaches the end, this returns an empty success without a network
                // call, which marks the end of the list.
                if (nextBuddyIdIndex >= buddyIds.size) {
                    result.value = Resource.success(arrayListOf<BuddyInfo>())
                } else {
                    result.value = Resource.loading<List<BuddyInfo>>()
                    val start = nextBuddyIdIndex
                    // With 25 ids, cursor 20 and pageSize 10, end is 30 and is clipped to 25, so
                    // subList takes ids 20 to 24.
                    var end = nextBuddyIdIndex + pageSize
                    if (end > buddyIds.size) {
                        end = buddyIds.size
                    }
                    val selectedBuddyIds = buddyIds.subList(start, end)
                    val response = apiService.getBuddies(currentGame.game.id, selectedBuddyIds)
                    LiveDataUtils.observe(response, Observer { apiResponse ->
                        if (apiResponse is ApiSuccessResponse) {
                            // The cursor moves only on success, so a failed page is requested
                            // again with the same ids.
                            nextBuddyIdIndex = end
                            val buddyList: BuddyList? = apiResponse.body.data
                            result.value = Resource.success<List<BuddyInfo>>(buddyList?.buddies)
                        } else if (apiResponse is ApiErrorResponse) {
                            result.value = Resource.error<List<BuddyInfo>>(apiResponse.errorMessage)
                        }
                    })
                }

                return result
            }
        }
        // Reached when no id list has been loaded yet or its list is null.
        return AbsentLiveData.create()
    }

    fun setSort(sort: Int): LiveData<Resource<BuddyIdList>> {
        val value = sortMethod.value
        // Repeating the current sort, for example setSort(1) twice, returns AbsentLiveData and
        // sends no request.
        if (value == null || value != sort) {
            // The sort is recorded before the response arrives, so even a failed load makes it the
            // current sort.
            sortMethod.value = sort
            return loadBuddyIdList(sort, true)
        }
        return AbsentLiveData.create()
    }

    fun refresh(): LiveData<Resource<BuddyIdList>> {
        val value = sortMethod.value
        if (value != null) {
            return loadBuddyIdList(value, true)
        }
        return AbsentLiveData.create()
    }

    private fun loadBuddyIdList(sort: Int, reset: Boolean): LiveData<Resource<BuddyIdList>> {
        val result = MutableLiveData<Resource<BuddyIdList>>()
        result.value = Resource.loading<BuddyIdList>()
        val request = BuddyIdRequestFactory.create(sort, freePlay)
        val response = apiService.getBuddyIds(currentGame.game.id, request)
        LiveDataUtils.observe(response, Observer { apiResponse ->
            if (apiResponse is ApiSuccessResponse) {
                // Both callers pass true, so each new id list starts paging from its first id.
                if (reset) {
                    nextBuddyIdIndex = 0
                }
                // A null body.data is stored as well, and then loadNextPageOfBuddy returns
                // AbsentLiveData.
                buddyIdList = apiResponse.body.data
                result.value = Resource.success<BuddyIdList>(apiResponse.body.data)
            } else if (apiResponse is ApiErrorResponse) {
                result.value = Resource.error<BuddyIdList>(apiResponse.errorMessage)
            }
        })

        return result
    }
}
