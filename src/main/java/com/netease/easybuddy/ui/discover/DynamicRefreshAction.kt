package com.netease.easybuddy.ui.discover

internal class DynamicRefreshAction(
        private val factory: DynamicDataSource.Factory
) : () -> Unit {

    override fun invoke() {
        call()
    }

    /**
     * Skipped when there is no current source or no refresh callback.
     */
    private fun call() {
        val source = factory.sourceLiveData().value
        source?.refreshCallback()?.invoke()
    }
}
