/*
 * Invalidates the factory's current comments data source; if no source has been set yet, the call
 * does nothing.
 */
package com.netease.easybuddy.ui.discover

class DynamicCommentsRetryAction(private val factory: DynamicCommentsDataSource.Factory) :
    () -> Unit {
    override fun invoke() {
        retry()
    }

    private fun retry() {
        val dataSource = factory.source.value ?: return
        dataSource.invalidate()
    }
}
