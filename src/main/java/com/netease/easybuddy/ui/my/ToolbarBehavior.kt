/*
 * Restyles a toolbar view inside a CoordinatorLayout as a sibling scroll view moves. onLayoutChild
 * caches the toolbar's subviews by id. layoutDependsOn makes the toolbar depend on any sibling
 * whose behavior is ScrollViewBehavior, so onDependentViewChanged runs on each move of that
 * sibling and calls changeView with its offsets. statusDarkMode is shared state that limits status
 * bar and visibility changes to the moments the ratio crosses 0.5, and userType decides which
 * buttons return when it drops back below.
 */
package com.netease.easybuddy.ui.my

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.netease.easybuddy.R
import com.netease.easybuddy.util.interpolateColor
import com.netease.easybuddy.util.setStatusBarDarkMode
import com.netease.easybuddy.util.setStatusBarLightMode

class ToolbarBehavior(val activity: Activity) : CoordinatorLayout.Behavior<View>() {
    private var backButton: ImageView? = null
    private var editButton: ImageView? = null
    private var moreButton: ImageView? = null
    private var videoView: View? = null
    private var imageView: View? = null
    private var dividerVertical: View? = null
    private var dividerBottom: View? = null
    private var titleView: TextView? = null
    /**
     * Starts true and flips only at a 0.5 crossing, so the status bar and visibility calls run
     * once per crossing rather than on every scroll frame.
     */
    private var statusDarkMode = true
    /**
     * Read only in the below-0.5 branch of changeView. A new value from setUserType therefore
     * shows only at the next downward crossing. Value 1 keeps the video, image and vertical
     * divider views hidden.
     */
    private var userType = 1

    /**
     * Lookups repeat on every layout pass. A missing id leaves its field null, and the ?. calls in
     * changeView then skip that view.
     */
    override fun onLayoutChild(parent: CoordinatorLayout, child: View, layoutDirection: Int): Boolean {
        backButton = child.findViewById<ImageView>(R.id.actionBack)
        editButton = child.findViewById<ImageView>(R.id.actionEdit)
        moreButton = child.findViewById<ImageView>(R.id.actionMore)
        titleView = child.findViewById<TextView>(R.id.actionTitle)
        videoView = child.findViewById(R.id.actionVideo)
        imageView = child.findViewById(R.id.actionImage)
        dividerVertical = child.findViewById(R.id.dividerVertical)
        dividerBottom = child.findViewById(R.id.dividerBottom)
        return super.onLayoutChild(parent, child, layoutDirection)
    }

    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        // The cast requires the dependency's layout params to be CoordinatorLayout.LayoutParams.
        // Otherwise it throws.
        val lp = dependency.layoutParams as CoordinatorLayout.LayoutParams
        val behavior = lp.behavior
        return if (behavior is ScrollViewBehavior) true else super.layoutDependsOn(parent, child, dependency)
    }

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        val lp = dependency.layoutParams as CoordinatorLayout.LayoutParams
        val behavior = lp.behavior
        if (behavior is ScrollViewBehavior) {
            // Returning true reports to CoordinatorLayout that the child's appearance changed.
            changeView(behavior, child)
            return true
        }
        return super.onDependentViewChanged(parent, child, dependency)
    }

    fun setUserType(userType: Int) {
        this.userType = userType
    }

    // Blends the toolbar from transparent to opaque as the scroll view moves, switching the status bar mode halfway.
    private fun changeView(dependency: ScrollViewBehavior, child: View?) {
        // The toolbar starts fading in only once the current offset reaches half the initial
        // offset.
        val startY = dependency.scrollInitOffset * 0.5f
        val endY = dependency.scrollEndOffset * 1.0f
        val h = dependency.scrollCurrentOffset * 1.0f
        if (child != null) {
            // Ratio is 0 when h equals startY and 1 when h equals endY. For example, init 400,
            // end 100 and current 150 give (200-150)/(200-100)=0.5. It is not clamped here.
            val ratio = (startY - h) / (startY - endY)
            val semitransparent = ratio
            val bacTransparent = 0x00FFFFFF
            val bacOpaque = 0xFFFFFFFF.toInt()
            val tintOpaque = 0xFF777777.toInt()
            val bac = interpolateColor(bacTransparent, bacOpaque, semitransparent)
            // Icon tint moves from bacOpaque toward tintOpaque as the ratio rises. The title fades
            // from transparent to tintOpaque.
            val tint = interpolateColor(bacOpaque, tintOpaque, semitransparent)
            val title = interpolateColor(bacTransparent, tintOpaque, semitransparent)
            child.setBackgroundColor(bac)
            backButton?.setColorFilter(tint)
            editButton?.setColorFilter(tint)
            moreButton?.setColorFilter(tint)
            titleView?.setTextColor(title)
            // The ratio is passed straight through, so the divider gets values outside 0 to 1 when
            // the offset leaves that range.
            dividerBottom?.alpha = ratio
            // At exactly 0.5 neither branch runs, so the mode and visibilities stay as they were.
            if (ratio > 0.5f && statusDarkMode) {
                setStatusBarLightMode(activity)
                statusDarkMode = false
                videoView?.visibility = View.GONE
                imageView?.visibility = View.GONE
                editButton?.visibility = View.GONE
                dividerVertical?.visibility = View.GONE
            } else if (ratio < 0.5f && !statusDarkMode) {
                setStatusBarDarkMode(activity)
                statusDarkMode = true
                if (userType != 1) {
                    videoView?.visibility = View.VISIBLE
                    imageView?.visibility = View.VISIBLE
                    dividerVertical?.visibility = View.VISIBLE
                }
                // The edit button comes back for every user type, unlike the three views above.
                editButton?.visibility = View.VISIBLE
            }
        }
    }
}
