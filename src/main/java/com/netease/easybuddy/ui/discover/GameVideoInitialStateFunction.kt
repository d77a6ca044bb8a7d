/*
 * Maps a GameVideoDataSource from the ui.main package to its refreshState LiveData; apply only
 * delegates to getInitialState, so both return the instance the source itself holds.
 */
package com.netease.easybuddy.ui.discover

import androidx.arch.core.util.Function
import androidx.lifecycle.MutableLiveData
import com.netease.easybuddy.model.NetworkState
import com.netease.easybuddy.ui.main.GameVideoDataSource

object GameVideoInitialStateFunction : Function<GameVideoDataSource, MutableLiveData<NetworkState>> {

    override fun apply(input: GameVideoDataSource) = getInitialState(input)

    fun getInitialState(dataSource: GameVideoDataSource): MutableLiveData<NetworkState> {
        return dataSource.refreshState
    }
}
