package com.netease.easybuddy.ui.discover.gallery

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * The recommend feed's horizontal card gallery: a swipe settles one card in the centre
 * (scrolledPosition), the cards beside it are scaled down by scrollFactor, flings are clamped to
 * the given velocities and the height is capped by setMaxHeight.
 */
class GalleryRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {

    /** The adapter position of the card in the centre. */
    var scrolledPosition = 0
        private set

    private var maxFlingVelocity = Int.MAX_VALUE
    private var minFlingVelocity = 0
    private var scrollFactor = 0f
    private var maxHeight = 0f
    private var enableScroll = true

    init {
        LinearSnapHelper().attachToRecyclerView(this)
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == SCROLL_STATE_IDLE) centreChild()?.let { scrolledPosition = getPosition(it) }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) = scaleChildren()
        })
    }

    fun setMaxFlingVelocity(velocity: Int): GalleryRecyclerView = apply { maxFlingVelocity = velocity }

    /** Flings slower than velocity x factor only settle the current card. */
    fun setMinFlingVelocity(velocity: Int, factor: Int): GalleryRecyclerView = apply { minFlingVelocity = velocity * factor }

    /** How much smaller (0..1) a card one card-width away from the centre is drawn. */
    fun setScrollFactor(factor: Float): GalleryRecyclerView = apply { scrollFactor = factor }

    /** Starts at the given position. */
    fun setDefault(position: Int): GalleryRecyclerView = apply {
        scrolledPosition = position
        scrollToPosition(position)
    }

    fun setEnableScroll(enable: Boolean) {
        enableScroll = enable
    }

    fun setMaxHeight(height: Float) {
        maxHeight = height
        requestLayout()
    }

    fun getPosition(view: View) = getChildAdapterPosition(view)

    override fun fling(velocityX: Int, velocityY: Int): Boolean {
        if (Math.abs(velocityX) < minFlingVelocity) return false
        val vx = Math.max(-maxFlingVelocity, Math.min(maxFlingVelocity, velocityX))
        return super.fling(vx, velocityY)
    }

    override fun onInterceptTouchEvent(e: MotionEvent) = enableScroll && super.onInterceptTouchEvent(e)

    override fun onTouchEvent(e: MotionEvent) = enableScroll && super.onTouchEvent(e)

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        val spec = if (maxHeight > 0) MeasureSpec.makeMeasureSpec(maxHeight.toInt(), MeasureSpec.AT_MOST) else heightSpec
        super.onMeasure(widthSpec, spec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        scaleChildren()
    }

    private fun centreChild(): View? = (0 until childCount).map { getChildAt(it) }
        .minByOrNull { Math.abs((it.left + it.right) / 2 - width / 2) }

    private fun scaleChildren() {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val offset = Math.abs((child.left + child.right) / 2f - width / 2f) / Math.max(child.width, 1)
            val scale = 1 - scrollFactor * Math.min(offset, 1f)
            child.scaleX = scale
            child.scaleY = scale
        }
    }
}
