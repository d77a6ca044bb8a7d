/*
 * Gives Transformations.switchMap the emptyState LiveData of a lottery record data source, so
 * observers follow whichever source is current.
 */
package com.netease.easybuddy.ui.lottery

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

object LotteryRecordHasMoreMapper : Function<LotteryRecordDataSource, LiveData<Boolean>> {
    override fun apply(input: LotteryRecordDataSource): MutableLiveData<Boolean> {
        return input.emptyState
    }
}
