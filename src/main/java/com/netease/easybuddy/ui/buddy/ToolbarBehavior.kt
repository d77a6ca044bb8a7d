/*
 * A CoordinatorLayout behavior for a toolbar that reacts to a sibling view using
 * ScrollViewBehavior. Whenever that sibling changes, changeView maps its scroll offsets to a
 * ratio. The ratio then drives the toolbar's background, icon tint and title color, the alpha of
 * several views, and the status bar mode. onLayoutChild caches the toolbar's child views, so those
 * fields stay null until the first layout pass. statusDarkMode records the current status bar
 * mode, so a switch happens only when the ratio crosses 0.5.
 */
package com.netease.easybuddy.ui.buddy

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.netease.easybuddy.R
import com.netease.easybuddy.ui.my.ScrollViewBehavior
import com.netease.easybuddy.util.interpolateColor
import com.netease.easybuddy.util.setStatusBarDarkMode
import com.netease.easybuddy.util.setStatusBarLightMode

class ToolbarBehavior(val activity: Activity) : CoordinatorLayout.Behavior<View>() {
    private var actionBack: ImageView? = null
    private var actionEdit: ImageView? = null
    private var actionShare: ImageView? = null
    private var actionMore: ImageView? = null
    private var actionAvatar: ImageView? = null
    private var actionStatus: TextView? = null
    private var actionVideo: View? = null
    private var actionImage: View? = null
    private var dividerVertical: View? = null
    private var dividerBottom: View? = null
    private var actionTitle: TextView? = null
    /**
     * True means the status bar is in dark mode, which is the state assumed before the first
     * crossing.
     */
    private var statusDarkMode = true

    /**
     * When the value is 1, the video, image and vertical divider views are not shown again once
     * the ratio drops below 0.5.
     */
    private var userType = 1

    fun setUserType(userType: Int) {
        this.userType = userType
    }

    /**
     * The views are looked up again on every layout, and any id that is absent leaves its field
     * null, so the ?. calls in changeView skip it.
     */
    override fun onLayoutChild(parent: CoordinatorLayout, child: View, layoutDirection: Int): Boolean {
        actionBack = child.findViewById(R.id.actionBack)
        actionEdit = child.findViewById(R.id.actionEdit)
        actionMore = child.findViewById(R.id.actionMore)
        actionTitle = child.findViewById(R.id.actionTitle)
        actionVideo = child.findViewById<View>(R.id.actionVideo)
        actionImage = child.findViewById<View>(R.id.actionImage)
        actionAvatar = child.findViewById<ImageView>(R.id.actionAvatar)
        actionStatus = child.findViewById<TextView>(R.id.actionStatus)
        actionShare = child.findViewById(R.id.actionShare)
        dividerVertical = child.findViewById<View>(R.id.dividerVertical)
        dividerBottom = child.findViewById<View>(R.id.dividerBottom)
        return super.onLayoutChild(parent, child, layoutDirection)
    }

    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        // The cast assumes every sibling view has CoordinatorLayout.LayoutParams.
        val layoutParams = dependency.layoutParams as CoordinatorLayout.LayoutParams
        return layoutParams.behavior is ScrollViewBehavior || super.layoutDependsOn(parent, child, dependency)
    }

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        val layoutParams = dependency.layoutParams as CoordinatorLayout.LayoutParams
        val behavior = layoutParams.behavior
        if(behavior is ScrollViewBehavior) {
            changeView(behavior, child)
            return true
        }
        return super.onDependentViewChanged(parent, child, dependency)
    }

    private fun changeView(behavior: ScrollViewBehavior, view: View?) {
        // Example: with scrollInitOffset 200 and scrollEndOffset 0, start is 100, so dy 100 gives
        // ratio 0, dy 50 gives 0.5 and dy 0 gives 1. The ratio is not clamped to 0..1.
        val start = behavior.scrollInitOffset * 0.5f
        val end = behavior.scrollEndOffset * 1f
        val dy = behavior.scrollCurrentOffset * 1f
        if(view != null) {
            val ratio = (start - dy) / (start - end)
            // Hex values above Int range are written as Long and converted to Int, which gives
            // opaque white and opaque gray as ARGB.
            val colorWhite = 0xffffffffL.toInt()
            val colorGray = 0xff777777L.toInt()
            // The background moves from transparent white toward white, the icons from white
            // toward gray, and the title from transparent toward gray.
            val colorFrom = interpolateColor(0x00ffffff, colorWhite, ratio)
            val colorTo = interpolateColor(colorWhite, colorGray, ratio)
            val colorText = interpolateColor(0x00ffffff, colorGray, ratio)

            view.setBackgroundColor(colorFrom)
            actionBack?.setColorFilter(colorTo)
            actionEdit?.setColorFilter(colorTo)
            actionMore?.setColorFilter(colorTo)
            actionShare?.setColorFilter(colorTo)
            actionTitle?.setTextColor(colorText)

            actionAvatar?.alpha = ratio
            actionStatus?.alpha = ratio
            dividerBottom?.alpha = ratio

            // A ratio of exactly 0.5 matches neither branch and changes nothing. The
            // statusDarkMode check makes each switch run once per crossing rather than on every
            // scroll event.
            if(ratio > 0.5f && statusDarkMode) {
                setStatusBarLightMode(activity)
                statusDarkMode = false
                actionVideo?.visibility = View.GONE
                actionImage?.visibility = View.GONE
                dividerVertical?.visibility = View.GONE
            }else if(ratio < 0.5f && !statusDarkMode) {
                setStatusBarDarkMode(activity)
                statusDarkMode = true
                if(userType != 1) {
                    actionVideo?.visibility = View.VISIBLE
                    actionImage?.visibility = View.VISIBLE
                    dividerVertical?.visibility = View.VISIBLE
                }
            }
        }
    }
}
