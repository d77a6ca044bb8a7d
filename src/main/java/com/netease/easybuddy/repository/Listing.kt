package com.netease.easybuddy.repository

import androidx.lifecycle.LiveData
import androidx.paging.PagedList
import com.netease.easybuddy.model.NetworkState

/**
 * What a paged list screen observes and calls. The sixth value (hasMore, emptyState or
 * enableChange in the view models that build it) is what the screens observe as [isEmpty].
 */
class Listing<T>(
    val pagedList: LiveData<PagedList<T>>,
    val networkState: LiveData<NetworkState>,
    val refreshState: LiveData<NetworkState>,
    val refresh: () -> Unit,
    val retry: () -> Unit,
    hasMore: LiveData<Boolean>? = null
) {
    val isEmpty = hasMore
}
