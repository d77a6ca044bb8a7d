/*
 * This is the view model behind the main screen. It exposes one-shot UI events, turns ApiService2
 * calls into LiveData of Resource values, and sends statistics reports that nobody waits on. Most
 * request methods create a fresh LiveData and set it to loading. They then launch a coroutine on
 * uiScope that awaits the call and posts either success with the response body's data or an error
 * holding the exception message. Unread counters are read from the preference table under keys 1
 * and 2, and getDynamicNewCount stores the follow-unseen count under key 2. reportLocation chains
 * requestCurrentLocation, getCity and the report call, so a location must resolve before geocoding
 * and reporting start.
 */
package com.netease.easybuddy.ui.main

import android.app.Application
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.android.example.github.AppExecutors
import com.netease.easybuddy.api.ApiClient
import com.netease.easybuddy.api.ApiService2
import com.netease.easybuddy.db.AppDatabase
import com.netease.easybuddy.model.AppPolicy
import com.netease.easybuddy.model.Banner
import com.netease.easybuddy.model.GameList
import com.netease.easybuddy.model.HotChatRoom
import com.netease.easybuddy.model.MineUnSeen
import com.netease.easybuddy.model.Preference
import com.netease.easybuddy.model.Resource
import com.netease.easybuddy.model.ServerConfig
import com.netease.easybuddy.model.UserFreePlayInfo
import com.netease.easybuddy.repository.ConfigRepository
import com.netease.easybuddy.repository.GameRepository
import com.netease.easybuddy.repository.SingleLiveEvent
import com.netease.easybuddy.repository.UserRepository
import com.netease.easybuddy.ui.base.BaseViewModel
import com.netease.easybuddy.util.Logging
import javax.inject.Inject
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.leolin.shortcutbadger.ShortcutBadger
import java.util.Locale

/**
 * All dependencies arrive through constructor injection; app is used for the badge and the
 * Geocoder, and locationManager only by the location path.
 */
class MainViewModel @Inject constructor(val app: Application,
                    private val appExecutors: AppExecutors,
                    val apiService2: ApiService2,
                    private val gameRepository: GameRepository,
                    private val configRepository: ConfigRepository,
                    private val userRepository: UserRepository,
                    val db: AppDatabase,
                    val locationManager: LocationManager) : BaseViewModel() {
    /**
     * These SingleLiveEvent fields carry actions to observers of the screen; none of them is fired
     * from inside this class.
     */
    val pickPhotoAction = SingleLiveEvent<Unit>()

    val requestPickPhotoAction = SingleLiveEvent<Unit>()

    val requestSortByDistanceAction = SingleLiveEvent<Unit>()

    val sortByDistanceAction = SingleLiveEvent<Unit>()

    val showFreePlayTipDialogAction = SingleLiveEvent<UserFreePlayInfo>()

    var inDiscoverSquare = SingleLiveEvent<Boolean>()


    /**
     * Mirrors preference key 1 into a new MediatorLiveData, and every change also updates the
     * launcher badge.
     */
    fun dynamicNewCount(): LiveData<Int> {
        val result = MediatorLiveData<Int>()
        result.addSource(db.preferenceDao().getPreference(1)) { pref ->
            result.value = pref?.value
            // A missing preference row sets the badge to 0, while the LiveData itself receives
            // null.
            ShortcutBadger.applyCount(app.applicationContext, pref?.value ?: 0)
        }
        return result
    }

    /**
     * Returns at once with loading; the coroutine later replaces that value with success or error.
     */
    fun getAppPolicy(): LiveData<Resource<AppPolicy>> {
        val result = MutableLiveData<Resource<AppPolicy>>()

        result.value = Resource.loading()

        uiScope.launch {
            try {
                val resp = apiService2.getAppPolicy().await()
                // A null body or null data still counts as success, with null data.
                result.value = Resource.success(resp.body()?.data)
            } catch (ex: Exception) {
                // toString turns a null exception message into the string "null", so the error
                // text is never null.
                result.value = Resource.error(ex.message.toString())
            }
        }
        return result
    }

    /**
     * Sends report type 2 only when the user is logged in and the entry came from the bottom tab;
     * failures are printed and otherwise ignored.
     */
    fun enterChatRoomListReport(isFromBottomTab: Boolean) {
        if (!ApiClient.isLogin()) {
            return
        }
        if (!isFromBottomTab) {
            return
        }
        uiScope.launch {
            try {
                apiService2.chatRoomActionReport(null, 2).await()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    /**
     * Same report path as enterChatRoomListReport, but with type 3 and no bottom-tab check.
     */
    fun enterChatRoomListFromHotRoom() {
        if (!ApiClient.isLogin()) {
            return
        }
        uiScope.launch {
            try {
                apiService2.chatRoomActionReport(null, 3).await()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    /**
     * Same report path with type 4, guarded only by the login check.
     */
    fun enterChatRoomFromHotReport() {
        if (!ApiClient.isLogin()) {
            return
        }
        uiScope.launch {
            try {
                apiService2.chatRoomActionReport(null, 4).await()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    /**
     * Mirrors preference key 2; unlike dynamicNewCount it does not touch the launcher badge.
     */
    fun msgNewCount(): LiveData<Int> {
        val result = MediatorLiveData<Int>()
        result.addSource(db.preferenceDao().getPreference(2)) { pref ->
            result.value = pref?.value
        }
        return result
    }

    /**
     * Returns the launched Job, so a caller can cancel it or wait for it.
     */
    fun getDynamicNewCount(): Job = uiScope.launch {
        try {
            val res = apiService2.getFollowUnSeen().await()
            val count = res.body()?.data
            // A missing count leaves the stored preference unchanged.
            if (count != null) {
                // setPreference runs on the main dispatcher, whatever dispatcher uiScope uses.
                withContext(Dispatchers.Main) {
                    db.preferenceDao().setPreference(Preference(2, count.count))
                }
            }
        } catch (ex: Exception) {
            // ignore
        }
    }

    /**
     * Same loading-then-result pattern as getAppPolicy, applied to the mine-unseen call.
     */
    fun getMineUnseen(): LiveData<Resource<MineUnSeen>> {
        val result = MutableLiveData<Resource<MineUnSeen>>()

        result.value = Resource.loading()

        uiScope.launch {
            try {
                val resp = apiService2.mineUseen().await()
                result.value = Resource.success(resp.body()?.data)
            } catch (ex: Exception) {
                result.value = Resource.error(ex.message.toString())
            }
        }
        return result
    }

    /**
     * Delegates entirely to the repository, which decides loading, caching and error states.
     */
    fun loadConfigs(): LiveData<Resource<ServerConfig>> {
        return configRepository.getServerConfig()
    }

    fun loadGames(): LiveData<Resource<GameList>> {
        return gameRepository.loadGameList()
    }

    /**
     * Same loading-then-result pattern as getAppPolicy, for the banner call.
     */
    fun loadBanner(): LiveData<Resource<Banner>> {
        val result = MutableLiveData<Resource<Banner>>()
        result.value = Resource.loading()
        uiScope.launch {
            try {
                val resp = apiService2.getBanner().await()
                result.value = Resource.success(resp.body()?.data)
            } catch (ex: Exception) {
                result.value = Resource.error(ex.message.toString())
            }
        }
        return result
    }

    fun loadHotChatRoom(): LiveData<Resource<List<HotChatRoom>>> {
        val result = MutableLiveData<Resource<List<HotChatRoom>>>()

        result.value = Resource.loading()

        uiScope.launch {
            try {
                val resp = apiService2.hotChatRoom().await()
                // The safe-call chain yields a null list, still marked success, if the body, data
                // or roomList is missing.
                result.value = Resource.success(resp.body()?.data?.roomList)
            } catch (ex: Exception) {
                result.value = Resource.error(ex.message.toString())
            }
        }

        return result
    }

    /**
     * Reports event type 1 with the banner id as a string; the outcome is only logged, never
     * surfaced.
     */
    fun clickBanner(bannerId: Long) {
        uiScope.launch {
            try {
                apiService2.eventStat(1, bannerId.toString()).await()
                Logging.d("report click banner $bannerId success")
            } catch (ex: Exception) {
                Logging.e("report click banner $bannerId failed:${ex.message}")
            }
        }
    }


    /**
     * Unlike the other loaders, this sets no loading value, so observers see nothing until the
     * whole chain ends.
     */
    fun reportLocation(): LiveData<Resource<Unit>> {
        val result = MediatorLiveData<Resource<Unit>>()
        uiScope.launch {
            try {
                // await suspends until the deferred resolves, and rethrows any exception it was
                // completed with, so those exceptions land in the catch below.
                val location = requestCurrentLocation().await()
                // Geocoding runs inside the same coroutine; if it throws, the location is not
                // reported.
                val city = getCity(location)
                apiService2.reportLocation(location.longitude, location.latitude, city).await()
                result.value = Resource.success(Unit)
            } catch (ex: Exception) {
                Logging.d("report location error:${ex.message}")
                result.value = Resource.error(ex.message.toString())
            }
        }
        return result
    }

    /**
     * Uses the network provider when it is enabled, otherwise GPS. A cached last-known fix
     * completes the deferred immediately; otherwise a listener with zero interval and zero
     * distance waits for the first update.
     */
    private fun requestCurrentLocation(): Deferred<Location> {
        val deferment = CompletableDeferred<Location>()
        val provider = if (!locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)){
            LocationManager.GPS_PROVIDER
        }else{
            LocationManager.NETWORK_PROVIDER
        }
        try {
            locationManager.getLastKnownLocation(provider)?.let {
                deferment.complete(it)
                return deferment
            }
            Logging.d("requestLocationUpdates:$provider")
            locationManager.requestLocationUpdates(provider, 0L, 0f, object : LocationListener {
                override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
                    Logging.d("onStatusChanged($provider)")
                }

                override fun onProviderEnabled(provider: String) {
                    Logging.d("onPrividerEnabled($provider)")
                }

                override fun onProviderDisabled(provider: String) {
                    Logging.d("onProviderDisabled($provider)")
                    // The listener is unregistered before failing the deferred, so it cannot fire
                    // again later.
                    locationManager.removeUpdates(this)
                    deferment.completeExceptionally(Exception("provider disabled:$provider"))
                }

                override fun onLocationChanged(location: Location?) {
                    // Only the first callback is handled; if the location is null, the deferred
                    // stays incomplete and reportLocation keeps waiting.
                    locationManager.removeUpdates(this)
                    Logging.d("onLocationChanged() $location")
                    location?.let {
                        deferment.complete(it)
                    }
                }
            })
        } catch (ex: SecurityException) {
            deferment.completeExceptionally(ex)
        } catch (ex: Exception) {
            deferment.completeExceptionally(ex)
        }
        return deferment
    }

    private fun getCity(location: Location): String {
        // Locale.CHINA sets the language of the returned address fields.
        val geocoder = Geocoder(app, Locale.CHINA)
        val addrs = geocoder.getFromLocation(location.latitude, location.longitude, 1)
        // An empty result throws, and reportLocation turns that into an error Resource.
        if (addrs.isEmpty()) {
            throw Exception("get city failed")
        }
        // Only the first match is requested and used; its locality is sent as the city.
        return addrs[0].locality
    }
}
