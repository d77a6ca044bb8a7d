/*
 * Base adapter for danmu views that keeps one stack of recycled views per view type declared in
 * getViewTypeArray. The init block builds these stacks during superclass construction, so a
 * subclass's getViewTypeArray must not rely on its own properties. Views are pushed after use and
 * popped for reuse, and clearCache empties every stack.
 */
package com.netease.easybuddy.ui.discover.danmu

import android.util.SparseArray
import android.view.View
import java.util.Stack

abstract class XAdapter<M : Model> {

    val cacheViews = SparseArray<Stack<View>>()

    init {
        for (type in getViewTypeArray()) {
            cacheViews.put(type, Stack<View>())
        }
    }

    open abstract fun getViewTypeArray(): IntArray

    open abstract fun getSingleLineHeight(): Int

    open abstract fun getView(danmuEntity: M, convertView: View?): View

    fun addToCacheViews(type: Int, view: View) {
        if (cacheViews.indexOfKey(type) < 0) {
            throw Error("you are trying to add undefined type view to cacheViews,please define the type in the XAdapter!")
        }
        cacheViews[type].push(view)
    }

    fun removeFromCacheViews(type: Int): View? {
        var view: View? = null
        // Returns null when no view of this type is cached, so the caller must create a new one.
        if (cacheViews[type].size > 0) {
            view = cacheViews[type].pop()
        }
        return view
    }

    fun clearCache() {
        for (i in getViewTypeArray().indices) {
            val type = getViewTypeArray()[i]
            cacheViews[type].clear()
        }

    }

}
