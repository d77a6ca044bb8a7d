/*
 * A CoordinatorLayout behaviour that ties the header to whichever sibling uses ScrollBehavior.
 * Each time that sibling moves, the header is shifted by the distance the sibling's top has moved
 * from scrollInitOffset. The shift is capped so the header never moves up by more than
 * finalHeight.
 */
package com.netease.easybuddy.ui.main

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout

/**
 * Moves the header background up with the list below, by at most finalHeight.
 */
class DynamicHeaderBehavior(private val finalHeight: Int) : CoordinatorLayout.Behavior<View>() {

    /**
     * The cast in onDependentViewChanged relies on this check, because only ScrollBehavior
     * siblings are passed as dependencies.
     */
    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean =
        (dependency.layoutParams as? CoordinatorLayout.LayoutParams)?.behavior is ScrollBehavior

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        val behavior = (dependency.layoutParams as CoordinatorLayout.LayoutParams).behavior as ScrollBehavior
        // This value is negative once the list has moved up. For example, with finalHeight 200, a
        // move of −350 is clamped to −200, while a positive pull down passes through unchanged.
        val moved = dependency.top - behavior.scrollInitOffset
        child.translationY = Math.max(-finalHeight, moved).toFloat()
        return true
    }
}
