package com.netease.easybuddy.ui.base.adapter

interface BaseMultiTypeLayoutFactory {
    /**
     * The layout resource that rows of viewType are inflated from.
     */
    fun layoutId(viewType: Int): Int
}
