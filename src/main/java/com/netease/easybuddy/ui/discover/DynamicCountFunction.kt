/*
 * Maps a moment data source to its totalCount LiveData; apply delegates to getCount, so both
 * return the source's own instance.
 */
package com.netease.easybuddy.ui.discover

import androidx.arch.core.util.Function
import androidx.lifecycle.MutableLiveData

object DynamicCountFunction : Function<MomentDataSource, MutableLiveData<Int>> {

    override fun apply(input: MomentDataSource) = getCount(input)

    fun getCount(dataSource: MomentDataSource): MutableLiveData<Int> {
        return dataSource.totalCount
    }
}
