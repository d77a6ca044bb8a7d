package com.netease.easybuddy.ui.discover

import androidx.arch.core.util.Function
import androidx.lifecycle.MutableLiveData

/**
 * Exposes the source's empty-state LiveData under a has-more name.
 */
object DynamicHasMoreFunction : Function<DynamicDataSource, MutableLiveData<Boolean>> {

    override fun apply(input: DynamicDataSource) = getHasMore(input)

    fun getHasMore(dataSource: DynamicDataSource): MutableLiveData<Boolean> {
        return dataSource.getEmptyState()
    }
}
