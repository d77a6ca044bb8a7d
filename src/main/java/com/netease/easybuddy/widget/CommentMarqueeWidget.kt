/*
 * Shows a list of icon-and-text items one at a time, sliding the shown row up and out while the
 * other row slides in, every two seconds. Two row view pairs take turns. startAutoSwitch fills the
 * shown row with the current item and the other row with the next item, then posts switchRunnable.
 * When animateSwitch finishes, it advances currentIndex, refills the row that left with the item
 * after it, and posts again. The rows' translationY values are the only record of which row is
 * shown, so both methods read them to pick a branch.
 */
package com.netease.easybuddy.widget

import com.netease.easybuddy.R
import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.netease.easybuddy.util.ImageLoader

/**
 * 评论走马灯
 */
class CommentMarqueeWidget : FrameLayout {
    /**
     * 点击更多入口按钮的回调
     */
    private var onMoreClickedListener: (() -> Unit)? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Inflates into this view itself, so the layout must contain the more button and both icon
        // and text rows looked up below.
        inflate(context, R.layout.ebw_comment_marquee_layout, this)
        // 点击更多按钮
        findViewById<View>(R.id.more).setOnClickListener {
            onMoreClickedListener?.invoke()
        }
        icon1 = findViewById(R.id.icon1)
        icon2 = findViewById(R.id.icon2)
        text1 = findViewById(R.id.text1)
        text2 = findViewById(R.id.text2)
    }

    /**
     * Set by startAutoSwitch and cleared by stopAutoSwitch, detaching, or an empty list at
     * animation end; while it is false, a finishing animation posts no further switch.
     */
    private var isAutoSwitching = false
    private val showDuration: Long = 2000 // 每一项展示的时长
    private val switchDuration: Long = 500 // 使用者可见项切换的时长
    private val switchRunnable = Runnable {
        animateSwitch()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        isAutoSwitching = false
    }

    private var currentIndex = 0
    private var switchAnimator: ValueAnimator? = null
    private val icon1: ImageView
    private val icon2: ImageView
    private val text1: TextView
    private val text2: TextView
    private var items: List<MarqueeItem> = mutableListOf()

    fun setOnMoreClickedListener(listener: () -> Unit) {
        onMoreClickedListener = listener
    }

    fun setData(data: List<MarqueeItem>) {
        // Only replaces the list and restarts at the first item; a running cycle keeps its rows
        // and reads the new list at its next animation end.
        items = data
        currentIndex = 0
    }

    fun startAutoSwitch() {
        if (isAutoSwitching) {
            return
        }
        if (items.isEmpty()) {
            return
        }
        isAutoSwitching = true
        val item = items[currentIndex]
        val next = items[nextIndex()]
        val c = context
        // After a mode-1 switch both rows sit at -height, so a negative icon1 offset means the
        // second row is the one shown.
        if (icon1.translationY < 0) {
            // icon1 已上移出可见区域，当前显示的是 icon2
            ImageLoader.getInstance().load(item.icon, icon2)
            text2.text = item.text
            ImageLoader.getInstance().load(next.icon, icon1)
            text1.text = next.text
        } else {
            ImageLoader.getInstance().load(item.icon, icon1)
            text1.text = item.text
            ImageLoader.getInstance().load(next.icon, icon2)
            text2.text = next.text
        }
        postDelayed(switchRunnable, showDuration)
    }

    fun stopAutoSwitch() {
        if (!isAutoSwitching) {
            return
        }
        // An animation already running still ends normally, but with the flag cleared it posts no
        // new switch.
        removeCallbacks(switchRunnable)
        isAutoSwitching = false
    }

    private fun animateSwitch() {
        // Mode 1 moves both rows up from 0 by one height and fades row 1. Mode 2 moves row 1 from
        // +height to 0, while row 2 goes from -height to -2·height and fades. Each end leaves
        // offsets that select the other mode, so the modes alternate.
        val mode = if (icon2.translationY < -height * 0.5) 2 else 1
        switchAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(switchDuration)
        switchAnimator?.addUpdateListener { animation ->
            val value = animation.animatedValue as Float
            val target = -value * height
            // Alpha reaches 0 at value 2/3, so the outgoing row is gone about 333 ms into the 500
            // ms slide.
            var alpha = 1f - value * 1.5f
            if (alpha < 0) {
                alpha = 0f
            }
            if (mode == 1) {
                icon1.translationY = target
                text1.translationY = target
                icon2.translationY = target
                text2.translationY = target
                icon1.alpha = alpha
                text1.alpha = alpha
            } else {
                icon1.translationY = target + height
                text1.translationY = target + height
                icon2.translationY = target - height
                text2.translationY = target - height
                icon2.alpha = alpha
                text2.alpha = alpha
            }
        }
        switchAnimator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {}
            override fun onAnimationEnd(animation: Animator) {
                // setData may have emptied the list meanwhile: switching ends, and startAutoSwitch
                // begins it again with new items.
                if (items.isEmpty()) {
                    isAutoSwitching = false
                    return
                }
                currentIndex = nextIndex()
                val next = items[nextIndex()]
                val c = context
                // Only after mode 2 is row 2 at -2·height: it goes back to 0 with the item after
                // the new current one. After mode 1, row 1 is set to -height and refilled instead.
                if (icon2.translationY < -height * 1.5f) {
                    icon2.translationY = 0f
                    text2.translationY = 0f
                    icon2.alpha = 1f
                    text2.alpha = 1f
                    ImageLoader.getInstance().load(next.icon, icon2)
                    text2.text = next.text
                } else {
                    icon1.translationY = -height.toFloat()
                    text1.translationY = -height.toFloat()
                    icon1.alpha = 1f
                    text1.alpha = 1f
                    ImageLoader.getInstance().load(next.icon, icon1)
                    text1.text = next.text
                }
                if (isAutoSwitching) {
                    postDelayed(switchRunnable, showDuration)
                }
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationStart(animation: Animator) {}
        })
        switchAnimator?.start()
    }

    private fun nextIndex(): Int {
        // Wraps to 0 after the last item: with 3 items 0→1→2→0; with one item it always returns 0.
        return if (currentIndex < items.size - 1) currentIndex + 1 else 0
    }
}
