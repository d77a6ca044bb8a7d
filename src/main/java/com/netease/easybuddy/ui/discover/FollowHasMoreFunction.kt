/*
 * Maps a follow data source to its emptyState LiveData; apply delegates to getHasMore, which
 * returns the source's own instance.
 */
package com.netease.easybuddy.ui.discover

import androidx.arch.core.util.Function
import androidx.lifecycle.MutableLiveData

object FollowHasMoreFunction : Function<FollowDataSource, MutableLiveData<Boolean>> {

    override fun apply(input: FollowDataSource) = getHasMore(input)

    fun getHasMore(dataSource: FollowDataSource): MutableLiveData<Boolean> {
        return dataSource.emptyState
    }
}
