/*
 * Fires loadBeforeRetry and then retry on the factory's current moment source; each step is
 * skipped when the source or callback is null.
 */
package com.netease.easybuddy.ui.discover

class DynamicRefreshAllAction(private val factory: MomentDataSource.Factory) : () -> Unit {
    override fun invoke() {
        refreshAll()
    }

    private fun refreshAll() {
        factory.source.value?.loadBeforeRetry?.invoke()
        factory.source.value?.retry?.invoke()
    }
}
