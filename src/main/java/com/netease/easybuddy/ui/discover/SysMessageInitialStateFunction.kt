package com.netease.easybuddy.ui.discover

import android.arch.core.util.Function
import android.arch.lifecycle.MutableLiveData
import com.netease.easybuddy.model.NetworkState

/**
 * Stateless singleton that hands back the initialState LiveData owned by the given data source.
 */
internal object SysMessageInitialStateFunction :
        Function<SysMessageDataSource, MutableLiveData<NetworkState>> {

    override fun apply(input: SysMessageDataSource): MutableLiveData<NetworkState> {
        return input.initialState()
    }
}
