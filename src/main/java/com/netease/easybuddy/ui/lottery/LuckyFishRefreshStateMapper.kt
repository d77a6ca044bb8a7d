/*
 * Returns a lucky fish record data source's refreshState; LotteryViewModel switchMaps over it and
 * passes the result as the Listing's network state.
 */
package com.netease.easybuddy.ui.lottery

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.netease.easybuddy.model.NetworkState

object LuckyFishRefreshStateMapper : Function<LuckyFishRecordDataSource, LiveData<NetworkState>> {
    override fun apply(input: LuckyFishRecordDataSource): MutableLiveData<NetworkState> {
        return input.refreshState
    }
}
