/*
 * Runs the retry callback of the factory's current follow data source, returning quietly when
 * there is no source or no callback.
 */
package com.netease.easybuddy.ui.discover

class FollowRefreshAction(private val factory: FollowDataSource.Factory) : () -> Unit {
    override fun invoke() {
        invokeRefresh()
    }

    private fun invokeRefresh() {
        val dataSource = factory.source.value ?: return
        dataSource.retry?.invoke()
    }
}
