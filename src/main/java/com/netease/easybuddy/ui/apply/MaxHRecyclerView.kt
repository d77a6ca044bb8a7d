package com.netease.easybuddy.ui.apply

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A list that grows with its items up to 60% of the screen height, then scrolls. */
class MaxHRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {
    private val maxHeight = (resources.displayMetrics.heightPixels * 0.6f).toInt()

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        super.onMeasure(widthSpec, View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST))
    }

    /** Runs the block once the list is laid out (its window has its size). */
    fun runWhenReady(block: () -> Unit) {
        if (isLaidOut) block() else post(block)
    }
}
