package com.netease.easybuddy.ui.my

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout

/**
 * Moves the profile header (media pager and its cover) up at half the speed of a sibling whose
 * behavior is ScrollViewBehavior, so the pictures scroll away behind the content.
 */
class HeaderBehavior : CoordinatorLayout.Behavior<View>() {

    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean =
        (dependency.layoutParams as CoordinatorLayout.LayoutParams).behavior is ScrollViewBehavior

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        val behavior = (dependency.layoutParams as CoordinatorLayout.LayoutParams).behavior as? ScrollViewBehavior
            ?: return false
        // Only upward moves shift the header; pulling the content down past its start leaves it.
        child.translationY = Math.min(0, behavior.scrollCurrentOffset - behavior.scrollInitOffset) / 2f
        return true
    }
}
