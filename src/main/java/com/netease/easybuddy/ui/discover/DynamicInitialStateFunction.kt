package com.netease.easybuddy.ui.discover

import androidx.arch.core.util.Function
import androidx.lifecycle.MutableLiveData
import com.netease.easybuddy.model.NetworkState

/**
 * Picks the refresh-state LiveData, not the load state, out of a data source. It keeps no state.
 */
object DynamicInitialStateFunction : Function<DynamicDataSource, MutableLiveData<NetworkState>> {

    override fun apply(input: DynamicDataSource) = getInitialState(input)

    fun getInitialState(dataSource: DynamicDataSource): MutableLiveData<NetworkState> {
        return dataSource.getRefreshState()
    }
}
