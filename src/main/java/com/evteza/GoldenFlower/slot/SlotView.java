/*
 * Draws the slot game on a translucent surface kept above the window, using a thread started each
 * time the surface is created. Each pass of the loop asks the controller to update, clears the
 * canvas to transparent, lets the controller draw, then sleeps out the rest of a 20 ms frame. The
 * loop ends when the surface is destroyed or when the activity reports isReady; in the second case
 * this render thread itself calls exitGame. Touch down and up events are passed to the controller
 * as pressed and released.
 */
package com.evteza.GoldenFlower.slot;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.Date;

/**
 * 老虎机绘制View
 **/
public class SlotView extends SurfaceView implements SurfaceHolder.Callback, Runnable {

    /**
     * Frame period in milliseconds used by the sleep in run, which gives about 50 frames per
     * second.
     */
    public static final int REFREASH_RATE = 20;

    private SlotActivity activity = null;
    private SurfaceHolder surfaceHolder;
    private Paint paint = null;
    private Thread renderThread = null;
    private Canvas canvas = null;
    private boolean running = false;

    public SlotView(final Context context, final AttributeSet attributes) {
        super(context, attributes);
        activity = (SlotActivity) context;
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
        // Placing the surface on top with a translucent format lets the activity's background show
        // through wherever a frame is left clear.
        setZOrderOnTop(true);
        surfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
        paint = new Paint();
        paint.setAntiAlias(true);
        setKeepScreenOn(true);
    }

    @Override
    public void surfaceChanged(final SurfaceHolder holder, final int format, final int width, final int height) {
    }

    @Override
    public void surfaceCreated(final SurfaceHolder holder) {
        // The render thread reads running on every pass and stops after its current frame once
        // surfaceDestroyed clears it.
        running = true;
        renderThread = new Thread(this, "slot Thread!!");
        renderThread.start();
    }

    @Override
    public void surfaceDestroyed(final SurfaceHolder holder) {
        running = false;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();

        switch (event.getAction()) {
            // down the button press
            case MotionEvent.ACTION_DOWN: {
                slotButtonEvent(x, y, true);
                break;
            }
            // bring up the button press
            case MotionEvent.ACTION_UP: {
                slotButtonEvent(x, y, false);
                break;
            }
        }
        // Every touch is consumed, including moves, which are not forwarded.
        return true;
    }

    @Override
    public void run() {
        Date startTime = null;
        Date endTime = null;
        while (running) {
            startTime = new Date();
            if ((activity != null) && (activity.getRouletteController() != null)) {
                // leave once the activity is ready to exit
                if (true == activity.isReady()) {
                    // exit this game
                    activity.exitGame();
                    running = false;
                    return;
                } else {
                    // update the graphics objects
                    activity.getRouletteController().update();
                    // draw the graphics objects
                    try {
                        if (surfaceHolder != null) {
                            canvas = surfaceHolder.lockCanvas();
                            // Clearing with CLEAR mode resets every pixel to transparent, so
                            // nothing from the previous frame remains.
                            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                            activity.getRouletteController().draw(canvas, paint);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    } finally {
                        // release the canvas
                        if (canvas != null) {
                            surfaceHolder.unlockCanvasAndPost(canvas);
                        }
                    }
                }
            }
            try {
                endTime = new Date();
                long temp = endTime.getTime() - startTime.getTime();
                // Sleeps out the rest of the frame: a pass of 7 ms sleeps 13 ms, and a pass of 20
                // ms or more sleeps 0.
                temp = Math.max(0, REFREASH_RATE - temp);
                Thread.sleep(temp);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public void slotButtonEvent(final int x, final int y, final boolean touch) {
        // Touches are ignored once the activity is finishing, and the result of onTouch is not
        // used.
        if ((activity != null) && !activity.finishing) {
            // press the button
            if (activity.getRouletteController().onTouch(x, y, touch)) {
                // just bypass
            }
        }
    }
}
