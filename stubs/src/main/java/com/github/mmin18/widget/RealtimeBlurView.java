// Stand-in for com.github.mmin18.widget.RealtimeBlurView (realtimeblurview, not served by any registry):
// a view that shows a blurred copy of what the window draws behind it, tinted with an overlay colour.
// Before each frame it draws the window, scaled down, into a bitmap and box-blurs it.
package com.github.mmin18.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

public class RealtimeBlurView extends View {
    /**
     * Fixed at 4 in this stub. The library's view reads the factor from its
     * realtimeDownsampleFactor attribute, which also defaults to 4, and setDownsampleFactor can
     * change it.
     */
    private static final float DOWNSAMPLE = 4f;
    private float blurRadius;
    private int overlayColor;
    private Bitmap bitmap;
    private boolean capturing;
    private final Rect dst = new Rect();
    private final int[] location = new int[2];
    private final int[] rootLocation = new int[2];
    private View root;

    private final ViewTreeObserver.OnPreDrawListener preDraw = () -> {
        capture();
        return true;
    };

    /**
     * Nothing is read from attrs here, so XML can't set the radius or the overlay colour. The
     * library's view reads realtimeBlurRadius and realtimeOverlayColor from XML, with these same
     * defaults.
     */
    public RealtimeBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
        blurRadius = 10 * context.getResources().getDisplayMetrics().density;
        overlayColor = 0xAAFFFFFF;
    }

    public void setBlurRadius(float radius) {
        blurRadius = radius;
        invalidate();
    }

    public void setOverlayColor(int color) {
        overlayColor = color;
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        root = getRootView();
        root.getViewTreeObserver().addOnPreDrawListener(preDraw);
    }

    @Override
    protected void onDetachedFromWindow() {
        root.getViewTreeObserver().removeOnPreDrawListener(preDraw);
        super.onDetachedFromWindow();
    }

    private void capture() {
        int w = Math.max(1, (int) (getWidth() / DOWNSAMPLE));
        int h = Math.max(1, (int) (getHeight() / DOWNSAMPLE));
        if (getWidth() == 0 || getHeight() == 0 || !isShown()) return;
        if (bitmap == null || bitmap.getWidth() != w || bitmap.getHeight() != h) {
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        }
        bitmap.eraseColor(0);
        getLocationInWindow(location);
        root.getLocationInWindow(rootLocation);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(1 / DOWNSAMPLE, 1 / DOWNSAMPLE);
        canvas.translate(rootLocation[0] - location[0], rootLocation[1] - location[1]);
        capturing = true;
        try {
            root.draw(canvas);
        } finally {
            capturing = false;
        }
        boxBlur(bitmap, Math.round(blurRadius / DOWNSAMPLE));
    }

    /** Two horizontal and vertical passes of a box blur of the given radius. */
    private static void boxBlur(Bitmap bitmap, int radius) {
        // This is a plain box blur, unlike the library's view, which blurs with a RenderScript
        // Gaussian blur.
        if (radius < 1) return;
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        int[] out = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 2; pass++) {
            blurLine(pixels, out, w, h, 1, w, radius);
            blurLine(out, pixels, h, w, w, 1, radius);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    private static void blurLine(int[] in, int[] out, int length, int lines, int step, int lineStep, int r) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < length; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - r); k <= Math.min(length - 1, i + r); k++) {
                    int c = in[base + k * step];
                    a += c >>> 24;
                    red += (c >> 16) & 0xFF;
                    g += (c >> 8) & 0xFF;
                    b += c & 0xFF;
                    n++;
                }
                out[base + i * step] = (a / n) << 24 | (red / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Leaves itself out of the capture of the window behind it.
        if (!capturing) super.draw(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBlurredBitmap(canvas, bitmap, overlayColor);
    }

    protected void drawBlurredBitmap(Canvas canvas, Bitmap blurredBitmap, int overlayColor) {
        if (blurredBitmap != null) {
            dst.set(0, 0, getWidth(), getHeight());
            canvas.drawBitmap(blurredBitmap, null, dst, null);
        }
        canvas.drawColor(overlayColor);
    }
}
