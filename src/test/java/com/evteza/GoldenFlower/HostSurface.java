/*
 * Gives every SurfaceView a bitmap-backed surface whose life follows its window.
 * onAttachedToWindow sizes the surface to the display and fires surfaceCreated and then
 * surfaceChanged. onDetachedFromWindow or endProcess fire surfaceDestroyed, once only. Each
 * lockCanvas hands out a fresh bitmap canvas, and unlockCanvasAndPost keeps the last one so that
 * texts can list what that frame drew. The static shown set links the live surfaces to endProcess.
 */
package com.evteza.GoldenFlower;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.evteza.GoldenFlower.game.ScreenScaler;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The host's part for a SurfaceView (robolectric.properties names it): as Android does, the view gets a surface,
 * of the screen's size, once its window shows it (surfaceCreated) and loses it when it leaves the window or its
 * process ends (surfaceDestroyed); here the surface is a bitmap, and the texts of the last frame posted to it can
 * be read. Touches come as the user's, at the design screen's points scaled to this screen.
 */
@Implements(SurfaceView.class)
public class HostSurface extends ShadowSurfaceView {
	@RealObject
	private SurfaceView view;
	/**
	 * Shared by getHolder and the attach and detach paths; a width of zero is the flag that no
	 * surface exists.
	 */
	private final Surface surface = new Surface();
	/** The views that have a surface. */
	private static final Set<HostSurface> shown = ConcurrentHashMap.newKeySet();

	@ForType(SurfaceView.class)
	interface SurfaceViewReflector {
		@Direct
		void onDetachedFromWindow();
	}

	private static final class Surface extends FakeSurfaceHolder {
		/**
		 * Volatile so that a thread drawing on the surface sees the size and posted frame set by
		 * the thread attaching or detaching the view.
		 */
		volatile int width;
		volatile int height;
		volatile Canvas posted;

		/** A new frame each time, so that each posted frame holds only its own drawing. */
		@Override
		public Canvas lockCanvas() {
			// A width of 0 means the surface does not exist, either before attach or after
			// destroy, and then no canvas is handed out.
			return width == 0 ? null : new Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			posted = canvas;
		}
	}

	/** The texts of the last frame drawn on the view's surface, in the order drawn ("" before the first frame). */
	public static String texts(SurfaceView view) {
		Canvas frame = ((HostSurface) Shadow.extract(view)).surface.posted;
		StringBuilder texts = new StringBuilder();
		ShadowCanvas drawn = frame == null ? null : Shadow.extract(frame);
		// Each text is followed by '|', so a frame that draws A and then B reads "A|B|"; a null
		// frame leaves the loop at once.
		for (int i = 0; frame != null && i < drawn.getTextHistoryCount(); i++)
			texts.append(drawn.getDrawnTextEvent(i).text).append('|');
		return texts.toString();
	}

	/** A touch of the user on the view (down or up) at a point of the 800 x 480 design screen the games draw on. */
	public static void touch(SurfaceView view, int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		// Coordinates pass through ScreenScaler before dispatch, so a test names the same design
		// point on any screen size.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, ScreenScaler.toPixelX(x), ScreenScaler.toPixelY(y), 0));
	}

	/** A tap: down and up at one point. */
	public static void tap(SurfaceView view, int x, int y) {
		touch(view, MotionEvent.ACTION_DOWN, x, y);
		touch(view, MotionEvent.ACTION_UP, x, y);
	}

	@Override
	@Implementation
	protected SurfaceHolder getHolder() {
		return surface;
	}

	@Override
	@Implementation
	protected void onAttachedToWindow() {
		DisplayMetrics screen = view.getResources().getDisplayMetrics();
		// Height is set before width because width is what lockCanvas checks: once a drawing
		// thread sees a non-zero width, the height is already in place.
		surface.height = screen.heightPixels;
		surface.width = screen.widthPixels;
		shown.add(this);
		for (SurfaceHolder.Callback c : surface.getCallbacks()) {
			c.surfaceCreated(surface);
			// For each callback, surfaceChanged follows surfaceCreated, with the holder's
			// requested format and the screen's size.
			c.surfaceChanged(surface, surface.getRequestedFormat(), screen.widthPixels, screen.heightPixels);
		}
	}

	@Implementation
	protected void onDetachedFromWindow() {
		// The surface is destroyed before the framework's detach runs, so callbacks get
		// surfaceDestroyed while the view is still mid-detach.
		destroy();
		reflector(SurfaceViewReflector.class, view).onDetachedFromWindow();
	}

	private void destroy() {
		shown.remove(this);
		// The width check keeps destroy to one run: a surface already destroyed by endProcess gets
		// no second surfaceDestroyed when its view later detaches.
		if (surface.width != 0) {
			surface.width = 0;
			for (SurfaceHolder.Callback c : surface.getCallbacks())
				c.surfaceDestroyed(surface);
		}
	}

	/** The process has ended: each surface that its windows still show is destroyed with them. */
	static void endProcess() {
		// destroy removes each entry while this loop runs over the concurrent key set, which does
		// not throw as a plain HashSet would.
		for (HostSurface s : shown)
			s.destroy();
	}
}
