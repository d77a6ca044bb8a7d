/*
 * Wraps three server calls as observable Resource streams for the VIP privilege screens. Each
 * method builds a fresh MediatorLiveData, marks it loading, subscribes to the ApiService LiveData
 * and converts the first reply into success or error. Calls share only apiService, so calling a
 * method twice sends two separate requests.
 */
package com.netease.easybuddy.ui.vip

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.netease.easybuddy.api.ApiError
import com.netease.easybuddy.api.ApiService
import com.netease.easybuddy.api.ApiSuccess
import com.netease.easybuddy.model.ActivityList
import com.netease.easybuddy.model.BuddyGift
import com.netease.easybuddy.model.Resource
import com.netease.easybuddy.ui.base.BaseViewModel
import javax.inject.Inject

class VipPrivilegeViewModel @Inject constructor(
    private val apiService: ApiService
) : BaseViewModel() {

    fun getBuddyGiftDetailInfo(): LiveData<Resource<BuddyGift>> {
        return MediatorLiveData<Resource<BuddyGift>>().apply {
            // Observers see the loading state at once, before any network reply arrives.
            value = Resource.loading(null)
            val liveData = apiService.getBuddyGiftDetailInfo()
            addSource(liveData) { response ->
                removeSource(liveData)
                when (response) {
                    is ApiSuccess -> value = Resource.success(response.body.data)
                    is ApiError -> value = Resource.error(response.errorMessage, null)
                }
            }
        }
    }

    /**
     * Uses the same single-reply pattern as getBuddyGiftDetailInfo, differing only in endpoint and
     * payload type.
     */
    fun getHotActivityList(): LiveData<Resource<ActivityList>> {
        return MediatorLiveData<Resource<ActivityList>>().apply {
            value = Resource.loading(null)
            val liveData = apiService.getHotActivityList()
            addSource(liveData) { response ->
                removeSource(liveData)
                when (response) {
                    is ApiSuccess -> value = Resource.success(response.body.data)
                    is ApiError -> value = Resource.error(response.errorMessage, null)
                }
            }
        }
    }

    /**
     * On success only shareUrl is kept; if the reply body's data is null, the result is still
     * success, carrying a null string.
     */
    fun presentingGoddess(id: Long): LiveData<Resource<String>> {
        return MediatorLiveData<Resource<String>>().apply {
            value = Resource.loading(null)
            val liveData = apiService.presentGoddess(id)
            addSource(liveData) { response ->
                removeSource(liveData)
                when (response) {
                    is ApiSuccess -> value = Resource.success(response.body.data?.shareUrl)
                    is ApiError -> value = Resource.error(response.errorMessage, null)
                }
            }
        }
    }
}
