/*
 * Gallery that paints a row of page dots along its bottom edge and turns each fling into a single
 * step. draw lets the Gallery paint its items first, then drawDots overlays one bitmap per adapter
 * item, using the other bitmap for the selected position. onFling replaces momentum scrolling with
 * one D-pad key press, which moves the selection by one item.
 */
package cn.solvario.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;
import cn.solvario.sdk.net2.ResourceLoader;

public class DotGallery extends Gallery {

    private Bitmap selectedDot;
    private Bitmap unselectedDot;
    
    public DotGallery(Context context) {
        super(context);
        String bm = "solvario_res/dian_05.png";
        String sm = "solvario_res/dian_03.png";
        unselectedDot = ResourceLoader.loadBitmap(context, bm);
        selectedDot = ResourceLoader.loadBitmap(context, sm);
    }

    /**
     * Requires an adapter to be set. Both bitmaps are spaced by the unselected dot's size.
     * Example: width 300, dot width 10, 3 items and a 10 px gap give left = (300 − 30 − 20) / 2 =
     * 125, so dots are drawn at 125, 145 and 165.
     */
    private void drawDots(Canvas canvas) {
        final int c = getAdapter().getCount();
        if (c > 0 && unselectedDot != null && selectedDot != null) {
            final int dotWidth = unselectedDot.getWidth();
            final int dotHeight = unselectedDot.getHeight();
            final int position = getSelectedItemPosition();
            final int padding = 10;
            int left = (getWidth() - dotWidth * c - padding * (c - 1)) / 2;
            final int top = getHeight() - dotHeight - padding;
            
            for (int i = 0; i < c; i++) {
                if (i != position) {
                    canvas.drawBitmap(unselectedDot, left, top, null);
                } else {
                    canvas.drawBitmap(selectedDot, left, top, null);
                }
                left += dotWidth;
                left += padding;
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        drawDots(canvas);
    }

    @Override
    public boolean onFling(MotionEvent event1, MotionEvent event2,
        float velocityX, float velocityY) {
    	
        int keyCode;
        if (isFlingRight(event1, event2)) {
            keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
        } else {
            keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
        }
        onKeyDown(keyCode, null);
        return true;
    }

    private boolean isFlingRight(MotionEvent event1, MotionEvent event2) {
        float end = event2.getX();
        float begin = event1.getX();
        return end > begin;
    }
}
