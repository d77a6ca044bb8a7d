/*
 * ViewModel that puts the free-play and buddy-subscription server calls behind LiveData for the
 * UI. The one-shot request methods each return a LiveData that starts at loading. Each then
 * launches a coroutine in uiScope, awaits an ApiService2 call, and posts either success with the
 * response body's data or error with the exception message. The subscribed-buddy count is kept
 * locally as preference type 6. checkUserInfo writes the server's value, subscribe and unsubscribe
 * adjust it by one, and getSubscribeBuddyCount exposes it. The subscriber list is paged through
 * SubscribeDataSource.Factory and wrapped in a Listing.
 */
package com.netease.easybuddy.ui.free

import android.os.SystemClock
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import androidx.paging.LivePagedListBuilder
import com.android.example.github.AppExecutors
import com.netease.easybuddy.api.ApiService
import com.netease.easybuddy.api.ApiService2
import com.netease.easybuddy.db.AppDatabase
import com.netease.easybuddy.model.FreePlayDetailInfo
import com.netease.easybuddy.model.FreePlayInfo
import com.netease.easybuddy.model.PreCheckResult
import com.netease.easybuddy.model.Preference
import com.netease.easybuddy.model.Resource
import com.netease.easybuddy.model.SubscribeBuddyList
import com.netease.easybuddy.model.SubscribeUser
import com.netease.easybuddy.model.UserFreePlayInfo
import com.netease.easybuddy.repository.Listing
import com.netease.easybuddy.repository.MomentRepository
import com.netease.easybuddy.repository.UserRepository
import com.netease.easybuddy.ui.base.BaseViewModel
import com.netease.easybuddy.util.CustomStickyLiveData
import com.netease.easybuddy.util.LiveDataUtils
import javax.inject.Inject
import kotlinx.coroutines.launch

class FreeOrderViewModel @Inject constructor(
    private val apiService2: ApiService2,
    private val apiService: ApiService,
    private val appExecutors: AppExecutors,
    private val db: AppDatabase,
    private val userRepository: UserRepository,
    momentRepository: MomentRepository
) : BaseViewModel() {

    /**
     * Taken from momentRepository once, when the ViewModel is constructed, so every reader of this
     * field shares one instance.
     */
    val freePlayExpire: CustomStickyLiveData<Boolean> = momentRepository.freePlayExpire()

    fun joinFreePlay(): LiveData<Resource<Any?>> {
        val liveData = MutableLiveData<Resource<Any?>>()
        // Loading is set before the coroutine starts, so an observer sees loading before any
        // success or error value.
        liveData.value = Resource.loading()
        uiScope.launch {
            try {
                val response = apiService2.joinFreePlay().await()
                // Local free-play info is reset to status 0 and not subscribed only after the
                // await returns; if the call throws, local state is left unchanged.
                userRepository.setFreePlayInfo(
                    FreePlayInfo(status = 0, isSubscribed = false)
                )
                liveData.value = Resource.success(response.body()?.data)
            } catch (e: Exception) {
                // If the exception has no message, toString on the null yields the text "null", so
                // the error Resource is still created.
                liveData.value = Resource.error(e.message.toString())
            }
        }
        return liveData
    }

    fun exitFreePlay(): LiveData<Resource<Any?>> {
        val liveData = MutableLiveData<Resource<Any?>>()
        liveData.value = Resource.loading()
        uiScope.launch {
            try {
                val response = apiService2.exitFreePlay().await()
                // Leaving free play clears the locally stored free-play info by setting it to
                // null.
                userRepository.setFreePlayInfo(null)
                liveData.value = Resource.success(response.body()?.data)
            } catch (e: Exception) {
                liveData.value = Resource.error(e.message.toString())
            }
        }
        return liveData
    }

    fun getFreePlayDetailInfo(): LiveData<Resource<FreePlayDetailInfo?>> {
        val liveData = MutableLiveData<Resource<FreePlayDetailInfo?>>()
        liveData.value = Resource.loading()
        uiScope.launch {
            try {
                val response = apiService2.getFreePlayDetailInfo().await()
                // A response with no body or no data still posts success, with null data, rather
                // than an error.
                liveData.value = Resource.success(response.body()?.data)
            } catch (e: Exception) {
                liveData.value = Resource.error(e.message.toString())
            }
        }
        return liveData
    }

    fun setSubscribeStatus(isEnable: Boolean): LiveData<Resource<Any?>> {
        val liveData = MutableLiveData<Resource<Any?>>()
        liveData.value = Resource.loading()
        uiScope.launch {
            try {
                // The flag is inverted on the wire: enabling sends 0 and disabling sends 1.
                val response = apiService2.setSubscribeStatus(if (isEnable) 0 else 1).await()
                liveData.value = Resource.success(response.body()?.data)
            } catch (e: Exception) {
                liveData.value = Resource.error(e.message.toString())
            }
        }
        return liveData
    }

    fun getSubscribeUserList(): Listing<SubscribeUser> {
        val subscribeDataSourceFactory = SubscribeDataSource.Factory(apiService, appExecutors)
        // Pages are requested 15 items at a time.
        val pagedList = LivePagedListBuilder(subscribeDataSourceFactory, 15).build()
        // switchMap follows whichever data source the factory currently holds, so after an
        // invalidate the states come from the new source.
        val loadState = Transformations.switchMap(subscribeDataSourceFactory.sourceLiveData) {
            it.loadState
        }
        val refreshState = Transformations.switchMap(subscribeDataSourceFactory.sourceLiveData) {
            it.refreshState
        }
        // Invalidating the current source makes the paged list ask the factory for a fresh source,
        // which reloads from the first page.
        val refresh: () -> Unit = {
            subscribeDataSourceFactory.sourceLiveData.value?.invalidate()
        }
        // The source's retry can be null when there is nothing to retry; the safe call then does
        // nothing.
        val retry: () -> Unit = {
            subscribeDataSourceFactory.sourceLiveData.value?.retry?.invoke()
        }
        // Exposes the enable state of the current data source, switched in the same way as the
        // load and refresh states.
        val enableChange = Transformations.switchMap(subscribeDataSourceFactory.sourceLiveData) {
            it.enableState
        }
        return Listing(
            pagedList,
            loadState,
            refreshState,
            refresh,
            retry,
            enableChange
        )
    }

    fun checkUserInfo(): LiveData<Resource<UserFreePlayInfo?>> {
        val liveData = MutableLiveData<Resource<UserFreePlayInfo?>>()
        liveData.value = Resource.loading()
        uiScope.launch {
            try {
                val response = apiService2.checkUserInfo().await()
                // Stamps the data with the monotonic clock at arrival, a value unaffected by
                // changes to the wall-clock time.
                response.body()?.data?.originClockTime = SystemClock.elapsedRealtime()
                liveData.value = Resource.success(response.body()?.data)

                // A missing body stores a count of 0
                val count = response.body()?.data?.subscribeBuddyNum ?: 0
                // The database write is handed to the disk executor instead of running in the
                // coroutine, and it happens after success has already been posted.
                appExecutors.diskIO().execute {
                    db.preferenceDao().setPreference(
                        Preference(
                            6, count
                        )
                    )
                }
            } catch (e: Exception) {
                liveData.value = Resource.error(e.message.toString())
            }
        }
        return liveData
    }

    fun subscribeBuddy(buddyId: Long): LiveData<Resource<Any?>> {
        val liveData = MutableLiveData<Resource<Any?>>()
        liveData.value = Resource.loading()
        uiScope.launch {
            try {
                val response = apiService2.subscribeBuddy(buddyId).await()
                // Unlike the other calls, success here also carries the server's msg text.
                liveData.value = Resource.success(response.body()?.data, response.body()?.msg)
                // The local count rises only after the subscribe call returns; a failed call
                // leaves it as it was.
                increaseSubscribeBuddyCount()
            } catch (e: Exception) {
                liveData.value = Resource.error(e.message.toString())
            }
        }
        return liveData
    }

    fun unSubscribeBuddy(buddyId: Long): LiveData<Resource<Any?>> {
        val liveData = MutableLiveData<Resource<Any?>>()
        liveData.value = Resource.loading()
        uiScope.launch {
            try {
                val response = apiService2.unSubscribeBuddy(buddyId).await()
                liveData.value = Resource.success(response.body()?.data)
                // Same as for subscribing, the count is lowered only after the unsubscribe call
                // succeeds.
                decreaseSubscribeBuddyCount()
            } catch (e: Exception) {
                liveData.value = Resource.error(e.message.toString())
            }
        }
        return liveData
    }

    fun preCheck(buddyId: Long): LiveData<Resource<PreCheckResult?>> {
        val liveData = MutableLiveData<Resource<PreCheckResult?>>()
        liveData.value = Resource.loading()
        uiScope.launch {
            try {
                val response = apiService2.preCheck(buddyId).await()
                liveData.value = Resource.success(response.body()?.data)
            } catch (e: Exception) {
                liveData.value = Resource.error(e.message.toString())
            }
        }
        return liveData
    }

    fun getSubscribeBuddyList(): LiveData<Resource<SubscribeBuddyList?>> {
        val liveData = MutableLiveData<Resource<SubscribeBuddyList?>>()
        liveData.value = Resource.loading()
        uiScope.launch {
            try {
                val response = apiService2.getSubscribeBuddyList().await()
                liveData.value = Resource.success(response.body()?.data)
            } catch (e: Exception) {
                liveData.value = Resource.error(e.message.toString())
            }
        }
        return liveData
    }

    fun getSubscribeBuddyCount(): LiveData<Int> {
        val result = MediatorLiveData<Int>()
        // Preference type 6 holds the subscribed buddy count
        val source = db.preferenceDao().getPreference(6)
        // When no preference row exists the source emits null, and the result then keeps no value.
        result.addSource(source) {
            it?.let {
                result.value = it.value
            }
        }
        return result
    }

    fun updateSubscribeBuddyCount(count: Int) {
        // Overwrites the stored count with the given value, whatever it was before; the write runs
        // on the disk executor.
        appExecutors.diskIO().execute {
            db.preferenceDao().setPreference(
                Preference(
                    6, count
                )
            )
        }
    }

    private fun increaseSubscribeBuddyCount() {
        // The new count is built from whatever stored value the observer receives. For example, a
        // stored 3 is written back as 4. When no row exists, nothing is written.
        LiveDataUtils.observe(
            db.preferenceDao().getPreference(6),
            Observer<Preference> {
                it?.let {
                    appExecutors.diskIO().execute {
                        db.preferenceDao().setPreference(
                            Preference(
                                6, it.value + 1
                            )
                        )
                    }
                }
            }
        )
    }

    private fun decreaseSubscribeBuddyCount() {
        LiveDataUtils.observe(
            db.preferenceDao().getPreference(6),
            Observer<Preference> {
                it?.let {
                    // Nothing bounds the value from below, so a stored 0 is written back as -1.
                    appExecutors.diskIO().execute {
                        db.preferenceDao().setPreference(
                            Preference(
                                6, it.value - 1
                            )
                        )
                    }
                }
            }
        )
    }
}
