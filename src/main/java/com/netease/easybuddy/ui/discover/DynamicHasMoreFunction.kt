/*
 * Maps a moment data source to its emptyState LiveData; apply delegates to getHasMore, which
 * returns the source's own instance.
 */
package com.netease.easybuddy.ui.discover

import androidx.arch.core.util.Function
import androidx.lifecycle.MutableLiveData

object DynamicHasMoreFunction : Function<MomentDataSource, MutableLiveData<Boolean>> {

    override fun apply(input: MomentDataSource) = getHasMore(input)

    fun getHasMore(dataSource: MomentDataSource): MutableLiveData<Boolean> {
        return dataSource.emptyState
    }
}
