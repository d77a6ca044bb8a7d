/*
 * Invoked as a function, reruns the current source's stored retry, or does nothing when either is
 * absent.
 */
package com.netease.easybuddy.ui.discover

internal class SysMessageRetryAction(
        private val factory: SysMessageDataSource.Factory
) : () -> Unit {

    override fun invoke() {
        call()
    }

    private fun call() {
        factory.source.value?.retry?.invoke()
    }
}
