/*
 * Returns a lottery record data source's loadState; LotteryViewModel switchMaps over it and passes
 * the result as the Listing's refreshState.
 */
package com.netease.easybuddy.ui.lottery

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.netease.easybuddy.model.NetworkState

object LotteryRecordInitialStateMapper : Function<LotteryRecordDataSource, LiveData<NetworkState>> {
    override fun apply(input: LotteryRecordDataSource): MutableLiveData<NetworkState> {
        return input.loadState
    }
}
