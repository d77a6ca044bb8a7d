package com.netease.easybuddy.ui.main

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.airbnb.lottie.LottieAnimationView
import com.netease.easybuddy.R

/**
 * The home page's animated header background; the animation runs only while the page is shown.
 */
class DynamicHeaderView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val bg: LottieAnimationView by lazy { findViewById<LottieAnimationView>(R.id.bg) }

    val dynamicBgHeight: Int get() = bg.height

    fun setTopPadding(topPadding: Int) {
        setPadding(paddingLeft, topPadding, paddingRight, paddingBottom)
    }

    fun onResume() {
        bg.resumeAnimation()
    }

    fun onStop() {
        bg.pauseAnimation()
    }
}
