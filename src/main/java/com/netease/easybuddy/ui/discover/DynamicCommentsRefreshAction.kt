/*
 * Runs the retry callback of the factory's current comments data source, and does nothing if no
 * source exists yet or retry is unset.
 */
package com.netease.easybuddy.ui.discover

class DynamicCommentsRefreshAction(private val factory: DynamicCommentsDataSource.Factory) :
    () -> Unit {
    override fun invoke() {
        invokeRefresh()
    }

    fun invokeRefresh() {
        val dataSource = factory.source.value ?: return
        val refresh = dataSource.retry ?: return
        refresh.invoke()
    }
}
