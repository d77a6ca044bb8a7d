/*
 * Maps a comments data source to its loadState LiveData; apply only delegates to getNetworkState,
 * so both hand back the instance the source itself holds.
 */
package com.netease.easybuddy.ui.discover

import androidx.arch.core.util.Function
import androidx.lifecycle.MutableLiveData
import com.netease.easybuddy.model.NetworkState

object DynamicCommentsNetworkStateFunction :
    Function<DynamicCommentsDataSource, MutableLiveData<NetworkState>> {

    override fun apply(input: DynamicCommentsDataSource) = getNetworkState(input)

    fun getNetworkState(dataSource: DynamicCommentsDataSource): MutableLiveData<NetworkState> {
        return dataSource.loadState
    }
}
