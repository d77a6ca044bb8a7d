/*
 * Wraps the AndroidX card so that on devices older than Lollipop the card falls back to software
 * rendering and clips its children to the rounded corners by hand; newer devices draw exactly as
 * the base card does.
 */
package com.netease.easybuddy.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.os.Build
import android.util.AttributeSet
import android.view.View

class CardView(context: Context, attributeSet: AttributeSet) : androidx.cardview.widget.CardView(context, attributeSet) {
    init {
        // Corner overlap prevention is turned off and the layer is made software-backed so that
        // the path clip in dispatchDraw takes effect on these old versions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            setPreventCornerOverlap(false)
            setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }
    }

    private val mRectF = RectF()
    private val mRoundedRectPath = Path()

    override fun dispatchDraw(canvas: Canvas?) {
        // Before Lollipop the children are clipped to the rounded corners by hand
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            canvas?.save()
            // The clip rectangle is inset by the padding, so for a 200x100 view with 8 padding on
            // every side the corners are rounded on (8, 8, 192, 92).
            mRectF.set(
                    paddingLeft.toFloat(),
                    paddingTop.toFloat(),
                    width.toFloat() - paddingRight,
                    height.toFloat() - paddingBottom)
            mRoundedRectPath.reset()
            mRoundedRectPath.addRoundRect(mRectF, radius, radius, Path.Direction.CW)
            canvas?.clipPath(mRoundedRectPath)
            super.dispatchDraw(canvas)
            // Restoring the canvas drops the clip so that drawing after the children is not
            // clipped.
            canvas?.restore()
        } else {
            super.dispatchDraw(canvas)
        }
    }
}
