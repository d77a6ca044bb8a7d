/*
 * Draws the layout's children into an offscreen layer and, when enabled, masks them with a
 * drawable bitmap so that the content keeps only the mask's alpha. The bitmap is decoded on the
 * first masked draw, recycled on detach, and decoded again if a later masked draw needs it.
 * showShadow flips the mode and invalidates the view, so the next dispatchDraw picks the masked or
 * plain path.
 */
package com.netease.easybuddy.ui.chatroom

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.netease.easybuddy.R

class ShadowConstraintLayout(context: Context, attributeSet: AttributeSet): ConstraintLayout(context, attributeSet) {

    private var shadow: Bitmap? = null

    private var isShowShadow = false

    private val imgMatrix = Matrix()

    val paint = Paint()



    init {
        // DST_IN keeps the already-drawn children and multiplies their alpha by the mask's alpha.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
    }

    override fun dispatchDraw(canvas: Canvas) {
        if (isShowShadow){

            if (shadow == null) {
                shadow = BitmapFactory.decodeResource(context.resources, R.drawable.chat_room_edge_mask)
            }
            imgMatrix.reset()
            val shadowImg = shadow!!
            // The same factor is used on both axes, fitting the mask to the view width. For
            // example, a width of 1080 and a mask width of 540 gives a scale of 2 for width and
            // height alike.
            imgMatrix.setScale(1.0f * width/shadowImg.width, 1.0f * width/shadowImg.width)

            // The layer isolates this view's pixels, so DST_IN masks only the children and not
            // what is already on the canvas beneath.
            val saveCount = canvas.saveLayer(0f, 0f, width * 1f, height * 1f, null, Canvas.ALL_SAVE_FLAG)
            super.dispatchDraw(canvas)
            canvas.drawBitmap(shadowImg, imgMatrix, paint)
            canvas.restoreToCount(saveCount)
        }
        else{
            super.dispatchDraw(canvas)
        }

    }

    fun showShadow(isShow: Boolean) {
        isShowShadow = isShow
        invalidate()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Nulling the field after recycle makes the next masked draw decode a fresh bitmap.
        shadow?.recycle()
        shadow = null
    }
}
