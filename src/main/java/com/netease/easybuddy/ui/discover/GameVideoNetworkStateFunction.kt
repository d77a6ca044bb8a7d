/*
 * Maps a GameVideoDataSource from the ui.main package to its loadState LiveData; apply only
 * delegates to getNetworkState, so both return the instance the source itself holds.
 */
package com.netease.easybuddy.ui.discover

import androidx.arch.core.util.Function
import androidx.lifecycle.MutableLiveData
import com.netease.easybuddy.model.NetworkState
import com.netease.easybuddy.ui.main.GameVideoDataSource

object GameVideoNetworkStateFunction : Function<GameVideoDataSource, MutableLiveData<NetworkState>> {

    override fun apply(input: GameVideoDataSource) = getNetworkState(input)

    fun getNetworkState(dataSource: GameVideoDataSource): MutableLiveData<NetworkState> {
        return dataSource.loadState
    }
}
