/*
 * A SurfaceView that runs the roulette's frame loop on its own thread. Every frame of about 20 ms,
 * it advances the controller with updateState and draws it onto a cleared translucent canvas.
 * Touch down and up are forwarded to the controller's handleTouch. The thread starts in
 * surfaceCreated and stops when surfaceDestroyed clears running, or when isReady reports the
 * activity done, in which case the thread itself calls exitGame. The constructor casts its context
 * to RouletteActivity, so the view must be inflated there.
 */
package com.evteza.GoldenFlower.roulette;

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
 * 大转盘视口，用于绘制。
 */
public class RouletteView extends SurfaceView implements SurfaceHolder.Callback, Runnable {

	/**
	 * Frame period in milliseconds: a frame that took 7 ms sleeps 13 more, and one that took 25 ms
	 * does not sleep.
	 */
	public static final int REFREASH_RATE = 20;
	
	private boolean running;
	private RouletteActivity activity;
	private SurfaceHolder surfaceHolder;
	private Thread drawThread;
	private Canvas canvas;
	private Paint paint;
	
	/**
	 * 构造函数。
	 * <p>
	 * 对该控件进行初始化，将与该控件绑定的surfaceHolder注册Callback事件，这样surfaceCreated()父类回调函数就会被调用。
	 * @param context 上下文
	 * @param attrs 属性
	 */
	public RouletteView(Context context, AttributeSet attrs) {
		super(context, attrs);
		activity = (RouletteActivity) context;
		surfaceHolder = getHolder();
		// 回调本身的Callback事件，开始/结束线程自动执行
		surfaceHolder.addCallback(this);
		setZOrderOnTop(true);
		// Drawing on top with a translucent format lets the layout background show wherever a
		// frame is cleared.
		surfaceHolder.setFormat(PixelFormat.TRANSLUCENT); 
		paint = new Paint();
		paint.setAntiAlias(true);
		setKeepScreenOn(true);
	}
	
	/**
	 * 触笔事件。
	 * <p>
	 * 将按下与抬起事件交给转盘处理。
	 * @param event 触笔事件对象
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			slotButtonEvent(x, y, true);
			break;
		case MotionEvent.ACTION_UP:
			slotButtonEvent(x, y, false);
			break;
		}
		// Consuming every event keeps the gesture's ACTION_UP coming to this view.
		return true;
	}
	
	/**
	 * 大转盘的画图线程。
	 */
	@Override
	public void run () {
		Date startTime;
		long duration;		

		while(running) {
			startTime = new Date();
			// Frames with no controller yet draw nothing but still sleep out the period.
			if (null == activity || null == activity.getController()) {
				// 控制器尚未就绪，本帧不绘制
			}
			else if (true == activity.isReady())
			{
				activity.exitGame();
				running = false;
				break;
			}
			else
			{
				activity.getController().updateState();

				try {
					if (surfaceHolder != null){
						canvas = surfaceHolder.lockCanvas();
						// Clears the previous frame to transparent before the controller draws.
						canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
						activity.getController().draw(canvas, paint);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if(canvas != null)
						surfaceHolder.unlockCanvasAndPost(canvas);
				}
			}
			
			try {
				duration = new Date().getTime() - startTime.getTime();
				Thread.sleep(Math.max(0, REFREASH_RATE - duration));
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 对{@link RouletteLogic}反馈触笔事件。
	 * @param x 触笔事件的横坐标
	 * @param y 触笔事件的纵坐标
	 * @param touchDown 表明该事件是按下事件（{@link MotionEvent#ACTION_DOWN}）还是抬起事件（{@link MotionEvent#ACTION_UP}）
	 */
	public void slotButtonEvent(int x, int y, boolean touchDown) {
		// The value handleTouch returns changes nothing here.
		if (null == activity || true == activity.finishing) {
			// 什么都不做
		} else if (activity.getController().handleTouch(x, y, touchDown)) {
		} else {
		}
	}
	


	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		running = true;
		// Each surface creation starts a new drawing thread.
		drawThread = new Thread(this, "slot Thread!!");
		drawThread.start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		running = false;
	}
}
