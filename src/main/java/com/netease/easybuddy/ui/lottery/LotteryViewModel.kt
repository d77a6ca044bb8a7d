/*
 * Wraps ApiService2 calls for the wheel surf, lucky fish, lottery draw and wallet endpoints as
 * LiveData that UI code can observe. Each one-shot method creates a new MutableLiveData and sets
 * it to loading at once. It then launches a coroutine on uiScope, inherited from BaseViewModel,
 * which awaits the call and sets success with the body's data or error with the exception message.
 * The two record methods instead build paged Listings: a data source factory feeds a
 * LivePagedListBuilder, and each state LiveData is switchMapped onto the factory's current source
 * through the mapper objects.
 */
package com.netease.easybuddy.ui.lottery

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.paging.LivePagedListBuilder
import com.netease.easybuddy.api.ApiService2
import com.netease.easybuddy.api.BusinessErrorException
import com.netease.easybuddy.model.LotteryDrawResult
import com.netease.easybuddy.model.LotteryInfo
import com.netease.easybuddy.model.LotteryRankInfo
import com.netease.easybuddy.model.LotteryRecord
import com.netease.easybuddy.model.LotteryRules
import com.netease.easybuddy.model.LuckyFishAwardResult
import com.netease.easybuddy.model.LuckyFishInfo
import com.netease.easybuddy.model.LuckyFishRecord
import com.netease.easybuddy.model.Resource
import com.netease.easybuddy.model.UserAwardInfo
import com.netease.easybuddy.repository.Listing
import com.netease.easybuddy.repository.SingleLiveEvent
import com.netease.easybuddy.ui.base.BaseViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import java.math.BigDecimal

class LotteryViewModel @Inject constructor(val apiService2: ApiService2) : BaseViewModel() {

    val balance = SingleLiveEvent<Float>()
    val tickets = SingleLiveEvent<Int>()
    val highTickets = SingleLiveEvent<Int>()
    val userAwardInfos = SingleLiveEvent<List<UserAwardInfo>>()
    val grandTotal = SingleLiveEvent<Float>()
    var inLottery = SingleLiveEvent<Boolean>()
    /**
     * Holds -1 until setRoomId is called; lotteryDraw takes its own roomId argument instead of
     * reading this field.
     */
    private var roomId: Long = -1L
    val luckyFishAction = SingleLiveEvent<Boolean>()

    fun setRoomId(roomId: Long) {
        this.roomId = roomId
    }

    fun getRoomId(): Long {
        return roomId
    }

    /**
     * Each call returns a new LiveData and starts a new request, so observers of an earlier result
     * never see later calls.
     */
    fun getWheelSurfInfo(type: Int): LiveData<Resource<LotteryInfo?>> {
        val resultData = MutableLiveData<Resource<LotteryInfo?>>()
        // Set synchronously before the launch so the returned LiveData already holds loading;
        // setValue requires the caller to be on the main thread.
        resultData.value = Resource.loading()
        // Values are also assigned inside this coroutine, so uiScope must dispatch on the main
        // thread.
        uiScope.launch {
            try {
                val resp = apiService2.wheelsurfInfo(type).await()
                // A null body or null data still ends as success with null, so observers must
                // handle a null payload.
                val data = resp.body()?.data
                resultData.value = Resource.success(data)
            } catch (e: Exception) {
                // A null exception message becomes the text "null" through Kotlin's nullable
                // toString.
                resultData.value = Resource.error(e.message.toString())
            }
        }
        return resultData
    }

    /**
     * Uses the same loading, success and error flow as getWheelSurfInfo, for the rank endpoint of
     * the given type.
     */
    fun getWheelSurfRankInfo(type: Int): LiveData<Resource<LotteryRankInfo?>> {
        val resultData = MutableLiveData<Resource<LotteryRankInfo?>>()
        resultData.value = Resource.loading()
        uiScope.launch {
            try {
                val resp = apiService2.wheelsurfRankInfo(type).await()
                val data = resp.body()?.data
                resultData.value = Resource.success(data)
            } catch (e: Exception) {
                resultData.value = Resource.error(e.message.toString())
            }
        }
        return resultData
    }

    fun getWheelSurfLotteryRecord(): Listing<LotteryRecord> {
        val sourceFactory = LotteryRecordDataSource.Factory(apiService2)
        // Page size 20; with the paging library's default config, the first load asks for three
        // pages' worth, 60 items.
        val livePagedList = LivePagedListBuilder(sourceFactory, 20).build()
        // switchMap follows sourceFactory.source, so once it holds a new source, states from an
        // invalidated source stop reaching observers; this one carries the source's loadState.
        val refreshState = Transformations.switchMap(sourceFactory.source, LotteryRecordInitialStateMapper)
        // Carries the current source's refreshState, despite the local name.
        val networkState = Transformations.switchMap(sourceFactory.source, LotteryRecordRefreshStateMapper)
        // Does nothing while no source has been set; otherwise invalidation makes the paged list
        // request a new source from the factory.
        val refresh: () -> Unit = { sourceFactory.source.value?.invalidate() }
        // Runs the source's pending retry lambda, and does nothing when either the source or its
        // retry is null.
        val retry: () -> Unit = { sourceFactory.source.value?.retry?.invoke() }
        val emptyState = Transformations.switchMap(sourceFactory.source, LotteryRecordHasMoreMapper)
        // Argument order must match Listing's constructor: paged list, refresh state, network
        // state, refresh, retry, empty state.
        return Listing(
            livePagedList,
            refreshState,
            networkState,
            refresh,
            retry,
            emptyState
        )
    }

    /**
     * Mirrors getWheelSurfLotteryRecord, but uses the lucky fish data source factory and mappers.
     */
    fun getLuckyFishRecord(): Listing<LuckyFishRecord> {
        val sourceFactory = LuckyFishRecordDataSource.Factory(apiService2)
        val livePagedList = LivePagedListBuilder(sourceFactory, 20).build()
        val refreshState = Transformations.switchMap(sourceFactory.source, LuckyFishInitialStateMapper)
        val networkState = Transformations.switchMap(sourceFactory.source, LuckyFishRefreshStateMapper)
        val refresh: () -> Unit = { sourceFactory.source.value?.invalidate() }
        val retry: () -> Unit = { sourceFactory.source.value?.retry?.invoke() }
        val emptyState = Transformations.switchMap(sourceFactory.source, LuckyFishHasMoreMapper)
        return Listing(
            livePagedList,
            refreshState,
            networkState,
            refresh,
            retry,
            emptyState
        )
    }

    /**
     * Uses the same loading, success and error flow as getWheelSurfInfo.
     */
    fun getWheelSurfLotteryRules(): LiveData<Resource<LotteryRules?>> {
        val resultData = MutableLiveData<Resource<LotteryRules?>>()
        resultData.value = Resource.loading()
        uiScope.launch {
            try {
                val resp = apiService2.wheelsurfRules().await()
                val data = resp.body()?.data
                resultData.value = Resource.success(data)
            } catch (e: Exception) {
                resultData.value = Resource.error(e.message.toString())
            }
        }
        return resultData
    }

    /**
     * Same as getWheelSurfLotteryRules, but reads the lucky fish rules endpoint, which has the
     * same LotteryRules type.
     */
    fun getLuckyFishRules(): LiveData<Resource<LotteryRules?>> {
        val resultData = MutableLiveData<Resource<LotteryRules?>>()
        resultData.value = Resource.loading()
        uiScope.launch {
            try {
                val resp = apiService2.luckyFishRules().await()
                val data = resp.body()?.data
                resultData.value = Resource.success(data)
            } catch (e: Exception) {
                resultData.value = Resource.error(e.message.toString())
            }
        }
        return resultData
    }

    fun lotteryDraw(type: Int, actionType: Int, roomId: Long, version: Int): LiveData<Resource<LotteryDrawResult?>> {
        val resultData = MutableLiveData<Resource<LotteryDrawResult?>>()
        resultData.value = Resource.loading()
        uiScope.launch {
            try {
                val resp = apiService2.lotteryDraw(type, actionType, roomId, version).await()
                val data = resp.body()?.data
                resultData.value = Resource.success(data)
            } catch (e: Exception) {
                // A BusinessErrorException keeps its errorCode in the error Resource, with null
                // data, so the UI can branch on the code; any other exception yields only its
                // message.
                when (e) {
                    is BusinessErrorException -> resultData.value = Resource.error(e.message.toString(), null, e.errorCode)
                    else -> resultData.value = Resource.error(e.message.toString())
                }
            }
        }
        return resultData
    }

    /**
     * Uses the same loading, success and error flow as getWheelSurfInfo.
     */
    fun getLuckyFishInfo(): LiveData<Resource<LuckyFishInfo?>> {
        val resultData = MutableLiveData<Resource<LuckyFishInfo?>>()
        resultData.value = Resource.loading()
        uiScope.launch {
            try {
                val resp = apiService2.luckyFishInfo().await()
                val data = resp.body()?.data
                resultData.value = Resource.success(data)
            } catch (e: Exception){
                resultData.value = Resource.error(e.message.toString())
            }
        }
        return resultData
    }

    /**
     * Uses the same loading, success and error flow as getWheelSurfInfo.
     */
    fun getLuckyFishAwardInfo(): LiveData<Resource<LuckyFishAwardResult?>> {
        val resultData = MutableLiveData<Resource<LuckyFishAwardResult?>>()
        resultData.value = Resource.loading()
        uiScope.launch {
            try {
                val resp = apiService2.luckyFishAwardInfo().await()
                val data = resp.body()?.data
                resultData.value = Resource.success(data)
            } catch (e: Exception){
                resultData.value = Resource.error(e.message.toString())
            }
        }

        return resultData
    }

    fun fetchStarBalance(): LiveData<Resource<Float?>> {
        val resultData = MutableLiveData<Resource<Float?>>()
        resultData.value = Resource.loading()
        uiScope.launch {
            try {
                // BigDecimal is built from decimal strings, so a value such as 0.1 keeps its
                // printed digits rather than its binary float expansion.
                var starAmount = BigDecimal(0.0f.toString())
                val resp = apiService2.getWalletInfo().await()
                val data = resp.body()?.data
                // Only the first wallet account of type 1 is counted
                data?.accounts?.firstOrNull { it.type == 1 }?.let {
                    // Example: a balance printed as 12.5 gives "12.5", and 0.0 + 12.5 gives 12.5,
                    // returned as 12.5f.
                    starAmount = starAmount.add(BigDecimal(it.balance.toString()))
                }
                // When data is null or no account has type 1, this still reports success with 0.0.
                resultData.value = Resource.success(starAmount.toFloat())
            } catch (e: Exception) {
                resultData.value = Resource.error(e.message.toString())
            }
        }

        return resultData
    }
}
