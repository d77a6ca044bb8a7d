package com.netease.easybuddy.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import kotlin.math.sin

/**
 * A header whose pictures float gently. Primary views bob up and down, secondary views sway the
 * other way at a slower pace; a PointF kept as a view's tag under [dataId] is added on top, so a
 * subclass can shift a picture while it floats.
 */
abstract class DynamicWidget(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    FrameLayout(context, attrs, defStyleAttr) {

    private val anims = HashMap<View, ValueAnimator>()

    abstract fun start()

    abstract fun stop()

    protected open val dataId: Int get() = DynamicLoginWidget.mDataId

    protected fun playPrimaryAnim(views: Array<View>) = views.forEach { float(it, 3000L, 1f) }

    protected fun playSecondaryAnim(views: Array<View>) = views.forEach { float(it, 4000L, -1f) }

    /** Views that stop animating settle back on their offset. */
    protected fun setViewsAnimating(views: Array<View>, animating: Boolean) {
        if (!animating) views.forEach { it.translationY = (it.getTag(dataId) as? PointF)?.y ?: 0f }
    }

    protected fun cancelViewAnims(vararg views: View) {
        views.forEach { anims.remove(it)?.cancel() }
    }

    private fun float(view: View, period: Long, direction: Float) {
        anims.remove(view)?.cancel()
        val amplitude = 6 * resources.displayMetrics.density
        anims[view] = ValueAnimator.ofFloat(0f, (2 * Math.PI).toFloat()).apply {
            duration = period
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener {
                val offset = view.getTag(dataId) as? PointF
                view.translationX = offset?.x ?: 0f
                view.translationY = (offset?.y ?: 0f) + direction * amplitude * sin(it.animatedValue as Float)
            }
            start()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        anims.values.forEach { it.cancel() }
        anims.clear()
    }
}
