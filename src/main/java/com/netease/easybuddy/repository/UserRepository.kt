/*
 * Holds the user detail in memory and in one config row. loadUserDetail runs a
 * NetworkBoundResource over that row, and saveUserDetail updates memory at once and the row on the
 * disk thread. The refresh methods refetch the detail and save it the same way. The memory copy is
 * updated whenever the row is read, so getUserDetail returns the last value read or saved.
 */
package com.netease.easybuddy.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import com.android.example.github.AppExecutors
import com.netease.easybuddy.api.ApiResponse
import com.netease.easybuddy.api.ApiService
import com.netease.easybuddy.api.ApiSuccessResponse
import com.netease.easybuddy.api.JsonResponse
import com.netease.easybuddy.db.AppDatabase
import com.netease.easybuddy.model.Config
import com.netease.easybuddy.model.ConfigValue
import com.netease.easybuddy.model.FreePlayInfo
import com.netease.easybuddy.model.Resource
import com.netease.easybuddy.model.UserDetail
import com.netease.easybuddy.ui.my.UserManager
import com.netease.easybuddy.util.jsonDumps
import com.netease.easybuddy.util.jsonLoads
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The signed-in user's detail, kept in the config table under the key that the apply screens read.
 */
@Singleton
class UserRepository @Inject constructor(
    private val appExecutors: AppExecutors,
    private val apiService: ApiService,
    private val db: AppDatabase
) {
    private var userDetail: UserDetail? = null

    fun loadUserDetail(id: Int, forceRefresh: Boolean): LiveData<Resource<UserDetail>> {
        return object : NetworkBoundResource<UserDetail, JsonResponse<UserDetail>>(appExecutors) {
            override fun saveCallResult(item: JsonResponse<UserDetail>) {
                // A response whose data is null saves nothing.
                item.data?.let { saveUserDetail(it) }
            }

            /**
             * Fetches when the stored row maps to null or when the caller forces a refresh.
             */
            override fun shouldFetch(data: UserDetail?) = data == null || forceRefresh

            override fun loadFromDb(): LiveData<UserDetail> =
                Transformations.map(db.configDao().findByIdLive("zu7dAcqj")) {
                    jsonLoads(it?.value?.value, UserDetail::class.java)?.also { detail -> userDetail = detail }
                }

            override fun createCall() = apiService.getUserDetail(id)
        }.asLiveData()
    }

    /**
     * The detail last loaded or saved, or null before that.
     */
    fun getUserDetail() = userDetail

    fun saveUserDetail(detail: UserDetail) {
        // Memory is updated before the disk write, so getUserDetail sees the new detail before the
        // row does.
        userDetail = detail
        appExecutors.diskIO().execute {
            db.configDao().insert(Config("zu7dAcqj", ConfigValue(jsonDumps(detail)!!)))
        }
    }

    fun setFreePlayInfo(info: FreePlayInfo?) {
        // Does nothing until a detail has been loaded or saved; otherwise only freePlayInfo is
        // replaced.
        userDetail?.let { saveUserDetail(it.copy(freePlayInfo = info)) }
    }

    fun refreshCouponBadge() = refreshUserDetail()

    fun refreshVisitorBadge() = refreshUserDetail()

    // Fetches the detail again so that the coupon and visitor counts in it are current.
    private fun refreshUserDetail() {
        // Nothing happens when there is no current user.
        val id = UserManager.currentUser()?.id ?: return
        val call = apiService.getUserDetail(id)
        // With no lifecycle owner here, observeForever is used, and it must be called on the main
        // thread; the observer removes itself after the first response so it is not kept forever.
        call.observeForever(object : Observer<ApiResponse<JsonResponse<UserDetail>>> {
            override fun onChanged(response: ApiResponse<JsonResponse<UserDetail>>?) {
                call.removeObserver(this)
                (response as? ApiSuccessResponse)?.body?.data?.let { saveUserDetail(it) }
            }
        })
    }
}
