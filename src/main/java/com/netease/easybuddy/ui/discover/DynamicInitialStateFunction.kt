/*
 * Maps a moment data source to its refreshState LiveData; apply only delegates to getInitialState,
 * so both return the instance the source itself holds.
 */
package com.netease.easybuddy.ui.discover

import androidx.arch.core.util.Function
import androidx.lifecycle.MutableLiveData
import com.netease.easybuddy.model.NetworkState

object DynamicInitialStateFunction : Function<MomentDataSource, MutableLiveData<NetworkState>> {

    override fun apply(input: MomentDataSource) = getInitialState(input)

    fun getInitialState(dataSource: MomentDataSource): MutableLiveData<NetworkState> {
        return dataSource.refreshState
    }
}
