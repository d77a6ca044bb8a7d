/*
 * Gives Transformations.switchMap the emptyState LiveData of a lucky fish record data source, so
 * observers follow whichever source is current.
 */
package com.netease.easybuddy.ui.lottery

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

object LuckyFishHasMoreMapper : Function<LuckyFishRecordDataSource, LiveData<Boolean>> {
    override fun apply(input: LuckyFishRecordDataSource): MutableLiveData<Boolean> {
        return input.emptyState
    }
}
