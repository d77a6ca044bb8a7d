/*
 * Maps a SysMessageDataSource to its loadState live data, the paging-load counterpart of the
 * refresh-state mapping in the same package.
 */
package com.netease.easybuddy.ui.discover

import androidx.arch.core.util.Function
import androidx.lifecycle.MutableLiveData
import com.netease.easybuddy.model.NetworkState

internal object SysMessageNetworkStateFunction :
        Function<SysMessageDataSource, MutableLiveData<NetworkState>> {

    override fun apply(input: SysMessageDataSource): MutableLiveData<NetworkState> {
        return input.loadState
    }
}
