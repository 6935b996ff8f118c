/*
 * Builds one list row in code: an icon on the left, a weighted column holding a name line, a size
 * line and a star rating, and an action label on the right. The constructor calls buildLayout once
 * and adds its result as the only child. buildLayout is also where every child view field is
 * assigned, so the setters below work only after construction. The row background is a state-list
 * drawable that pairs a rounded gradient with an image loaded from bundled resources.
 */
package cn.solvario.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solvario.sdk.net2.DensityUtil;
import cn.solvario.sdk.net2.ResourceLoader;

public class AccountItemView extends LinearLayout
{

	TextView nameView;

	TextView sizeView;

	/**
	 * Public so callers can set the label's text and click handling directly; buildLayout gives it
	 * neither.
	 */
	public TextView actionView;

	ImageView iconView;

	/**
	 * buildLayout reads this field for every child it creates, so the constructor must set it
	 * before calling buildLayout.
	 */
	Context context;

	/**
	 * Despite the name, this holds the star rating view that setProgress writes to.
	 */
	StarRatingView progressBar;

	public AccountItemView(Context c)
	{
		super(c);
		// Must come before buildLayout; swapping these two lines would hand null to every child
		// view constructor.
		this.context = c;
		// The built row, not this outer layout, carries the padding and the state background.
		addView(buildLayout(), -1, -2);
	}

	/**
	 * The first two states use the supplied drawable. The third state loads the named file from
	 * solvario_res/. A StateListDrawable uses the first state that matches, so the order of these
	 * entries decides which background wins.
	 */
	public StateListDrawable buildStateDrawable(Context context, Drawable selected, String name) {
		StateListDrawable background = new StateListDrawable();
		background.addState(new int[] { 16842919 }, selected);
		background.addState(new int[] { 16842913 }, selected);
		// The solvario_res/ prefix is added here, so callers pass only a file name, as buildLayout
		// does with bg_pgamebg.png.
		background.addState(new int[] { 16842910 }, ResourceLoader.loadDrawable(context, "solvario_res/" + name));
		return background;
	}

	public View buildLayout()
	{
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		// The left inset (13) is larger than the other three (10), each passed through
		// DensityUtil.dip2px.
		layout.setPadding(DensityUtil.dip2px(context, 13), DensityUtil.dip2px(context, 10), DensityUtil.dip2px(context, 10), DensityUtil.dip2px(context, 10));

		// Three-color top-to-bottom gradient that becomes the drawable for the first two listed
		// states.
		GradientDrawable g = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { -15358225, -12011278, -9713672 });
		float r = DensityUtil.dip2px(context, 2);
		// setCornerRadii takes eight values, an x and a y radius for each of the four corners, so
		// repeating r rounds all corners equally.
		g.setCornerRadii(new float[] { r, r, r, r, r, r, r, r });
		layout.setBackgroundDrawable(buildStateDrawable(context, g, "bg_pgamebg.png"));

		iconView = new ImageView(context);
		iconView.setId(35);
		LinearLayout.LayoutParams iconViewParams = new LinearLayout.LayoutParams(-2, -2);
		layout.addView(iconView, iconViewParams);

		LinearLayout miscLayout = new LinearLayout(context);
		miscLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams miscLayoutParams = new LinearLayout.LayoutParams(-1, -2);
		miscLayoutParams.rightMargin = DensityUtil.dip2px(context, 5);
		miscLayoutParams.leftMargin = DensityUtil.dip2px(context, 5);
		// Weight 1 gives this column the width left over after the icon and action label, so a
		// long name is ellipsized instead of pushing the action label off the row.
		miscLayoutParams.weight = 1.0F;
		layout.addView(miscLayout, miscLayoutParams);

		nameView = new TextView(context);
		nameView.setSingleLine();
		nameView.setEllipsize(TextUtils.TruncateAt.END);
		nameView.setTextSize(16.0F);
		nameView.setTextColor(-16777216);
		LinearLayout.LayoutParams nameViewParams = new LinearLayout.LayoutParams(-2, -2);
		miscLayout.addView(nameView, nameViewParams);

		sizeView = new TextView(context);
		sizeView.setTextSize(14.0F);
		sizeView.setTextColor(-7829368);
		sizeView.setBackgroundDrawable(null);
		LinearLayout.LayoutParams sizeViewParams = new LinearLayout.LayoutParams(-2, -2);
		miscLayout.addView(sizeView, sizeViewParams);

		progressBar = new StarRatingView(context);
		// Starts at 5 until setProgress supplies another value.
		progressBar.setRating(5);
		LinearLayout.LayoutParams ratingParams = new LinearLayout.LayoutParams(-2, -2);
		miscLayout.addView(progressBar, ratingParams);

		// Added after the weighted column so it sits at the right edge of the row.
		actionView = new TextView(context);
		actionView.setTextColor(Color.WHITE);
		actionView.setPadding(DensityUtil.dip2px(context, 10), DensityUtil.dip2px(context, 5), DensityUtil.dip2px(context, 10), DensityUtil.dip2px(context, 5));
		actionView.setTextSize(16.0F);
		LinearLayout.LayoutParams actionParams = new LinearLayout.LayoutParams(-2, -2);
		layout.addView(actionView, actionParams);

		return layout;
	}

	public void setProgress(int progress)
	{
		// The value is forwarded unchanged to the star rating.
		progressBar.setRating(progress);
	}

	public void setIconBackground(Drawable drawable)
	{
		iconView.setBackgroundDrawable(drawable);
	}

	public void setName(String name)
	{
		nameView.setText(name);
	}

	public void setSize(String s, String s2)
	{
		// Joins the parts with two spaces and appends M, so setSize("v1.2", "15.3") shows "v1.2
		// 15.3M"; a null part appears as the text null.
		sizeView.setText(s + "  " + s2 + "M");
	}


}
