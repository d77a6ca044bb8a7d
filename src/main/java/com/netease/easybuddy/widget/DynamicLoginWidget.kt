/*
 * A header widget inflates a layout holding two sets of three images, picks one set from a styled
 * attribute, and loads the same three drawables into it. In mode 0 the second set is shown and the
 * first hidden; any other mode uses the first set. expand and collapse drive a 0-to-1 animator
 * that stores, as a PointF tag on each first-set view, its offset toward the matching second-set
 * view scaled by progress. start and stop are guarded by animStarted, so repeated calls do
 * nothing, and they act on whichever set the mode selected.
 */
package com.netease.easybuddy.widget

import com.netease.easybuddy.R
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import com.netease.easybuddy.util.ImageLoader

class DynamicLoginWidget : DynamicWidget {
    private var animStarted = false
    private val leftTop: ImageView
    private val leftBottom: ImageView
    private val right: ImageView
    private val leftTop2: ImageView
    private val leftBottom2: ImageView
    private val right2: ImageView
    /**
     * Fixed at construction; it decides which image set every later call works on.
     */
    private val mode: Int

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.ebw_dynamic_header_login, this)
        leftTop = findViewById(R.id.ebw_dynamic_header_login_lt)
        leftBottom = findViewById(R.id.ebw_dynamic_header_login_lb)
        right = findViewById(R.id.ebw_dynamic_header_login_r)
        leftTop2 = findViewById(R.id.ebw_dynamic_header_login_lt2)
        leftBottom2 = findViewById(R.id.ebw_dynamic_header_login_lb2)
        right2 = findViewById(R.id.ebw_dynamic_header_login_r2)
        val array = context.obtainStyledAttributes(attrs, R.styleable.ebw_DynamicLoginWidget)
        // Defaults to 1 when the attribute is absent, so only an explicit 0 selects the second
        // set.
        mode = array.getInt(R.styleable.ebw_DynamicLoginWidget_ebw_mode, 1)
        if (mode == 0) {
            leftTop.visibility = GONE
            leftBottom.visibility = GONE
            right.visibility = GONE
            leftTop2.visibility = VISIBLE
            leftBottom2.visibility = VISIBLE
            right2.visibility = VISIBLE
            ImageLoader.getInstance().load(R.drawable.ebw_dynamic_header_login_left_top, leftTop2)
            ImageLoader.getInstance().load(R.drawable.ebw_dynamic_header_login_left_button, leftBottom2)
            ImageLoader.getInstance().load(R.drawable.ebw_dynamic_header_login_right, right2)
        } else {
            ImageLoader.getInstance().load(R.drawable.ebw_dynamic_header_login_left_top, leftTop)
            ImageLoader.getInstance().load(R.drawable.ebw_dynamic_header_login_left_button, leftBottom)
            ImageLoader.getInstance().load(R.drawable.ebw_dynamic_header_login_right, right)
        }
        // The typed array is recycled only after mode is read and must not be touched afterwards.
        array.recycle()
    }

    companion object {
        // Tag key under which each view keeps its PointF offset
        val mDataId = R.layout.ebw_dynamic_header_login
    }

    /**
     * Returns at once in mode 0. Offsets come from current layout positions, so before layout
     * every left and top is 0 and all offsets are zero. Example: leftTop2.left 100 and
     * leftTop.left 40 give an x offset of 30 at progress 0.5 and 60 at the end.
     */
    fun expand(duration: Long = 600L) {
        if (mode == 0) return
        ValueAnimator.ofFloat(0.0f, 1.0f).apply {
            setDuration(duration)
            addUpdateListener {
                val progress = it.animatedValue as Float
                // Each frame stores a new PointF, replacing whatever tag the view held.
                leftTop.setTag(mDataId, PointF((leftTop2.left - leftTop.left) * progress, (leftTop2.top - leftTop.top) * progress))
                leftBottom.setTag(mDataId, PointF((leftBottom2.left - leftBottom.left) * progress, (leftBottom2.top - leftBottom.top) * progress))
                right.setTag(mDataId, PointF((right2.left - right.left) * progress, (right2.top - right.top) * progress))
            }
            start()
        }
    }

    fun collapse(duration: Long = 600L) {
        if (mode == 0) return
        ValueAnimator.ofFloat(0.0f, 1.0f).apply {
            setDuration(duration)
            addUpdateListener {
                // Inverting the fraction runs progress from 1 down to 0, so each offset shrinks
                // from the full distance back to zero.
                val progress = 1 - (it.animatedValue as Float)
                (leftTop.getTag(mDataId) as? PointF)?.let { pointF ->
                    pointF.x = (leftTop2.left - leftTop.left) * progress
                    pointF.y = (leftTop2.top - leftTop.top) * progress
                    // The same PointF is mutated in place and set again; a view with no PointF tag
                    // is skipped, so collapse changes nothing unless expand ran first.
                    leftTop.setTag(mDataId, pointF)
                }
                (leftBottom.getTag(mDataId) as? PointF)?.let { pointF ->
                    pointF.x = (leftBottom2.left - leftBottom.left) * progress
                    pointF.y = (leftBottom2.top - leftBottom.top) * progress
                    leftBottom.setTag(mDataId, pointF)
                }
                (right.getTag(mDataId) as? PointF)?.let { pointF ->
                    pointF.x = (right2.left - right.left) * progress
                    pointF.y = (right2.top - right.top) * progress
                    right.setTag(mDataId, pointF)
                }
            }
            start()
        }
    }

    /**
     * The right image gets the primary animation and the two left images the secondary one. The
     * flag is set last, so a second call is ignored until stop clears it.
     */
    override fun start() {
        if (animStarted) return
        if (mode == 0) {
            playPrimaryAnim(arrayOf(right2))
            playSecondaryAnim(arrayOf(leftTop2, leftBottom2))
            setViewsAnimating(arrayOf(leftTop2, leftBottom2, right2), true)
        } else {
            playPrimaryAnim(arrayOf(right))
            playSecondaryAnim(arrayOf(leftTop, leftBottom))
            setViewsAnimating(arrayOf(leftTop, leftBottom, right), true)
        }
        animStarted = true
    }

    /**
     * Cancels only the set chosen by mode, then clears the flag so start can run again.
     */
    override fun stop() {
        if (!animStarted) return
        if (mode == 0) {
            cancelViewAnims(leftTop2, leftBottom2, right2)
            setViewsAnimating(arrayOf(leftTop2, leftBottom2, right2), false)
        } else {
            cancelViewAnims(leftTop, leftBottom, right)
            setViewsAnimating(arrayOf(leftTop, leftBottom, right), false)
        }
        animStarted = false
    }
}
