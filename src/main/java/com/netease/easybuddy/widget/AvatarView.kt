/*
 * Draws a decoration bitmap over the circular avatar. The decoration is centered on the content
 * area and sized to its short side plus decoInsetOutside on each edge, and the bitmap's aspect
 * ratio is kept. Setting decoBitmap or decoInsetOutside, or a size change, recomputes decoBounds;
 * showDeco only toggles drawing. init seeds all three from XML attributes.
 */
package com.netease.easybuddy.widget

import com.netease.easybuddy.R
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.Rect
import android.graphics.Region
import android.os.Build
import android.util.AttributeSet
import com.netease.easybuddy.widget.image.getBitmapFromDrawable
import de.hdodenhof.circleimageview.CircleImageView

class AvatarView(context: Context, attrs: AttributeSet?) : CircleImageView(context, attrs) {

    /**
     * A null value makes decoBounds null, and onDraw then skips the decoration.
     */
    var decoBitmap: Bitmap? = null
        set(value) {
            field = value

            decoBounds = calculateDecoBounds()

            invalidate()
        }

    /**
     * Holds a pixel value, since init reads it with getDimensionPixelSize. It also widens the clip
     * in onDraw by the same amount.
     */
    var decoInsetOutside: Int = 0
        set(dp) {
            field = dp

            decoBounds = calculateDecoBounds()

            invalidate()
        }

    var showDeco: Boolean = true
        set(value) {
            field = value

            invalidate()
        }

    private var newClipBounds: Rect = Rect()

    private var decoBounds: Rect? = null

    private var paint: Paint = Paint()

    /**
     * Turns on anti-aliasing and bitmap filtering while the scaled decoration is drawn.
     */
    private var drawFilter: PaintFlagsDrawFilter =
            PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)

    init {
        // attrs
        val array = context.obtainStyledAttributes(attrs, R.styleable.ebw_AvatarView)

        // decoDrawable
        val decoDrawable = array.getDrawable(R.styleable.ebw_AvatarView_ebw_avDecoDrawable)
        // These setters run before layout, while width and height are still 0, so decoBounds stays
        // provisional until onSizeChanged recomputes it.
        if (decoDrawable != null) {
            decoBitmap = getBitmapFromDrawable(decoDrawable)
        }

        // decoInsetOutside
        decoInsetOutside = array.getDimensionPixelSize(R.styleable.ebw_AvatarView_ebw_avDecoInsetOutside, 0)

        // showDeco
        showDeco = array.getBoolean(R.styleable.ebw_AvatarView_ebw_avShowDeco, true)

        paint.isAntiAlias = true

        array.recycle()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        decoBounds = calculateDecoBounds()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (!showDeco) { // if not show deco, return directly
            return
        }

        // draw decoration
        val bitmap = decoBitmap
        val bounds = decoBounds
        if (bitmap != null && bounds != null) {
            // expand clip bounds so the decoration can extend beyond the avatar; from Android P
            // on a clip can only shrink (REPLACE throws), so the parent's clip decides there
            canvas.getClipBounds(newClipBounds)
            // A negative inset grows the rect outward. An inset of 10 turns a 100x100 clip into
            // 120x120, which matches decoSize.
            newClipBounds.inset(-decoInsetOutside, -decoInsetOutside)

            canvas.drawFilter = drawFilter
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                canvas.clipRect(newClipBounds, Region.Op.REPLACE)
            }
            canvas.drawBitmap(bitmap, null, bounds, paint)
        }
    }

    // calculate bounds of Deco drawable
    private fun calculateDecoBounds(): Rect? {
        // Example: 100x80 content with inset 10 gives shortSide 80 and decoSize 100. A 200x100
        // bitmap (ratio 2) then gets bounds 100 wide and 50 high, centered on the content.
        if (decoBitmap != null) {
            val contentWidth = width - paddingLeft - paddingRight
            val contentHeight = height - paddingTop - paddingBottom

            val shortSide = if (contentHeight < contentWidth) contentHeight else contentWidth
            val centerX = paddingLeft + contentWidth / 2
            val centerY = paddingTop + contentHeight / 2

            val decoSize = shortSide + decoInsetOutside * 2


            // dw/dh > 1 if decoBitmap is horizontal
            val whRatio = decoBitmap!!.width.toFloat() / decoBitmap!!.height


            val bounds: Rect

            // The longer bitmap side fills decoSize and the other side shrinks by the ratio.
            // decoSize / 2 is integer division, and the float edges are truncated.
            if (whRatio > 1) {
                val left = centerX - decoSize / 2
                val centerYToDecoTop = decoSize / 2 / whRatio

                bounds = Rect(left, (centerY - centerYToDecoTop).toInt(),
                        left + decoSize, (centerY + centerYToDecoTop).toInt())
            } else {
                val centerXToDecoLeft = decoSize / 2 * whRatio
                val top = centerY - decoSize / 2

                bounds = Rect((centerX - centerXToDecoLeft).toInt(), top,
                        (centerX + centerXToDecoLeft).toInt(), top + decoSize)
            }

            return bounds
        } else {
            return null
        }
    }
}
