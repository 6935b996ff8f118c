/*
 * Replaces Robolectric's legacy Canvas shadow so that a bitmap lying wholly left or right of the
 * target bitmap is skipped instead of reaching the legacy copy. The Picker hands Robolectric this
 * class in legacy graphics mode and the native canvas shadow otherwise.
 */
package com.evteza.GoldenFlower;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.GraphicsShadowPicker;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowNativeCanvas;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part for a canvas over a bitmap (robolectric.properties names it): as on a device, a bitmap drawn wholly
 * beside the canvas's bitmap leaves it as it was (Robolectric's legacy canvas copies a negative length and throws).
 * It stands in for the legacy canvas only: under native graphics the canvas is Robolectric's native one.
 */
@Implements(value = Canvas.class, shadowPicker = HostCanvas.Picker.class)
public class HostCanvas extends ShadowLegacyCanvas {
	public static class Picker extends GraphicsShadowPicker<Object> {
		public Picker() {
			super(HostCanvas.class, ShadowNativeCanvas.class);
		}
	}

	@Override
	@Implementation
	protected void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
		// targetBitmap is a private field of the legacy shadow, read by reflection; it is null for
		// a canvas without a bitmap, and then the draw passes straight through.
		Bitmap target = ReflectionHelpers.getField(this, "targetBitmap");
		// Only the horizontal span is compared: on a target 800 wide, a 100-wide bitmap at left
		// -150 ends at -50 and is skipped, one at 900 is skipped, and one at -50 overlaps and is
		// drawn.
		if (target == null || (int) left <= target.getWidth() && (int) left + bitmap.getWidth() >= 0)
			super.drawBitmap(bitmap, left, top, paint);
	}
}
