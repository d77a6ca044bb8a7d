/*
 * Base item whose fixed type keys the adapter's per-type view cache.
 */
package com.netease.easybuddy.ui.discover.danmu

open class Model(type: Int) {
    val type: Int = type
}
