package com.netease.easybuddy.ui.main

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout

/**
 * Lays the banner out at top + offset and moves it with the list below, whose ScrollBehavior
 * raises it over the banner.
 */
class BannerBehavior(private val top: Int, private val offset: Int) : CoordinatorLayout.Behavior<View>() {

    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean =
        (dependency.layoutParams as? CoordinatorLayout.LayoutParams)?.behavior is ScrollBehavior

    override fun onLayoutChild(parent: CoordinatorLayout, child: View, layoutDirection: Int): Boolean {
        child.layout(0, top + offset, parent.width, top + offset + child.measuredHeight)
        return true
    }

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        val behavior = (dependency.layoutParams as CoordinatorLayout.LayoutParams).behavior as ScrollBehavior
        child.translationY = (dependency.top - behavior.scrollInitOffset).toFloat()
        return true
    }
}
