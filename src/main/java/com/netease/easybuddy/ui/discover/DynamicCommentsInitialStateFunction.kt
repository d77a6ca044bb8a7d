/*
 * Maps a comments data source to its refreshState LiveData; apply only delegates to
 * getInitialState, so both hand back the instance the source itself holds.
 */
package com.netease.easybuddy.ui.discover

import androidx.arch.core.util.Function
import androidx.lifecycle.MutableLiveData
import com.netease.easybuddy.model.NetworkState

object DynamicCommentsInitialStateFunction :
    Function<DynamicCommentsDataSource, MutableLiveData<NetworkState>> {

    override fun apply(input: DynamicCommentsDataSource) = getInitialState(input)

    fun getInitialState(dataSource: DynamicCommentsDataSource): MutableLiveData<NetworkState> {
        return dataSource.refreshState
    }
}
