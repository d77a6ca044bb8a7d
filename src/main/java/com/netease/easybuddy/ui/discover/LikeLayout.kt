/*
 * Wraps media so that a tap's ACTION_UP is offered to the like listener, whether or not a child is
 * handling the touch. When the listener answers true, a heart spawns at the touch point, then
 * rises, grows and fades.
 */
package com.netease.easybuddy.ui.discover

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.ImageView
import com.netease.easybuddy.R

/**
 * A moment's media area that likes on a double tap: every tap goes to the like listener, and when
 * it answers true (a double tap that liked) a heart pops up where the finger was.
 */
class LikeLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private var onLike: ((MotionEvent) -> Boolean)? = null

    fun setOnLikeListener(listener: (MotionEvent) -> Boolean) {
        onLike = listener
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Intercepting here takes the rest of the gesture from the child, which then gets
        // ACTION_CANCEL instead of the UP.
        if (ev.actionMasked == MotionEvent.ACTION_UP && onLike?.invoke(ev) == true) {
            showHeart(ev.x, ev.y)
            return true
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_UP && onLike?.invoke(event) == true) showHeart(event.x, event.y)
        // Claiming the gesture whenever a listener is set keeps later events, and so the
        // ACTION_UP, coming to this layout.
        return super.onTouchEvent(event) || onLike != null
    }

    private fun showHeart(x: Float, y: Float) {
        val size = resources.getDimensionPixelSize(R.dimen.like_heart_size)
        val heart = ImageView(context).apply { setImageResource(R.drawable.ic_like_heart) }
        addView(heart, LayoutParams(size, size))
        heart.x = x - size / 2f
        heart.y = y - size / 2f
        // Over 600 ms the heart rises by its own size, scales to 1.5x and fades out. It is then
        // removed from the layout.
        heart.animate().scaleX(1.5f).scaleY(1.5f).alpha(0f).translationYBy(-size.toFloat()).setDuration(600)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    removeView(heart)
                }
            }).start()
    }
}
