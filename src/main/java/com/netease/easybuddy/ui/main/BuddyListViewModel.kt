package com.netease.easybuddy.ui.main

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Observer
import com.android.example.github.AppExecutors
import com.netease.easybuddy.api.ApiErrorResponse
import com.netease.easybuddy.api.ApiService
import com.netease.easybuddy.api.ApiSuccessResponse
import com.netease.easybuddy.db.AppDatabase
import com.netease.easybuddy.model.BuddyIdList
import com.netease.easybuddy.model.BuddyIdRequestFactory
import com.netease.easybuddy.model.BuddyInfo
import com.netease.easybuddy.model.BuddyList
import com.netease.easybuddy.model.GameInfo
import com.netease.easybuddy.model.Resource
import com.netease.easybuddy.repository.AbsentLiveData
import com.netease.easybuddy.repository.BuddyRepository
import com.netease.easybuddy.ui.base.BaseViewModel
import com.netease.easybuddy.util.LiveDataUtils
import javax.inject.Inject

class BuddyListViewModel @Inject constructor(private val appExecutors: AppExecutors,
                                             private val repository: BuddyRepository,
                                             private val apiService: ApiService, private val db: AppDatabase) : BaseViewModel() {
    /**
     * Must be set before any load, since its id is sent with every request.
     */
    lateinit var gameInfo: GameInfo
    private var buddyIdList: BuddyIdList? = null
    private var nextBuddyIdIndex: Int = 0
    private val sortMethod = MutableLiveData<Int>()

    /**
     * Clearing the sort makes the next setSort call reload, even for the same value.
     */
    public fun reset() {
        sortMethod.value = null
    }

    fun loadNextPageOfBuddy(pageSize: Int): LiveData<Resource<List<BuddyInfo>>> {
        // Until an id list has loaded, or while it has no ids, this returns AbsentLiveData.
        buddyIdList?.let {
            val buddyIds = it.getIds()
            buddyIds?.let {
                val result = MutableLiveData<Resource<List<BuddyInfo>>>()
                // Once every id has been paged through, further calls succeed with an empty list.
                if (nextBuddyIdIndex >= buddyIds.size) {
                    result.value = Resource.success(arrayListOf<BuddyInfo>())
                } else {
                    result.value = Resource.loading<List<BuddyInfo>>()
                    val start = nextBuddyIdIndex
                    // Clamped to the list size: with 25 ids, index 20 and pageSize 10, ids 20 to
                    // 24 are requested.
                    var end = nextBuddyIdIndex + pageSize
                    if (end > buddyIds.size) {
                        end = buddyIds.size
                    }
                    val selectedBuddyIds = buddyIds.subList(start, end)
                    val response = apiService.getBuddies(gameInfo.getId(), selectedBuddyIds)
                    LiveDataUtils.observe(response, Observer { apiResponse ->
                        if (apiResponse is ApiSuccessResponse) {
                            // Advanced only on success, so a failed page is requested again from
                            // the same start.
                            nextBuddyIdIndex = end
                            val buddyList: BuddyList? = apiResponse.getBody().getData()
                            result.value = Resource.success<List<BuddyInfo>>(buddyList?.getBuddies())
                        } else if (apiResponse is ApiErrorResponse) {
                            result.value = Resource.error<List<BuddyInfo>>(apiResponse.getErrorMessage())
                        }
                    })
                }

                return result
            }
        }
        return AbsentLiveData.create()
    }

    /**
     * Repeating the current sort returns AbsentLiveData; a new sort reloads and paging restarts at
     * the first id.
     */
    fun setSort(sort: Int): LiveData<Resource<BuddyIdList>> {
        val value = sortMethod.value
        if (value == null || value != sort) {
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
        val request = BuddyIdRequestFactory.create(sort)
        val response = apiService.getBuddyIds(gameInfo.getId(), request)
        LiveDataUtils.observe(response, Observer { apiResponse ->
            if (apiResponse is ApiSuccessResponse) {
                // The index and list change only on success; after an error, paging continues over
                // the old list.
                if (reset) {
                    nextBuddyIdIndex = 0
                }
                buddyIdList = apiResponse.getBody().getData()
                result.value = Resource.success<BuddyIdList>(apiResponse.getBody().getData())
            } else if (apiResponse is ApiErrorResponse) {
                result.value = Resource.error<BuddyIdList>(apiResponse.getErrorMessage())
            }
        })

        return result
    }
}
