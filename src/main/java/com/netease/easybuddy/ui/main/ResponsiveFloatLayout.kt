/*
 * Hosts a draggable floating button pinned to the bottom-right corner that the user can drag
 * inside this layout, tap to open a response-setting dialog, and release to have it slide to the
 * nearest edge. Touch events on the button go through onTouch, which moves it with each MOVE
 * event, treats a small movement between DOWN and UP as a tap, and then calls
 * animFloatViewToScreenEdge. updateView must run before a tap or setFloatWindowEnable has any
 * effect, because both return early while userDetail is null. A one-time hint view sits above the
 * button, and while it is attached dragging is disabled and a tap only dismisses it.
 */
package com.netease.easybuddy.ui.main

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.RelativeLayout
import com.netease.easybuddy.R
import com.netease.easybuddy.model.UserDetail
import com.netease.easybuddy.ui.my.ResponseSettingDialog
import com.netease.easybuddy.util.PreferenceHelper
import com.netease.easybuddy.util.onClick as click
import com.netease.easybuddy.util.dp2px
import kotlin.math.abs

class ResponsiveFloatLayout(context: Context, attributeSet: AttributeSet) :
    RelativeLayout(context, attributeSet), View.OnTouchListener {
    private val floatView = ResponsiveFloatView(context)
    /**
     * Raw screen coordinates of the previous touch event, used to turn each MOVE into a
     * translation delta.
     */
    private var lastX = 0f
    private var lastY = 0f
    /**
     * Raw coordinates of the press, compared with the release point to tell a tap from a drag.
     */
    private var downX = 0f
    private var downY = 0f
    /**
     * Margin kept between the button and the layout edges after snapping; the initial translationX
     * uses the same 23dp.
     */
    private val defaultPositionToScreen = dp2px(context, 23).toFloat()
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var tipView: View? = null
    private var userDetail: UserDetail? = null

    init {
        val params = LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        params.addRule(ALIGN_PARENT_RIGHT)
        params.addRule(ALIGN_PARENT_BOTTOM)
        // The button is aligned bottom-right, so negative translations move it left and up from
        // that corner.
        floatView.translationX = -dp2px(context, 23).toFloat()
        floatView.translationY = -dp2px(context, 73).toFloat()
        floatView.id = R.id.id_float_view
        addView(floatView, params)
        floatView.setOnTouchListener(this)
        // The hint is shown at most once, because initTipsView stores the flag as soon as the hint
        // is added.
        if (!PreferenceHelper.get(context, "responsive_tips_viewed", false))
            initTipsView()
    }

    private fun initTipsView() {
        tipView = LayoutInflater.from(context)
            .inflate(R.layout.layout_responsive_float_view_tip, this, false)
        // Uses the same vertical offset as the button so the hint stays right above it.
        tipView?.translationY = -dp2px(context, 73).toFloat()
        val params = tipView?.layoutParams as LayoutParams
        params.addRule(ALIGN_PARENT_RIGHT)
        params.addRule(ABOVE, floatView.id)
        params.rightMargin = dp2px(context, 7)
        addView(tipView, params)
        tipView?.findViewById<View>(R.id.close)?.click {
            removeView(tipView)
            tipView = null
        }
        PreferenceHelper.put(context, "responsive_tips_viewed", true)
    }

    fun updateView(userDetail: UserDetail) {
        floatView.setResponsiveTime(userDetail.responsiveStartTime, userDetail.responsiveEndTime)
        floatView.setEnableResponsive(userDetail.responsiveStatus == 1)
        this.userDetail = userDetail
    }

    fun setFloatWindowEnable(isEnable: Boolean) {
        if (userDetail == null) return
        floatView.setFloatWindowEnable(isEnable)
    }

    /**
     * Returns true for every event, so the button's own click handling never runs and taps are
     * detected here.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_MOVE -> {
                // This is also true when tipView is null, so dragging works once the hint is gone.
                if (tipView?.parent == null) {
                    floatView.translationX = floatView.translationX + (event.rawX - lastX)
                    floatView.translationY = floatView.translationY + (event.rawY - lastY)
                    // Clamps allow up to a quarter of the button past each edge; with width 1080
                    // and button width 200, translationX stays between -930 and 50.
                    if (floatView.translationX > floatView.width / 4f) {
                        floatView.translationX = floatView.width / 4f
                    }
                    if (floatView.translationX < -(width - floatView.width) - floatView.width / 4f) {
                        floatView.translationX = -(width - floatView.width) - floatView.width / 4f
                    }
                    if (floatView.translationY > floatView.height / 4f) {
                        floatView.translationY = floatView.height / 4f
                    }
                    if (floatView.translationY < -(height - floatView.height) - floatView.height / 4f) {
                        floatView.translationY = -(height - floatView.height) - floatView.height / 4f
                    }
                    lastX = event.rawX
                    lastY = event.rawY
                }
            }
            MotionEvent.ACTION_DOWN -> {
                lastX = event.rawX
                lastY = event.rawY
                downX = event.rawX
                downY = event.rawY
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Movement under the touch slop on both axes counts as a tap; the snap below still
                // runs after a tap.
                if (abs(downX - event.rawX) < touchSlop && abs(downY - event.rawY) < touchSlop) {
                    if (tipView?.parent == null) {
                        onClickFloatView()
                    } else {
                        removeView(tipView)
                        tipView = null
                    }
                }
                // x and y already include the translation, so they give the button's current
                // position in this layout.
                val x = floatView.x
                val y = floatView.y
                // Snap to the nearest edge: bottom/top bands first, otherwise left or right half
                val direction = when {
                    (y + floatView.height) > (height * 0.9) -> DIRECTION_BOTTOM
                    y < (height * 0.1) -> DIRECTION_TOP
                    x + floatView.width / 2f < width / 2f -> DIRECTION_LEFT
                    else -> DIRECTION_RIGHT
                }
                animFloatViewToScreenEdge(direction)
            }
        }
        return true
    }

    /**
     * TOP and BOTTOM move vertically and pull translationX back inside a margin of
     * defaultPositionToScreen from the sides; LEFT and RIGHT change only translationX.
     */
    private fun animFloatViewToScreenEdge(requestDirection: Int) {
        if (requestDirection == DIRECTION_TOP || requestDirection == DIRECTION_BOTTOM) {
            // For TOP the button's top ends at defaultPositionToScreen: the base top is height
            // minus button height, and subtracting targetY leaves the margin.
            val targetY =
                if (requestDirection == DIRECTION_TOP) (height - defaultPositionToScreen - floatView.height) else defaultPositionToScreen
            val animSet = AnimatorSet()
            animSet.interpolator = AccelerateInterpolator()
            animSet.duration = 300
            animSet.playTogether(
                ObjectAnimator.ofFloat(
                    floatView,
                    "translationY",
                    floatView.translationY,
                    -targetY
                )
            )
            // Each playTogether call adds another animator to the set; none has a dependency, so
            // all start together when the set starts.
            if (floatView.translationX < -(width - defaultPositionToScreen - floatView.width)) {
                animSet.playTogether(
                    ObjectAnimator.ofFloat(
                        floatView,
                        "translationX",
                        floatView.translationX,
                        -(width - defaultPositionToScreen - floatView.width)
                    )
                )
            }
            if (floatView.translationX > -defaultPositionToScreen) {
                animSet.playTogether(
                    ObjectAnimator.ofFloat(
                        floatView,
                        "translationX",
                        floatView.translationX,
                        -defaultPositionToScreen
                    )
                )
            }
            animSet.start()
        } else if (requestDirection == DIRECTION_LEFT || requestDirection == DIRECTION_RIGHT) {
            // With width 1080, button width 200 and margin 69, LEFT gives targetX 811, so x
            // becomes 880 minus 811, which is 69 from the left.
            val targetX =
                if (requestDirection == DIRECTION_LEFT) width - defaultPositionToScreen - floatView.width else defaultPositionToScreen
            val animX = ObjectAnimator.ofFloat(
                floatView,
                "translationX",
                floatView.translationX,
                -targetX
            )
            animX.interpolator = AccelerateInterpolator()
            animX.duration = 300
            animX.start()
        }
    }

    /**
     * Called with the dialog result before the local UserDetail copy is updated.
     */
    private var responseSettingCallback: ((isEnable: Boolean, startTime: String, endTime: String) -> Unit)? =
        null

    fun setResponseSettingCallback(callback: (isEnable: Boolean, startTime: String, endTime: String) -> Unit) {
        responseSettingCallback = callback
    }

    /**
     * Does nothing until updateView has supplied a UserDetail, and the context must be an Activity
     * for the cast to succeed.
     */
    private fun onClickFloatView() {
        userDetail?.let { ud ->
            ResponseSettingDialog(
                (context as Activity),
                ud,
                { isEnable, startTime, endTime ->
                    responseSettingCallback?.invoke(isEnable, startTime, endTime)
                    // The button is hidden while the dialog is open and is shown again only from
                    // this result callback.
                    showFloatView()
                    // Writes the result back into the shared UserDetail so the button's state
                    // matches the dialog's result.
                    ud.responsiveStatus = if (isEnable) 1 else 0
                    ud.responsiveStartTime = startTime
                    ud.responsiveEndTime = endTime
                    updateView(ud)
                }
            ).show()
            hideFloatView()
        }
    }

    fun showFloatView() {
        floatView.showFloatView()
    }

    fun hideFloatView() {
        floatView.hideFloatView()
    }

    companion object {
        private const val DIRECTION_LEFT = 0
        private const val DIRECTION_TOP = 1
        private const val DIRECTION_RIGHT = 2
        private const val DIRECTION_BOTTOM = 3
    }
}
