package com.netease.easybuddy.util

import android.animation.ObjectAnimator
import android.view.View

/** Shakes the view sideways, e.g. to point at an input left empty. */
fun View.shake() {
    val d = dp2px(context, 8).toFloat()
    ObjectAnimator.ofFloat(this, View.TRANSLATION_X, 0f, d, -d, d * 0.6f, -d * 0.6f, d * 0.3f, -d * 0.3f, 0f)
        .setDuration(400)
        .start()
}

/** Shows the view, fading it in from transparent. */
fun View.fadeIn(duration: Long = 300) {
    alpha = 0f
    visibility = View.VISIBLE
    animate().alpha(1f).setDuration(duration).withEndAction(null).start()
}

/** Fades the view out; it is invisible (and takes no touches) once faded. */
fun View.fadeOut(duration: Long = 300) {
    animate().alpha(0f).setDuration(duration).withEndAction { visibility = View.INVISIBLE }.start()
}
