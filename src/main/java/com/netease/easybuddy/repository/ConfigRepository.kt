/*
 * Provides server-wide and web API configuration through the NetworkBoundResource pattern, where
 * each config is read from its Room row, refreshed from ApiService when needed, and saved back as
 * JSON. One string-keyed rate limiter holds separate keys for the two configs, so each is fetched
 * from the network at most once a minute unless its row is empty. The server config is also kept
 * in the shared cachedConfig. The static VIP and official-account checks read only that cache, so
 * they see defaults until a stored or fetched config has loaded.
 */
package com.netease.easybuddy.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.android.example.github.AppExecutors
import com.android.example.github.util.RateLimiter
import com.netease.easybuddy.api.ApiConfig
import com.netease.easybuddy.api.ApiResponse
import com.netease.easybuddy.api.ApiService
import com.netease.easybuddy.api.JsonResponse
import com.netease.easybuddy.db.AppDatabase
import com.netease.easybuddy.model.Config
import com.netease.easybuddy.model.ConfigValue
import com.netease.easybuddy.model.Resource
import com.netease.easybuddy.model.ServerConfig
import com.netease.easybuddy.model.WebApiConfig
import com.netease.easybuddy.util.jsonDumps
import com.netease.easybuddy.util.jsonLoads
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ConfigRepository @Inject constructor(
    val db: AppDatabase,
    val apiService: ApiService,
    val appExecutors: AppExecutors
) {
    /**
     * A one-minute window per key, checked in shouldFetch and cleared in onFetchFailed.
     */
    private val configRefreshLimit = RateLimiter<String>(1, TimeUnit.MINUTES)

    companion object {
        // Reads privilege "1" of the VIP entry for this id and returns null when vipInfo, the
        // entry or that privilege is absent.
        fun getCuteAccount(id: String): String? {
            return cachedConfig.vipInfo?.get(id)?.privs?.get("1")
        }

        // The id is widened to Long because officialUserIds holds Longs, and a missing list counts
        // as not official.
        fun isOfficialAccount(id : Int) : Boolean {
            return cachedConfig.officialUserIds?.contains(id.toLong()) ?: false
        }

        // True only for a non-null userId whose VIP entry has privilege "3"; isVipEnterChatRoom
        // below does the same check for "2".
        fun isVipAvatar(userId: Int?) = userId != null && cachedConfig.vipInfo?.get(userId.toString())?.privs?.get("3") != null

        fun isVipEnterChatRoom(userId: Int?) = userId != null && cachedConfig.vipInfo?.get(userId.toString())?.privs?.get("2") != null

        // Starts as a default ServerConfig and is replaced both when the stored row parses and
        // when a fetch is saved.
        var cachedConfig: ServerConfig = ServerConfig()
    }

    /**
     * forceFetch skips the rate limit but not the cached load.
     */
    fun getServerConfig(forceFetch: Boolean = false): LiveData<Resource<ServerConfig>> {
        return object : NetworkBoundResource<ServerConfig, JsonResponse<ServerConfig>>(appExecutors) {
            override fun saveCallResult(item: JsonResponse<ServerConfig>) {
                item.data?.let {
                    // The cache is updated before the database write, so the static checks see the
                    // new config before the row is stored.
                    cachedConfig = it
                    // If serialization yields null, nothing is stored and only the in-memory cache
                    // changes.
                    it.jsonDumps()?.let { value ->
                        db.configDao().insert(Config("6B0Zjsbq", ConfigValue(value)))
                    }
                }
            }

            override fun shouldFetch(data: ServerConfig?): Boolean {
                // With stored data and forceFetch false, a second call within a minute gets false
                // from the limiter, so only the database value is used.
                return data == null || (forceFetch || configRefreshLimit.shouldFetch("config"))
            }

            override fun loadFromDb(): LiveData<ServerConfig> {
                return MediatorLiveData<ServerConfig>().apply {
                    addSource(db.configDao().findByIdLive("6B0Zjsbq")) {
                        // A missing row or unparsable JSON gives null and leaves cachedConfig as
                        // it was.
                        value = it?.value?.value?.jsonLoads<ServerConfig>()?.also { temp ->
                            cachedConfig = temp
                        }
                    }
                }
            }

            override fun createCall(): LiveData<ApiResponse<JsonResponse<ServerConfig>>> {
                return apiService.getServerConfig(
                    ApiConfig.DeviceInfo.deviceId,
                    ApiConfig.DeviceInfo.appVersion,
                    ApiConfig.DeviceInfo.channel
                )
            }

            override fun onFetchFailed() {
                // Clearing the key lets the next request try the network again instead of waiting
                // out the minute.
                configRefreshLimit.reset("config")
            }
        }.asLiveData()
    }

    fun getWebApiConfig(): LiveData<Resource<WebApiConfig>> {
        return object : NetworkBoundResource<WebApiConfig, JsonResponse<WebApiConfig>>(appExecutors) {
            override fun saveCallResult(item: JsonResponse<WebApiConfig>) {
                item.data?.let {
                    // Unlike the server config, this one is only stored in the database and is not
                    // cached in memory.
                    it.jsonDumps()?.let { value ->
                        db.configDao().insert(Config("L8d1hzqu", ConfigValue(value)))
                    }
                }
            }

            override fun shouldFetch(data: WebApiConfig?): Boolean {
                // There is no force option here, so outside the first load only the limiter
                // decides.
                return data == null || (configRefreshLimit.shouldFetch("webapi"))
            }

            override fun loadFromDb(): LiveData<WebApiConfig> {
                return MediatorLiveData<WebApiConfig>().apply {
                    addSource(db.configDao().findByIdLive("L8d1hzqu")) {
                        value = it?.value?.value?.jsonLoads()
                    }
                }
            }

            override fun createCall(): LiveData<ApiResponse<JsonResponse<WebApiConfig>>> {
                return apiService.getWebApiConfig()
            }

            override fun onFetchFailed() {
                configRefreshLimit.reset("webapi")
            }
        }.asLiveData()
    }
}
