package com.netease.easybuddy.ui.discover

internal class DynamicRefreshAction(
        private val factory: MomentDataSource.Factory
) : () -> Unit {

    override fun invoke() {
        call()
    }

    /**
     * Skipped when there is no current source or no failed load to retry.
     */
    private fun call() {
        val source = factory.source.value
        source?.retry?.invoke()
    }
}
