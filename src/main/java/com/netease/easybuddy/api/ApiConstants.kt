package com.netease.easybuddy.api

object ApiConstants {
    /** The order detail format this client reads (sent with each order detail request). */
    private const val ORDER_DETAIL_VERSION = 1

    fun instance() = ORDER_DETAIL_VERSION
}
