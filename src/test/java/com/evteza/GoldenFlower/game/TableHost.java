package com.evteza.GoldenFlower.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.evteza.GoldenFlower.AppHost;

import java.util.ArrayList;
import java.util.List;
import com.evteza.GoldenFlower.LobbiesActivity;
import com.evteza.GoldenFlower.LobbyRooms;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The host's part for the card table: a SurfaceView gets its surface while it is attached to a shown window, as on a
 * device (a bitmap of the view's size to draw on), and a user's taps land on the window at the table's 800×480
 * design coordinates as the screen scales them.
 */
public final class TableHost {
	/** A surface for each SurfaceView: created when the view is attached to its window, destroyed when detached. */
	@Implements(SurfaceView.class)
	public static class Surface extends ShadowSurfaceView {
		@RealObject
		SurfaceView view;
		private final Holder holder = new Holder();
		private boolean hooked;

		@Implementation
		protected SurfaceHolder getHolder() {
			if (!hooked) {
				hooked = true;
				view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
					public void onViewAttachedToWindow(View v) {
						for (SurfaceHolder.Callback c : holder.getCallbacks().toArray(new SurfaceHolder.Callback[0]))
							c.surfaceCreated(holder);
					}

					public void onViewDetachedFromWindow(View v) {
						for (SurfaceHolder.Callback c : holder.getCallbacks().toArray(new SurfaceHolder.Callback[0]))
							c.surfaceDestroyed(holder);
					}
				});
			}
			return holder;
		}

		final class Holder extends FakeSurfaceHolder {
			private Bitmap pixels;

			/** The surface's pixels, as a frame that also keeps the texts drawn on it. */
			@Override
			public Canvas lockCanvas() {
				int w = Math.max(1, view.getWidth()), h = Math.max(1, view.getHeight());
				if (pixels == null || pixels.getWidth() != w || pixels.getHeight() != h)
					pixels = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
				return new Frame(pixels);
			}

			@Override
			public void unlockCanvasAndPost(Canvas canvas) {
				last = canvas;
				frames++;
			}

			@Override
			public Rect getSurfaceFrame() {
				return new Rect(0, 0, view.getWidth(), view.getHeight());
			}
		}
	}

	/** A frame of the surface: its pixels and the texts drawn on it. */
	static final class Frame extends Canvas {
		final List<String> texts = new ArrayList<String>();

		Frame(Bitmap pixels) {
			super(pixels);
		}

		@Override
		public void drawText(String text, float x, float y, Paint paint) {
			texts.add(text);
			super.drawText(text, x, y, paint);
		}
	}

	/** Frames drawn on the table's surface so far, and the last one. */
	static volatile int frames;
	static volatile Canvas last;

	/** True when the last frame drew this text (a text in a bubble may take two lines). */
	static boolean shows(String text) {
		return String.join("", ((Frame) last).texts).contains(text);
	}

	/** The user enters a room of the lobby (page, room slot id), and the table shows once it is loaded. */
	static GameActivity enter(LobbiesActivity lobby, int page, int slot) {
		// The table's music loops; a clip as long as the test keeps Robolectric's looping player, whose work doubles
		// with each loop, from stalling the main thread after some twenty loops.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		LobbyRooms.click(lobby, page, slot);
		GameActivity game = AppHost.await(GameActivity.class);
		AppHost.waitUntil(() -> game.getGameController().getState() != GameState2.STATE_LOADING);
		return game;
	}

	/** A tap at the table's design coordinates (800×480), as the screen scales them. */
	static void tap(GameActivity game, int x, int y) {
		long t = SystemClock.uptimeMillis();
		View window = game.getWindow().getDecorView();
		int[] at = new int[2];
		game.findViewById(com.zjh.cmge.R.id.sv_gameView).getLocationInWindow(at);
		float px = at[0] + ScreenScaler.toPixelX(x), py = at[1] + ScreenScaler.toPixelY(y);
		window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, px, py, 0));
		window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, px, py, 0));
		AppHost.step();
	}
}
