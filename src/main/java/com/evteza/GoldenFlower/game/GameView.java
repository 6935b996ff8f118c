package com.evteza.GoldenFlower.game;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.Date;

/**
 * A translucent SurfaceView drawn on top of the layout by its own thread, at a frame interval of
 * about 20 ms.
 */
public class GameView extends SurfaceView implements SurfaceHolder.Callback,
		Runnable {

	// Freq to refresh 50 frames per sec
	public static final int REFREASH_RATE = 20;

	// Reference to main activity and game thread
	private GameActivity activity;
	private Thread gameThread;

	// Surface holder, paint obj and canvas
	private SurfaceHolder surfaceHolder;

	private Paint paint;
	private Canvas canvas;

	// Thread control
	private volatile boolean running;

	public GameHandler gameHandle;

	public GameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.activity = (GameActivity) context;
		this.surfaceHolder = getHolder();
		this.surfaceHolder.addCallback(this);

		setZOrderOnTop(true);
		this.surfaceHolder.setFormat(PixelFormat.TRANSLUCENT);

		this.paint = new Paint();
		this.paint.setAntiAlias(true);
		setKeepScreenOn(true);
	}

	public void gameButtonEvent(int xi, int yi, boolean dowm) {
		// Touches are ignored after exit has started. A true result from onTouch simply ends the
		// method.
		if (this.activity == null || this.activity.isFinished
				|| this.activity.getGameController().onTouch(xi, yi, dowm)) {
			return;
		}

	}

	// MOVE EVENT
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		int x = (int) event.getX();
		int y = (int) event.getY();

		// button
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			gameButtonEvent(x, y, true);
			break;

		case MotionEvent.ACTION_UP:
			gameButtonEvent(x, y, false);
			break;
		case MotionEvent.ACTION_MOVE:
			break;

		}

		// Always consumes the event so that UP arrives after DOWN.
		return true;
	}

	// ---------------------------------------------------------------------------
	// PUBLIC VOID RUN()
	// Run game
	// ---------------------------------------------------------------------------
	@Override
	public void run() {

		// Main game loop
		while (running) {
			// Get current time
			Date d = new Date();

			// Update and draw screen
			if (activity != null && activity.getGameController() != null) {
				// Exit is performed on the game thread once the activity is ready, and the loop
				// stops afterwards.
				if (true == activity.isReadyToExit()) {
					activity.exitToLobby();
					running = false;
					break;
				}
				activity.getGameController().pause();
				try {
					if (surfaceHolder != null) {
						canvas = surfaceHolder.lockCanvas();
						// Clears to transparent each frame so the layout background shows through.
						canvas.drawColor(0, PorterDuff.Mode.CLEAR);
						activity.getGameController().draw(canvas, paint);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// The canvas field keeps the last frame's value, so a failed lockCanvas here
					// may still hold an older canvas.
					if (canvas != null) {
						surfaceHolder.unlockCanvasAndPost(canvas);
					}
				}
			}

			// Keep loop constant
			try {
				// Sleeps for the rest of the 20 ms frame; e.g. a 7 ms frame sleeps 13 ms, and a
				// frame over 20 ms sleeps 0 ms.
				Thread.sleep(Math.max(0,
						(REFREASH_RATE - ((new Date()).getTime() - d.getTime()))));
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	// ---------------------------------------------------------------------------
	// PUBLIC VOID SURFACECHANGED(SURFACEHOLDER SH, INT FORMAT, INT W, INT H)
	//
	// Required method but not used for now
	// ---------------------------------------------------------------------------
	@Override
	public void surfaceChanged(SurfaceHolder sh, int format, int w, int h) {
	}

	// ---------------------------------------------------------------------------
	// PUBLIC VOID SURFACECREATED(SURFACEHOLDER SH)
	//
	// Called when surface is created, set the running flag and create thread
	// ---------------------------------------------------------------------------
	@Override
	public void surfaceCreated(SurfaceHolder sh) {
		this.gameHandle = new GameHandler(this);

		// A new thread is started on every surface creation; the old thread ends once running is
		// false.
		this.running = true;
		this.gameThread = new Thread(this, "game Thread!!");
		this.gameThread.start();
	}

	// ---------------------------------------------------------------------------
	// PUBLIC VOID SURFACEDESTROYED(SURFACEHOLDER HOLDER)
	//
	// Called when surface is destroyed, shut down thread
	// ---------------------------------------------------------------------------
	@Override
	public void surfaceDestroyed(SurfaceHolder sh) {
		// Clears the flag and waits for the thread to finish its current frame.
		this.running = false;
		if (this.gameThread != null) {
			try {
				this.gameThread.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}
}
