/*
 * Builds a lottery wheel. setData places one award cell per sector on a disc FrameLayout, and
 * rotate animates the disc's rotation until the chosen sector is at the top. A tap on the centre
 * button marks it running, disables it and calls the start callback. Nothing in this class enables
 * the button again, so the caller runs the draw, calls rotate with the result, and resets the
 * button with setLuckyEnabled and setLuckyBtnState. itemCount comes from setData and sizes the
 * sectors used by rotate. minTimes sets both the number of rounds and the length of the animation.
 */
package com.netease.easybuddy.ui.lottery

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.netease.easybuddy.model.AwardOption
import com.netease.easybuddy.util.ImageLoader
import com.netease.easybuddy.util.dp2px
import com.netease.easybuddy.util.onClick

/**
 * The lottery wheel of LotteryPageFragment: the award options sit around a turning disc, the
 * centre button starts a draw, and rotate() turns the disc until the won option is on top.
 */
class RotaryTableView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /**
     * disc holds the award cells and is the only view that turns. The button is added after it as
     * a sibling, so it stays still above the disc.
     */
    private val disc = FrameLayout(context)
    private val luckyBtn = TextView(context)
    /**
     * Holds the sector count from the last setData call. It stays 0 until then, and a count of 0
     * gives rotate a zero-degree sector.
     */
    private var itemCount = 0
    /**
     * Sets the number of full turns made before the wheel stops. It also lengthens the animation
     * by 400 ms per turn.
     */
    private var minTimes = 5
    private var startClickCallback: (() -> Unit)? = null

    init {
        addView(disc, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        luckyBtn.text = "抽奖"
        luckyBtn.gravity = Gravity.CENTER
        addView(luckyBtn, LayoutParams(dp2px(context, 72), dp2px(context, 72), Gravity.CENTER))
        // The button is disabled before the callback runs, so further taps are ignored until the
        // caller enables it again.
        luckyBtn.onClick {
            setLuckyBtnState(true)
            setLuckyEnabled(false)
            startClickCallback?.invoke()
        }
    }

    fun setRotaryTableBackground(resId: Int) = disc.setBackgroundResource(resId)

    fun setLuckyEnabled(enabled: Boolean) {
        luckyBtn.isEnabled = enabled
    }

    /** Pressed look of the centre button while a draw runs. */
    fun setLuckyBtnState(running: Boolean) {
        luckyBtn.isSelected = running
    }

    fun setStartClickCallback(callback: () -> Unit) {
        startClickCallback = callback
    }

    fun setRotateMinTimes(times: Int) {
        minTimes = times
    }

    /** Lays the options out clockwise from the top, one per sector. */
    fun setData(imageLoader: ImageLoader, items: List<AwardOption>) {
        // Clears the cells from any earlier call, so calling setData again replaces the cells
        // instead of stacking them.
        disc.removeAllViews()
        itemCount = items.size
        items.forEachIndexed { index, item ->
            val cell = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER_HORIZONTAL
                // This pivot is only temporary. The post block below sets the real pivot once
                // sizes are known.
                pivotY = 0f
                // Rotates each cell clockwise by its sector. For example, with 8 items, cell 3 is
                // turned 3 × 45 = 135°.
                rotation = index * 360f / items.size
            }
            val icon = ImageView(context)
            cell.addView(icon, LinearLayout.LayoutParams(dp2px(context, 36), dp2px(context, 36)))
            cell.addView(TextView(context).apply { text = "x${item.amount}" })
            imageLoader.load(item.cover, icon)
            disc.addView(cell, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL))
        }
        // Runs after layout, when the cell widths and the disc height are known. Each cell is
        // centred at the top of the disc, so a pivot at half its own width and half the disc
        // height puts the pivot on the disc's centre. Each cell then swings around that centre
        // into its sector.
        post {
            for (i in 0 until disc.childCount) {
                disc.getChildAt(i).apply { pivotX = width / 2f; pivotY = disc.height / 2f }
            }
        }
    }

    /** Turns at least minTimes rounds and stops with option [position] at the top. */
    fun rotate(position: Int, onEnd: () -> Unit) {
        // One sector's angle, for example 45° for 8 items.
        val sector = if (itemCount > 0) 360f / itemCount else 0f
        // Reducing the angle modulo 360 keeps the start angle small across repeated draws. The
        // disc looks the same because the angle is only reduced by whole turns.
        val from = disc.rotation % 360f
        // Worked example with minTimes 5 and 8 items, position 3: 1800 + (360 − 135) = 2025. The
        // cell at 135° then sits at 135 + 2025 = 2160, a whole number of turns, so it is at the
        // top. Position 0 adds a full extra 360°.
        val end = minTimes * 360f + (360f - position * sector)
        ObjectAnimator.ofFloat(disc, "rotation", from, end).apply {
            // With the default minTimes of 5, the animation lasts 800 + 2000 = 2800 ms.
            duration = 800L + minTimes * 400L
            interpolator = DecelerateInterpolator()
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    onEnd()
                }
            })
            start()
        }
    }
}
