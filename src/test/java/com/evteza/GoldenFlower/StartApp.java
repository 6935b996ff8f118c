/*
 * Runs the program from its launcher under StandInRunner and prints what the user would see, until
 * the process calls System.exit. The loop in run steps AppHost every 100 ms and tracks which
 * activity is in front. Once an activity has stayed in front for half a second, it prints that
 * screen's view tree and any extra windows over it. Each newly shown dialog and each new toast is
 * printed once. describe turns a view tree into lines of text, and name and colourOf turn a
 * drawable into an image name through the colour-to-name map that indexImages fills, so that map
 * must be filled before launch.
 */
package com.evteza.GoldenFlower;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zjh.cmge.R;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import stubs.StandInRunner;

/**
 * The start command (README), not a test (its name keeps it out of `mvn -B test`): with the stand-in servers up,
 * the program opens from its launcher under Robolectric, each activity it starts opens in turn (AppHost), and each
 * screen, dialog and toast is printed as it shows (texts, buttons, inputs, images by name), until stopped.
 */
@RunWith(StandInRunner.class)
public class StartApp {
	/** Placeholder art is one solid colour per name: the colour names the image. */
	private final Map<Integer, String> names = new HashMap<Integer, String>();

	/**
	 * Returns only once AppHost.exitStatus() is non-null; until then the loop keeps polling.
	 */
	@Test
	public void run() throws Exception {
		// The map must be filled before any screen is described, or every image would print as a
		// bare hex colour.
		indexImages(RuntimeEnvironment.getApplication());
		AppHost.launch();
		// The front activity as last seen; shownAt and printed belong to it and are reset together
		// whenever it changes.
		Activity shown = null;
		long shownAt = 0;
		boolean printed = false;
		// Number of toasts already printed, so each later increase prints the newest one once.
		int toasts = 0;
		// Dialogs already printed; add returns false for one seen before, which keeps a dialog
		// that stays open from printing again on every pass.
		Set<Dialog> dialogs = new HashSet<Dialog>();
		while (AppHost.exitStatus() == null) {
			AppHost.step();
			Activity front = AppHost.current();
			// Any change of front activity, including to or from null, restarts the 500 ms settle
			// timer.
			if (front != shown) {
				shown = front;
				shownAt = System.currentTimeMillis();
				printed = false;
			}
			// A screen is printed once it has settled, as the user first takes it in.
			if (!printed && shown != null && System.currentTimeMillis() - shownAt > 500) {
				print("screen " + shown.getClass().getSimpleName(), shown.getWindow().getDecorView());
				// Windows of their own over the screens, such as the SDK's float button.
				for (View window : ((ShadowWindowManagerImpl) Shadow.extract(shown.getWindowManager())).getViews())
					if (!window.getClass().getName().endsWith("DecorView") && window.isShown())
						print("window over it", window);
				// Set even when nothing was printed, so a screen is described once each time it
				// comes to the front.
				printed = true;
			}
			// isShowing skips dialogs in the shown list that are no longer open.
			for (Dialog d : ShadowDialog.getShownDialogs())
				if (d.isShowing() && dialogs.add(d))
					print("dialog", d.getWindow().getDecorView());
			// Only the latest toast's text is read, so if two toasts appear within one pass only
			// the second is printed, though the count covers both.
			if (ShadowToast.shownToastCount() > toasts) {
				toasts = ShadowToast.shownToastCount();
				System.out.println("== toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
			}
			// The 100 ms pause sets the polling rate, and with it the resolution of the 500 ms
			// settle check.
			Thread.sleep(100);
		}
		System.out.println("== the process ended: System.exit(" + AppHost.exitStatus() + ")");
	}

	/**
	 * Prints nothing when the tree gave no lines, for example a window whose views are all hidden
	 * or empty.
	 */
	private void print(String title, View root) {
		StringBuilder out = new StringBuilder();
		describe(root, out);
		if (out.length() > 0)
			System.out.print("== " + title + "\n" + out);
	}

	/**
	 * Appends one indented line per visible view that has something to show, depth first in child
	 * order. A view that is not VISIBLE cuts off its whole subtree, because the return comes
	 * before its children are visited.
	 */
	private void describe(View v, StringBuilder out) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		String background = name(v.getBackground());
		if (background != null)
			out.append("  background ").append(background).append('\n');
		// EditText extends TextView, so it must be tested before the TextView branch; an input
		// prints even when empty, with its hint if it has one.
		if (v instanceof EditText)
			out.append("  [input \"").append(((EditText) v).getText()).append("\"")
					.append(((EditText) v).getHint() != null ? " hint \"" + ((EditText) v).getHint() + "\"" : "").append("]\n");
		else if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			out.append(v instanceof Button || v.isClickable() ? "  [button \"" + ((TextView) v).getText() + "\"]\n"
					: "  \"" + ((TextView) v).getText() + "\"\n");
		else if (v instanceof ImageView) {
			// An image view prints only when it has a coloured image or is clickable; a clickable
			// one without a named image still prints as an image button, with its content
			// description if any.
			String image = name(((ImageView) v).getDrawable());
			CharSequence label = v.getContentDescription();
			if (image != null || v.isClickable())
				out.append(v.isClickable() ? "  [image button " : "  image ").append(image == null ? "" : image)
						.append(label == null ? "" : " \"" + label + "\"").append(v.isClickable() ? "]\n" : "\n");
		}
		if (v instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) v;
			for (int i = 0; i < group.getChildCount(); i++) {
				View child = group.getChildAt(i);
				// A pager shows only its current page.
				if (!(group instanceof ViewPager) || child.getLeft() - group.getScrollX() == 0)
					describe(child, out);
			}
		}
	}

	/** The name of the image a drawable shows, by its colour; null for none. */
	private String name(Drawable d) {
		// A null drawable counts as colour 0, whose zero alpha gives null.
		int colour = d == null ? 0 : colourOf(d);
		// Alpha is the top byte, so fully transparent colours and drawables colourOf cannot read
		// mean no image. For the same reason the 0 key that unreadable drawables collect in the
		// index is never looked up.
		if ((colour >>> 24) == 0)
			return null;
		String name = names.get(colour);
		// Unindexed colours print as RGB without alpha: 0xFF336699 gives "#336699".
		return name != null ? name : String.format("#%06X", colour & 0xFFFFFF);
	}

	/** The colour at the middle of a drawable's image (of the image a scaled copy was made from). */
	private static int colourOf(Drawable d) {
		// getCurrent resolves state-list and similar container drawables to the one in use now.
		d = d.getCurrent();
		if (d instanceof ColorDrawable)
			return ((ColorDrawable) d).getColor();
		Bitmap b = d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
		// Follows a scaled copy back through each bitmap it was created from, so a resized image
		// still gives the colour of the source the index read.
		while (b != null && shadowOf(b).getCreatedFromBitmap() != null)
			b = shadowOf(b).getCreatedFromBitmap();
		// Other drawable types, and bitmap drawables holding no bitmap, give 0.
		return b == null ? 0 : b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
	}

	/**
	 * Keys are centre colours; images that share a colour have their names joined with '|', such
	 * as "a|b", so the printout shows every candidate.
	 */
	private void indexImages(Context context) throws Exception {
		// The generated drawable ids are static int fields, hence getInt(null).
		for (Field f : R.drawable.class.getFields()) {
			names.merge(colourOf(context.getResources().getDrawable(f.getInt(null))), f.getName(), (a, b) -> a + "|" + b);
		}
		// Asset images under solvario_res are indexed by their path; files BitmapFactory cannot
		// decode give null and are skipped.
		for (String file : context.getAssets().list("solvario_res")) {
			InputStream in = context.getAssets().open("solvario_res/" + file);
			Bitmap b = BitmapFactory.decodeStream(in);
			in.close();
			if (b != null)
				names.merge(b.getPixel(b.getWidth() / 2, b.getHeight() / 2), "solvario_res/" + file, (x, y) -> x + "|" + y);
		}
	}
}
