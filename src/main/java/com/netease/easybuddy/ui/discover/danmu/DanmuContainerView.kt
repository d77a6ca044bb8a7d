/*
 * Runs a scrolling barrage over its area. Items wait in a queue. While the barrage is started and
 * not paused, a tick posted every 800 ms takes one item, gets a view for it from the adapter, and
 * slides it from the right edge to past the left edge in 6 s. When the last running item finishes
 * without a cancel and nothing is queued, the stored loader is called again, so the barrage
 * repeats. pause, resume, stop and detaching from the window hold or tear down the tick and the
 * animators.
 */
package com.netease.easybuddy.ui.discover.danmu

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import java.util.LinkedList

/**
 * The barrage: items run from right to left over the card, in as many lines as the view's height
 * holds. When the queue runs dry it asks for more through requestBarrage's loader.
 */
class DanmuContainerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    interface OnItemClickListener {
        fun onItemClick(model: Model)
    }

    /** What requestBarrage's loader hands the loaded items to. */
    fun interface LoadCallback {
        fun load(items: List<Model>)
    }

    private var adapter: XAdapter<Model>? = null
    private var listener: OnItemClickListener? = null
    private var loader: ((LoadCallback) -> Unit)? = null
    private val queue = LinkedList<Model>()
    private val running = mutableListOf<ObjectAnimator>()
    private var started = false
    private var paused = false
    private var line = 0

    /**
     * Re-posts itself after each run, even when the queue is empty, so polling continues until
     * stop or pause removes it.
     */
    private val tick = object : Runnable {
        override fun run() {
            if (!started || paused) return
            val model = queue.poll()
            if (model != null) show(model)
            postDelayed(this, INTERVAL)
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun setAdapter(adapter: XAdapter<out Model>) {
        this.adapter = adapter as XAdapter<Model>
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    /** Drops the queue and asks the loader for the items of the current card. */
    fun requestBarrage(loader: (LoadCallback) -> Unit) {
        this.loader = loader
        queue.clear()
        // The callback may run later, and its items are appended to whatever is queued by then.
        loader(LoadCallback { queue.addAll(it) })
    }

    /** A new item (e.g. the user's own comment) goes first. */
    fun addItem(model: Model) {
        queue.addFirst(model)
    }

    fun start() {
        if (started) return
        started = true
        paused = false
        post(tick)
    }

    fun stop() {
        started = false
        removeCallbacks(tick)
        clear()
    }

    /** Holds the running items; with keepItems false they are removed. */
    fun pause(keepItems: Boolean = true) {
        paused = true
        removeCallbacks(tick)
        if (keepItems) running.forEach { it.pause() } else clear()
    }

    fun resume() {
        if (!paused) return
        paused = false
        running.forEach { it.resume() }
        // When nothing is queued or on screen, the barrage is reloaded before the tick restarts.
        if (started && queue.isEmpty() && running.isEmpty()) loader?.let { requestBarrage(it) }
        if (started) post(tick)
    }

    fun clear() {
        queue.clear()
        // Copied first because cancelling runs onAnimationEnd, which removes the animator from
        // running.
        running.toList().forEach { it.cancel() }
        removeAllViews()
    }

    private fun show(model: Model) {
        val adapter = adapter ?: return
        // Reuses a cached view of the item's type when the adapter has one.
        val view = adapter.getView(model, adapter.removeFromCacheViews(model.type))
        view.setOnClickListener { listener?.onItemClick(model) }
        val lines = Math.max(1, height / Math.max(1, adapter.getSingleLineHeight()))
        line = (line + 1) % lines
        addView(view, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        view.translationY = (line * adapter.getSingleLineHeight()).toFloat()
        // Measured now because the view has no layout yet, and its width sets where the animation
        // ends.
        view.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED)
        val animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, width.toFloat(), -view.measuredWidth.toFloat())
        animator.duration = DURATION
        animator.interpolator = LinearInterpolator()
        animator.addListener(object : AnimatorListenerAdapter() {
            private var canceled = false

            override fun onAnimationCancel(animation: Animator) {
                canceled = true
            }

            // Runs after a cancel too, so the view is always removed and returned to the cache. A
            // cancel only skips the reload.
            override fun onAnimationEnd(animation: Animator) {
                running.remove(animator)
                removeView(view)
                adapter.addToCacheViews(model.type, view)
                if (!canceled && queue.isEmpty() && running.isEmpty()) loader?.let { requestBarrage(it) }
            }
        })
        running.add(animator)
        animator.start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stop()
    }

    companion object {
        private const val INTERVAL = 800L
        private const val DURATION = 6000L
    }
}
