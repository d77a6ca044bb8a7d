/*
 * Draws an emoji drawable inside text, scaled to a fixed height and centred on the line's font
 * box. getSize and draw both reach the drawable through getCachedDrawable, which calls
 * getDrawable. getDrawable takes the shared instance from EmojiCache and copies it through its
 * constant state, so setBounds here leaves the cached one untouched.
 */
package com.netease.easybuddy.ui.msg.emoji;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

import java.lang.ref.WeakReference;

class EmojiSpan extends DynamicDrawableSpan {

    private final int resourceId;
    private final Context context;
    private WeakReference<Drawable> drawableRef;
    private final int size;
    private final int lineHeight;
    /**
     * This is the top of the bounds; draw subtracts it again, so it has no net effect on position.
     */
    private int verticalOffset;
    private Drawable drawable;
    private int width;
    private int height;
    private int extraOffset = 0;

    public EmojiSpan(Context context, int resourceId, int size, int lineHeight) {
        super(DynamicDrawableSpan.ALIGN_BASELINE);
        this.context = context;
        this.resourceId = resourceId;
        this.size = size;
        this.height = size;
        this.width = size;
        this.lineHeight = lineHeight;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
            Paint.FontMetricsInt fm) {
        Drawable d = getCachedDrawable();
        Rect rect = d.getBounds();
        // Copies the paint's own metrics so the emoji never changes the line height.
        if (fm != null) {
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            fm.ascent = pfm.ascent;
            fm.descent = pfm.descent;
            fm.top = pfm.top;
            fm.bottom = pfm.bottom;
        }
        return rect.right;
    }

    @Override
    public Drawable getDrawable() {
        if (drawable == null) {
            try {
                drawable = EmojiCache.getInstance().getDrawable(context, resourceId);
                if (drawable != null && drawable.getConstantState() != null) {
                    drawable = drawable.getConstantState().newDrawable(context.getResources());
                }
                if (drawable != null) {
                    height = size;
                    // Integer math keeps the aspect ratio: intrinsic 64x48 at size 36 gives width
                    // 48, and lineHeight 50 gives offset 7 and bounds (0,7,48,43).
                    width = drawable.getIntrinsicWidth() * height / drawable.getIntrinsicHeight();
                    verticalOffset = (lineHeight - height) / 2;
                    drawable.setBounds(0, verticalOffset, width, verticalOffset + height);
                }
            } catch (Exception e) {
                // ignore failures while loading or sizing the drawable
            }
        }
        return drawable;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
            int bottom, Paint paint) {
        Drawable b = getCachedDrawable();
        int save = canvas.save();
        int lineTop = y + paint.getFontMetricsInt().top;

        // The lineTop terms cancel, so this adds half the font box height and reaches its middle.
        lineTop += ((paint.getFontMetricsInt().bottom - paint.getFontMetricsInt().top + lineTop)
                - lineTop) / 2;
        // With y 100, top -40, bottom 10, the middle is 85, the translation is 85-18-7 = 60, and
        // bounds 7..43 land at 67..103.
        canvas.translate(x,
                lineTop - (b.getBounds().bottom - b.getBounds().top) / 2 - verticalOffset
                        + extraOffset);
        b.draw(canvas);
        canvas.restoreToCount(save);
    }

    public Drawable getCachedDrawable() {
        // The drawable field holds a strong reference, so the weak one is refilled only on the
        // first call or after getDrawable gave null.
        if (drawableRef == null || drawableRef.get() == null) {
            drawableRef = new WeakReference<>(getDrawable());
        }
        return drawableRef.get();
    }
}
