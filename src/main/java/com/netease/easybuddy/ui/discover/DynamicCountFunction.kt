package com.netease.easybuddy.ui.discover

import androidx.arch.core.util.Function
import androidx.lifecycle.MutableLiveData

/**
 * Exposes the source's total-count LiveData. It holds no state of its own.
 */
object DynamicCountFunction : Function<DynamicDataSource, MutableLiveData<Int>> {

    override fun apply(input: DynamicDataSource) = getCount(input)

    fun getCount(dataSource: DynamicDataSource): MutableLiveData<Int> {
        return dataSource.getTotalCount()
    }
}
