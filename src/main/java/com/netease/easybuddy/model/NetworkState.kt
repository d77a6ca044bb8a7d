/*
 * Pairs a loading state with an optional message; the private constructor means instances come
 * only from the shared companion constants or error(), the only path that sets a message.
 */
package com.netease.easybuddy.model

class NetworkState private constructor(
        val state: NetworkStateEnum,
        val msg: String? = null
) {

    companion object {
        val LOADED = NetworkState(NetworkStateEnum.SUCCESS)
        val LOADING = NetworkState(NetworkStateEnum.RUNNING)
        val NO_MORE = NetworkState(NetworkStateEnum.NO_MORE)
        fun error(msg: String?) = NetworkState(NetworkStateEnum.FAILED, msg)
        fun loaded() = LOADED
        fun loading() = LOADING
        fun noMore() = NO_MORE
    }
}
