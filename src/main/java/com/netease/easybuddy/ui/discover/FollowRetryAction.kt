/*
 * Invalidates the factory's current follow data source; nothing happens when no source has been
 * set.
 */
package com.netease.easybuddy.ui.discover

class FollowRetryAction(private val factory: FollowDataSource.Factory) : () -> Unit {
    override fun invoke() {
        retry()
    }

    private fun retry() {
        val dataSource = factory.source.value ?: return
        dataSource.invalidate()
    }
}
