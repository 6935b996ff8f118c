/*
 * Scales dp and sp by the display density and rounds to the nearest pixel by adding 0.5 before
 * truncating: 3 dp at density 1.5 is 4.5, which gives 5.
 */
package cn.solvario.sdk.net2;

import android.content.Context;

/**
 * Converts the layout sizes written in dp (and sp) into pixels of this screen.
 */
public class DensityUtil {
	public static int dip2px(Context context, int dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int spToPx(Context context, int sp) {
		return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
	}
}
