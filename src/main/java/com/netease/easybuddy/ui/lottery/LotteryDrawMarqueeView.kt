/*
 * Shows a vertically sliding ticker of award winners using two stacked text views that take turns
 * being the visible line. setData supplies the list and a callback for taps on a user name, and
 * start fills the views with the current and next entries. It then posts switchRunnable, which
 * animates a slide-up after showDuration. When the slide ends, the index advances, both texts are
 * rebuilt and the next switch is posted, but only while isAutoSwitching is still set. Which view
 * is on screen is worked out from text1.translationY rather than kept in a separate field.
 */
package com.netease.easybuddy.ui.lottery

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.netease.easybuddy.R
import com.netease.easybuddy.model.UserAwardInfo
import kotlinx.android.synthetic.main.layout_lottery_draw_marquee.view.*

/**
 * 中奖跑马灯
 */
class LotteryDrawMarqueeView(context: Context, attributeSet: AttributeSet) :
    FrameLayout(context, attributeSet) {

    // 数据源
    private var items: List<UserAwardInfo> = ArrayList()

    // 记录当前索引
    private var currentIndex = 0

    // 动画相关变量
    private val showDuration = 2000L
    private val switchDuration = 500L
    // Kept as a single instance so that stop can remove exactly the callback that start and the
    // animation end posted.
    private val switchRunnable = Runnable { animateSwitch() }
    // Blocks a second start from posting a duplicate runnable; stop clears it, which ends the loop
    // after any slide already in progress.
    private var isAutoSwitching = false
    private var switchAnimator: ValueAnimator? = null
    private var callback: ((Long) -> Unit)? = null

    init {
        inflate(context, R.layout.layout_lottery_draw_marquee, this)
    }

    // Replaces the list and resets the index, but does not start or stop the cycle.
    fun setData(msgs: List<UserAwardInfo>, userNameClickCallback: (Long) -> Unit) {
        this.items = msgs
        currentIndex = 0
        callback = userNameClickCallback
    }

    fun isEmpty() = items.isEmpty()

    // 启动轮播
    fun start() {
        if (isAutoSwitching || items.isEmpty()) {
            return
        }
        text1.visibility = VISIBLE
        text2.visibility = VISIBLE
        isAutoSwitching = true
        // With a single item nextIndex returns 0, so both views show the same entry.
        initItem(items[currentIndex], items[nextIndex()])
        postDelayed(switchRunnable, showDuration)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stop()
    }

    // 停止轮播
    fun stop() {
        if (!isAutoSwitching) {
            return
        }
        removeCallbacks(switchRunnable)
        isAutoSwitching = false
    }

    // 更新文字内容
    private fun initItem(currentItem: UserAwardInfo, nextItem: UserAwardInfo) {
        // A negative offset means text1 was slid off the top and text2 is the visible line, so
        // text2 gets the current item and text1, which enters next, gets the following one.
        if (text1.translationY < 0) {
            text2.textSize = 14f
            text1.textSize = 14f
            text2.text = generateAwardText(currentItem)
            text1.text = generateAwardText(nextItem)
        } else {
            text1.textSize = 14f
            text2.textSize = 14f
            text1.text = generateAwardText(currentItem)
            text2.text = generateAwardText(nextItem)
        }

        // Without LinkMovementMethod the ClickableSpan on the user name would not receive taps.
        text2.movementMethod = LinkMovementMethod.getInstance()

        text1.movementMethod = LinkMovementMethod.getInstance()

    }

    private fun generateAwardText(info: UserAwardInfo): SpannableString {
        val awardText =
            "${info.userName} ${info.awardName} ${info.desc}"
        val startIndex = 0
        // The clickable span covers only the user name. For "Amy Cup desc" it spans 0..3, and the
        // colour span runs from 3 + 1 + 3 = 7 to the end, so the award name keeps the default
        // colour.
        val endIndex = info.userName.length
        val spannableString = SpannableString(awardText)
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                callback?.let { it(info.userId) }
            }

            override fun updateDrawState(ds: TextPaint) {
                // Setting the colour here overrides the default link colour, and the underline is
                // dropped.
                ds.color = Color.parseColor("#FFF0A0")
                ds.isUnderlineText = false
            }
        }, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // 为后面添加 TextColor Span
        spannableString.setSpan(
            ForegroundColorSpan(Color.parseColor("#FFF0A0")),
            endIndex + 1 + info.awardName.length,
            spannableString.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannableString
    }

    // 动画切换实现
    private fun animateSwitch() {
        // Slides text2 out if text1 is already offset upward, and text1 otherwise, so the two
        // views alternate.
        val slideDirection = if (text1.translationY < 0) 2 else 1

        switchAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = switchDuration
            addUpdateListener { animator ->
                val fraction = animator.animatedValue as Float
                // The outgoing view moves from 0 to -height while the incoming one moves from
                // +height to 0. Its alpha hits 0 at fraction 2/3, about 333 ms of the 500 ms
                // slide.
                val translation = -fraction * height
                val newAlpha = maxOf(0f, 1f - (fraction * 1.5f))

                if (slideDirection == 1) {
                    text1.translationY = translation
                    text2.translationY = translation + height
                    text1.alpha = newAlpha
                } else {
                    text2.translationY = translation
                    text1.translationY = translation + height
                    text2.alpha = newAlpha
                }
            }

            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator?) {}
                override fun onAnimationRepeat(animation: Animator?) {}
                override fun onAnimationCancel(animation: Animator?) {}

                override fun onAnimationEnd(animation: Animator?) {
                    // Restores the faded view's opacity before it is moved back below on the first
                    // frame of the next slide.
                    text1.alpha = 1f
                    text2.alpha = 1f

                    currentIndex = nextIndex()
                    initItem(
                        items[currentIndex],
                        items[nextIndex()]
                    )

                    // A stop during the slide lets the animation finish but posts no further
                    // switch.
                    if (isAutoSwitching) {
                        this@LotteryDrawMarqueeView.postDelayed(
                            switchRunnable,
                            showDuration
                        )
                    }
                }
            })
        }.also { it.start() }
    }

    private fun nextIndex(): Int {
        // Wraps to the start; with 3 items the index goes 0 → 1 → 2 → 0.
        return if (currentIndex < items.size - 1) currentIndex + 1 else 0
    }

}
