/*
 * A list item that reports its own RecyclerView view type.
 */
package com.netease.easybuddy.ui.base.adapter

abstract class BaseMultiTypeListItem {
    abstract fun viewType():Int
}
