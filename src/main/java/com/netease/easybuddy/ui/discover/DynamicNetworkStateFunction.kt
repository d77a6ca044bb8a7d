/*
 * Maps a moment data source to its loadState LiveData; apply only delegates to getNetworkState, so
 * both return the instance the source itself holds.
 */
package com.netease.easybuddy.ui.discover

import androidx.arch.core.util.Function
import androidx.lifecycle.MutableLiveData
import com.netease.easybuddy.model.NetworkState

object DynamicNetworkStateFunction : Function<MomentDataSource, MutableLiveData<NetworkState>> {

    override fun apply(input: MomentDataSource) = getNetworkState(input)

    fun getNetworkState(dataSource: MomentDataSource): MutableLiveData<NetworkState> {
        return dataSource.loadState
    }
}
