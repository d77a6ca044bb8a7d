/*
 * Builds Paging Listings from a page-loading function, answers follow actions as single Resource
 * results, and clears the cached follow table on the disk thread. Each listing owns a data-source
 * factory whose latest source is published through a LiveData. The exposed network states, refresh
 * and retry therefore act on the current source, and refresh discards that source and reloads from
 * page 1.
 */
package com.netease.easybuddy.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.paging.DataSource
import androidx.paging.LivePagedListBuilder
import androidx.paging.PageKeyedDataSource
import com.android.example.github.AppExecutors
import com.netease.easybuddy.api.ApiErrorResponse
import com.netease.easybuddy.api.ApiResponse
import com.netease.easybuddy.api.ApiService
import com.netease.easybuddy.api.ApiService2
import com.netease.easybuddy.api.ApiSuccessResponse
import com.netease.easybuddy.api.JsonResponse
import com.netease.easybuddy.db.AppDatabase
import com.netease.easybuddy.model.FollowInfo
import com.netease.easybuddy.model.NetworkState
import com.netease.easybuddy.model.Resource
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.runBlocking
import retrofit2.Response
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Takes a 1-based page number and a page size and returns the pending Retrofit response.
 */
private typealias FollowPage = (page: Int, npp: Int) -> Deferred<Response<JsonResponse<List<FollowInfo>>>>

/**
 * The user's followers and followings, paged from the server (pages from 1), and following or
 * unfollowing the user of an entry. clearFollowList empties the cached follow table.
 */
@Singleton
class FollowInfoRepository @Inject constructor(
    private val apiService: ApiService,
    private val apiService2: ApiService2,
    private val db: AppDatabase,
    private val appExecutors: AppExecutors
) {
    // The screens ask under each other's names: 粉丝 (FollowerListActivity) asks for followingList, 关注 for followerList
    fun getFollowerList() = listing { page, npp -> apiService2.followingList(page, npp) }

    fun getFollowingList() = listing { page, npp -> apiService2.followerList(page, npp) }

    // The returned LiveData starts at loading and turns to success once deleteAll has run on the
    // disk thread.
    fun clearFollowList(): LiveData<Resource<Unit>> {
        val result = MutableLiveData<Resource<Unit>>(Resource.loading())
        appExecutors.diskIO().execute {
            db.followInfoDao().deleteAll()
            result.postValue(Resource.success())
        }
        return result
    }

    fun follow(info: FollowInfo) = unitResult(apiService.followUser(info.user.id.toLong()))

    fun unfollow(info: FollowInfo) = unitResult(apiService.unfollowUser(info.user.id.toLong()))

    // Maps a follow call's first response to a Resource: success, error with the API message, or
    // error with no message for any other response type. The source is removed on that first
    // response, so later emissions of call are ignored.
    private fun <T> unitResult(call: LiveData<ApiResponse<JsonResponse<T>>>): LiveData<Resource<Unit>> =
        MediatorLiveData<Resource<Unit>>().apply {
            value = Resource.loading()
            addSource(call) {
                removeSource(call)
                value = when (it) {
                    is ApiSuccessResponse -> Resource.success()
                    is ApiErrorResponse -> Resource.error(it.errorMessage)
                    else -> Resource.error(null)
                }
            }
        }

    private fun listing(load: FollowPage): Listing<FollowInfo> {
        val sources = MutableLiveData<FollowDataSource>()
        val factory = object : DataSource.Factory<Int, FollowInfo>() {
            // The paging builder calls create on a background executor, hence postValue; each
            // invalidation creates a new source that replaces the previous one here.
            override fun create() = FollowDataSource(load).also { sources.postValue(it) }
        }
        return Listing(
            pagedList = LivePagedListBuilder(factory, PAGE_SIZE).build(),
            networkState = Transformations.switchMap(sources) { it.networkState },
            refreshState = Transformations.switchMap(sources) { it.refreshState },
            refresh = { sources.value?.invalidate() },
            retry = { sources.value?.retry?.invoke() }
        )
    }

    private class FollowDataSource(private val load: FollowPage) : PageKeyedDataSource<Int, FollowInfo>() {
        val networkState = MutableLiveData<NetworkState>()
        val refreshState = MutableLiveData<NetworkState>()
        var retry: (() -> Unit)? = null

        override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, FollowInfo>) {
            // Page 1 has no previous key; the next page requested is 2.
            fetch(1, params.requestedLoadSize, networkState, { loadInitial(params, callback) }) { callback.onResult(it, null, 2) }
        }

        override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, FollowInfo>) {
            fetch(params.key, params.requestedLoadSize, refreshState, { loadAfter(params, callback) }) {
                // An empty page sets no next key, which stops further loads; otherwise page 3
                // leads to page 4.
                callback.onResult(it, if (it.isEmpty()) null else params.key + 1)
            }
        }

        /**
         * Lists only grow forward from page 1.
         */
        override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, FollowInfo>) {}

        private fun fetch(page: Int, npp: Int, state: MutableLiveData<NetworkState>, again: () -> Unit, done: (List<FollowInfo>) -> Unit) {
            state.postValue(NetworkState.LOADING)
            try {
                // runBlocking waits on the paging thread for the Deferred. A null body or null
                // data becomes an empty list, so it reports NO_MORE rather than an error.
                val list = runBlocking { load(page, npp).await() }.body()?.data.orEmpty()
                retry = null
                state.postValue(if (list.isEmpty()) NetworkState.NO_MORE else NetworkState.LOADED)
                done(list)
            } catch (e: Exception) {
                // The callback is not invoked on failure, so paging stays stalled until retry
                // re-runs this same load with its original params and callback.
                retry = again
                state.postValue(NetworkState.error(e.message))
            }
        }
    }

    companion object {
        private const val PAGE_SIZE = 20
    }
}
