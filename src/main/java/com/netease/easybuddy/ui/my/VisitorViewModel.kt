/*
 * Builds a paged visitor list and fetches the server configuration for the view layer. The paged
 * list's state streams switch to whichever data source sourceFactory.sourceLiveData currently
 * holds, and the refresh and retry actions act on that same source. The configuration is forwarded
 * to observers once, on its first success.
 */
package com.netease.easybuddy.ui.my

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Transformations
import androidx.paging.LivePagedListBuilder
import com.android.example.github.AppExecutors
import com.netease.easybuddy.api.ApiService2
import com.netease.easybuddy.model.Resource
import com.netease.easybuddy.model.ServerConfig
import com.netease.easybuddy.model.Status
import com.netease.easybuddy.model.VisitorRecord
import com.netease.easybuddy.repository.ConfigRepository
import com.netease.easybuddy.repository.Listing
import com.netease.easybuddy.ui.base.BaseViewModel
import javax.inject.Inject

class VisitorViewModel @Inject constructor(
    private val apiService: ApiService2,
    private val configRepository: ConfigRepository,
    private val appExecutors: AppExecutors
) : BaseViewModel() {

    fun getVisitorRecordList(): Listing<VisitorRecord> {
        val sourceFactory = VisitorRecordDataSource.Factory(apiService, appExecutors)
        // Page size is 15; the builder obtains data sources from the factory.
        val pagedList = LivePagedListBuilder(sourceFactory,
            15).build()

        val networkState = Transformations.switchMap(sourceFactory.sourceLiveData) {
            it.networkState()
        }
        val refreshState = Transformations.switchMap(sourceFactory.sourceLiveData) {
            it.refreshState()
        }
        // This reads the current source only when called, so it does nothing while sourceLiveData
        // has no value.
        val refresh: () -> Unit = {
            sourceFactory.sourceLiveData.value?.refresh()
        }
        // Does nothing before a source exists or when the source's retry is null.
        val loadMoreRetry: () -> Unit = {
            sourceFactory.sourceLiveData.value?.retry?.invoke()
        }
        val hasMore = Transformations.switchMap(sourceFactory.sourceLiveData) {
            it.hasMore()
        }

        return Listing(
            pagedList = pagedList,
            networkState = networkState,
            refreshState = refreshState,
            retry = loadMoreRetry,
            refresh = refresh,
            hasMore = hasMore
        )
    }

    /**
     * 获取服务器配置数据
     * @return 服务器配置数据
     */
    fun getServerConfig(): LiveData<Resource<ServerConfig>> {
        val mediatorLiveData = MediatorLiveData<Resource<ServerConfig>>()
        val serverConfig = configRepository.getServerConfig()
        mediatorLiveData.addSource(serverConfig) {
            // Non-success emissions are ignored; the first SUCCESS detaches the repository source,
            // so later repository emissions never reach observers.
            if (it != null && it.status == Status.SUCCESS) {
                mediatorLiveData.removeSource(serverConfig)
                mediatorLiveData.value = serverConfig.value
            }
        }
        return mediatorLiveData
    }

}
