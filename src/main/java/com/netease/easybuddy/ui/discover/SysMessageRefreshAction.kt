package com.netease.easybuddy.ui.discover

internal class SysMessageRefreshAction(
        private val factory: SysMessageDataSource.Factory
) : () -> Unit {

    override fun invoke() {
        call()
    }

    /**
     * No-op if no source exists yet; otherwise the source reloads from the first page.
     */
    private fun call() {
        val source = factory.source.value
        source?.invalidate()
    }
}
