/*
 * Floating chat room bubble that the user drags around its parent. On release it either reports a
 * tap on the cover or snaps to a screen edge with a 300 ms animation. All movement goes through
 * translationX and translationY as negative offsets. onTouch follows the drag, picks an edge code
 * and passes it to animFloatViewToScreenEdge, which reads the parent's size to compute its
 * targets. Separately, startAnim and stopAnim spin the cover image, keeping the angle in
 * coverRotation so that a restart continues from where the last spin stopped.
 */
package com.netease.easybuddy.ui.main

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.animation.AccelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import com.netease.easybuddy.R
import com.netease.easybuddy.util.dp2px
import com.netease.easybuddy.util.onClick as setClickListener
import kotlin.math.abs

class ChatRoomFloatView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null
) : FrameLayout(context, attributeSet), View.OnTouchListener {
    /**
     * Gap kept between the view and the parent's edges after snapping, in pixels; at density 3,
     * 11dp gives 33px.
     */
    private val margin: Float = dp2px(context, 11).toFloat()
    /**
     * Pointer position at the previous touch event, so each move applies only the delta since
     * then.
     */
    private var mDownX = 0f
    private var mDownY = 0f
    /**
     * Pointer position at the press, left unchanged during the drag so the release can be measured
     * against it to detect a tap.
     */
    private var mX = 0f
    private var mY = 0f
    private val touchSlop: Int
    private var onCoverClickedListener: (() -> Unit)? = null
    private var onCloseClickedListener: (() -> Unit)? = null
    private var coverView: ImageView? = null
    private var rotateAnimator: ValueAnimator? = null
    /**
     * Current cover angle in degrees; stopAnim leaves it as is, so the next startAnim resumes from
     * it.
     */
    var coverRotation: Float = 0f

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_chat_room_float_view, this, true)
        // The starting X offset equals the right-edge snap target (-margin), so the view begins
        // snapped to the right, raised 150dp.
        translationX = -dp2px(context, 11).toFloat()
        translationY = -dp2px(context, 150).toFloat()

        setOnTouchListener(this)

        val viewConfiguration = ViewConfiguration.get(context)
        touchSlop = viewConfiguration.scaledTouchSlop

        // The close button calls whatever listener is set at click time, so setting it after
        // construction still works.
        findViewById<View>(R.id.close).setClickListener {
            onCloseClickedListener?.invoke()
        }

        coverView = findViewById(R.id.cover)
    }

    /**
     * Raw screen coordinates are used because the view moves under the finger, and coordinates
     * relative to the view would shift with each translation. Returning true claims the whole
     * gesture, so moves and the release keep arriving.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                mDownX = event.rawX
                mDownY = event.rawY

                mX = event.rawX
                mY = event.rawY
            }

            MotionEvent.ACTION_MOVE -> {
                // Example: previous rawX 500 and current rawX 520 shift translationX by 20.
                translationX += (event.rawX - mDownX)
                translationY += (event.rawY - mDownY)

                mDownX = event.rawX
                mDownY = event.rawY
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // A release close to the press position counts as a click on the cover
                if (event.action == MotionEvent.ACTION_UP &&
                    abs(mX - event.rawX) < touchSlop && abs(mY - event.rawY) < touchSlop) {
                    onCoverClicked()
                }

                // Bottom and top take priority over the sides. For example, with parent height
                // 2000, y 1850 and height 200, 2050 > 1800 picks bottom (3) even when the view is
                // far left. Snapping also runs after a tap.
                val x = getX()
                val y = getY()
                val screenWidth = (parent as View).width
                val screenHeight = (parent as View).height
                val edge: Int = if (y + getHeight() > screenHeight * 0.9) {
                    3
                } else if (y < screenHeight * 0.1) {
                    1
                } else if (x + getWidth() / 2f < screenWidth / 2f) {
                    0
                } else {
                    2
                }
                animFloatViewToScreenEdge(edge)
            }
        }
        return true
    }

    fun startAnim() {
        // Cancelling first ensures that only one animator writes coverRotation at a time.
        rotateAnimator?.cancel()
        coverView?.rotation = coverRotation
        // On each infinite repeat the animator restarts from the original coverRotation; because
        // one cycle is a full 360 degrees, the jump back is invisible.
        rotateAnimator = ValueAnimator.ofFloat(coverRotation, coverRotation + 360f).apply {
            duration = 8000
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            addUpdateListener { animation ->
                coverRotation = animation.animatedValue as Float
                coverView?.rotation = coverRotation
            }
            start()
        }
    }

    fun stopAnim() {
        // Cancel stops the updates but keeps coverRotation at its last angle.
        rotateAnimator?.cancel()
        rotateAnimator = null
    }

    // Snaps the view to a screen edge: 0 left, 1 top, 2 right, 3 bottom
    private fun animFloatViewToScreenEdge(edge: Int) {
        // Targets are negative offsets: -margin for right and bottom, -(extent - margin - size)
        // for left and top. With parent width 1080, view width 200 and margin 33, the left target
        // is -847.
        val screenWidth = (parent as View).width
        val screenHeight = (parent as View).height

        when (edge) {
            1, 3 -> {
                // This local shadows the property, so the current offset is read with
                // getTranslationY().
                val translationY = if (edge == 1) {
                    -(screenHeight - margin - getHeight())
                } else {
                    -margin
                }
                AnimatorSet().apply {
                    interpolator = AccelerateInterpolator()
                    duration = 300
                    playTogether(
                        ObjectAnimator.ofFloat(
                            this@ChatRoomFloatView,
                            "translationY",
                            getTranslationY(),
                            translationY
                        )
                    )
                    // A vertical snap also clamps X: if the view lies beyond the left target or to
                    // the right of -margin, X is pulled back into range within the same set.
                    if (getTranslationX() < -(screenWidth - margin - getWidth())) {
                        playTogether(
                            ObjectAnimator.ofFloat(
                                this@ChatRoomFloatView,
                                "translationX",
                                getTranslationX(),
                                -(screenWidth - margin - getWidth())
                            )
                        )
                    }
                    if (getTranslationX() > -margin) {
                        playTogether(
                            ObjectAnimator.ofFloat(
                                this@ChatRoomFloatView,
                                "translationX",
                                getTranslationX(),
                                -margin
                            )
                        )
                    }
                    start()
                }
            }
            0, 2 -> {
                val translationX = if (edge == 0) {
                    -(screenWidth - margin - getWidth())
                } else {
                    -margin
                }
                ObjectAnimator.ofFloat(
                    this,
                    "translationX",
                    getTranslationX(),
                    translationX
                ).apply {
                    interpolator = AccelerateInterpolator()
                    duration = 300
                    start()
                }
            }
        }
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    fun setOnCoverClickListener(listener: () -> Unit) {
        onCoverClickedListener = listener
    }

    fun setOnCloseClickListener(listener: () -> Unit) {
        onCloseClickedListener = listener
    }

    private fun onCoverClicked() {
        onCoverClickedListener?.invoke()
    }

    fun getCoverView(): ImageView? = coverView
}
