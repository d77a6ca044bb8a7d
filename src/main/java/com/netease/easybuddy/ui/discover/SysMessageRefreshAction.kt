package com.netease.easybuddy.ui.discover

internal class SysMessageRefreshAction(
        private val factory: SysMessageDataSource.Factory
) : () -> Unit {

    override fun invoke() {
        call()
    }

    /**
     * No-op if no source exists yet or it returns no refresh callback.
     */
    private fun call() {
        val source = factory.sourceLiveData().value
        source?.refreshCallback()?.invoke()
    }
}
