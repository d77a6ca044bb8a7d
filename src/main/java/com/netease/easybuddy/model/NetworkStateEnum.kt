package com.netease.easybuddy.model

/**
 * State of a paged load, wrapped by [NetworkState].
 */
enum class NetworkStateEnum {
    RUNNING,
    SUCCESS,
    NO_MORE,
    FAILED
}
