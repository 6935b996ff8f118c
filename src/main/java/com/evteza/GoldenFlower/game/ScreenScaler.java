/*
 * Maps an 800x480 design layout onto the real display. The constructor sets two static scale
 * factors from the screen size, static helpers scale single coordinates, and the draw methods
 * scale positions before drawing. They skip the scaling when both factors are exactly 1. The
 * factors are static and shared, so an instance must be built before any layout code converts
 * rectangles to pixels, or those conversions use 1.
 */
package com.evteza.GoldenFlower.game;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;

/**
 * 处理不同分辨率下界面图片的播放适配
 */
public final class ScreenScaler {
    public static float widthScale = 1;
    public static float heightScale = 1;
    private boolean unscaled = false;
    private Rect scaledRect;

    public ScreenScaler(Activity context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        // A zero dimension keeps the earlier factors, initially 1; a 1280x720 screen gives 1.6 and
        // 1.5.
        if (width != 0 && height != 0) {
            widthScale = ((float) width) / 800F;
            heightScale = ((float) height) / 480F;
        }

        // The comparison is exact, so only a factor pair of exactly 1 takes the unscaled path.
        if (widthScale == 1.0F && heightScale == 1.0F)
            unscaled = true;

        scaledRect = new Rect();
    }

    /**
     * Scales the given value by the width factor, not the height factor.
     */
    public static int scaleByWidth(int height) {
        return (int) (widthScale * height);
    }

    public static int toPixelX(int x) {
        return (int) (x * widthScale);
    }

    public static int toPixelY(int y) {
        return (int) (y * heightScale);
    }

    /**
     * Only the position is scaled; the bitmap is drawn at its own pixel size.
     */
    public final void drawBitmap(Bitmap bitmap, float left, float top, Canvas canvas, Paint paint) {
        if (bitmap != null) {
            if (unscaled)
                canvas.drawBitmap(bitmap, left, top, paint);
            else
                canvas.drawBitmap(bitmap, (int) (widthScale * left), (int) (heightScale * top), paint);
        }
    }

    public final void drawBitmapRect(Bitmap bitmap, Rect src, Rect dst, Canvas canvas, Paint paint) {
        if (bitmap != null) {
            if (unscaled)
                canvas.drawBitmap(bitmap, src, dst, paint);
            else {
                // Each edge and size is truncated separately: dst 10 to 20 at factor 1.5 gives
                // left 15 and width 15, so 15 to 30.
                int left = (int) (dst.left * widthScale);
                int top = (int) (dst.top * heightScale);
                int width = (int) (dst.width() * widthScale);
                int height = (int) (dst.height() * heightScale);

                // The same Rect instance is reused by every call.
                scaledRect.set(left, top, width + left, height + top);
                canvas.drawBitmap(bitmap, src, scaledRect, paint);
            }
        }
    }

    /**
     * Text positions scale like bitmaps, but the Paint's text size is left unchanged.
     */
    public final void drawText(String text, float left, float top, Canvas canvas, Paint paint) {
        if (text != null) {
            if (unscaled)
                canvas.drawText(text, left, top, paint);
            else
                canvas.drawText(text, (int) (widthScale * left), (int) (heightScale * top), paint);
        }
    }

    public final boolean isUnscaled() {
        return unscaled;
    }

}
