/*
 * Builds the shared shape of the account-security pages: a title bar with a back image, over a
 * scrolling column that subclasses fill through addText, addButton and addPhoneForm. Every button
 * and the back image use this view as their click listener. onClick hands each click to the
 * hosting context, which must implement View.OnClickListener and tells the clicks apart by view
 * id. buildLayout has to run before any add method, because they all append to contentLayout.
 */
package cn.solvario.ui;

import android.content.Context;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.solvario.sdk.net2.CommonUtil;
import cn.solvario.sdk.net2.DensityUtil;
import cn.solvario.sdk.net2.GradientHelper;

/**
 * A page of the account-security screen: a title bar whose back button (id 15) and every button of
 * the page report their clicks to the activity, which dispatches them by id. The phone pages hold
 * a phone field, a code button and a code field.
 */
public abstract class FormBaseView extends LinearLayout implements View.OnClickListener {
	/**
	 * The scrolling column that all add methods append to; it is null until buildLayout runs.
	 */
	protected LinearLayout contentLayout;
	/**
	 * phoneField, codeField and codeButton stay null on pages that never call addPhoneForm.
	 */
	public EditText phoneField;
	public EditText codeField;
	protected Button codeButton;

	public FormBaseView(Context context) {
		super(context);
	}

	protected void buildLayout(Context context) {
		setOrientation(VERTICAL);
		setBackgroundColor(0xffefefef);
		LinearLayout titleBar = new LinearLayout(context);
		titleBar.setGravity(Gravity.CENTER_VERTICAL);
		titleBar.setBackgroundColor(0xfffcfcfc);
		int pad = DensityUtil.dip2px(context, 10);
		titleBar.setPadding(pad, pad, pad, pad);
		ImageView back = new ImageView(context);
		back.setImageDrawable(CommonUtil.createImageSelector(context, "fanhui2_03.png", "fanhui_03.png"));
		back.setId(15);
		back.setOnClickListener(this);
		titleBar.addView(back);
		addView(titleBar, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		ScrollView scroll = new ScrollView(context);
		contentLayout = new LinearLayout(context);
		contentLayout.setOrientation(VERTICAL);
		contentLayout.setPadding(pad, pad, pad, pad);
		scroll.addView(contentLayout);
		// After the wrap-content title bar, a MATCH_PARENT height lets the scroll view take the
		// rest of the screen.
		addView(scroll, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	protected TextView addText(String text, int size) {
		TextView view = new TextView(getContext());
		view.setText(text);
		view.setTextSize(size);
		view.setTextColor(0xff525252);
		view.setPadding(0, DensityUtil.dip2px(getContext(), 8), 0, 0);
		contentLayout.addView(view);
		return view;
	}

	protected Button addButton(String text, int id) {
		Button button = new Button(getContext());
		button.setText(text);
		button.setTextColor(0xffffffff);
		button.setId(id);
		button.setOnClickListener(this);
		button.setBackgroundDrawable(CommonUtil.createStateDrawable(getContext(), 0xffff7e00, 0xffe27000, 7));
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.topMargin = DensityUtil.dip2px(getContext(), 10);
		contentLayout.addView(button, params);
		return button;
	}

	private EditText addField(LinearLayout row, String hint, int maxLength) {
		EditText field = new EditText(getContext());
		field.setHint(hint);
		field.setSingleLine();
		// Input type 2 is the number class, so the keyboard shows digits.
		field.setInputType(2);
		// The filter caps the length; addPhoneForm passes 11 for the phone and 6 for the code.
		field.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
		field.setBackgroundDrawable(GradientHelper.createGradient(-328966, 7, 0));
		// Width 0 with weight 1 lets the field take whatever row width is left beside the code
		// button.
		row.addView(field, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		return field;
	}

	/** The phone row with its code button, the code row and the submit button. */
	protected void addPhoneForm(String title, int codeButtonId, int submitId, String submitText) {
		addText(title, 20);
		LinearLayout phoneRow = new LinearLayout(getContext());
		phoneRow.setGravity(Gravity.CENTER_VERTICAL);
		contentLayout.addView(phoneRow);
		phoneField = addField(phoneRow, "请输入手机号", 11);
		codeButton = new Button(getContext());
		codeButton.setText("获取验证码");
		codeButton.setId(codeButtonId);
		codeButton.setOnClickListener(this);
		phoneRow.addView(codeButton);
		LinearLayout codeRow = new LinearLayout(getContext());
		contentLayout.addView(codeRow);
		codeField = addField(codeRow, "请输入短信验证码", 6);
		addButton(submitText, submitId);
	}

	/**
	 * The cast throws ClassCastException if the hosting context does not implement
	 * View.OnClickListener.
	 */
	public void onClick(View v) {
		((View.OnClickListener) getContext()).onClick(v);
	}

	public void setControlsEnabled(boolean enabled) {
		// Only the phone field is checked, because codeButton is set in the same addPhoneForm
		// call, so both are null or both are set.
		if (phoneField != null) {
			phoneField.setEnabled(enabled);
			// The code field is left as it is, so a code can still be typed while these are off.
			codeButton.setEnabled(enabled);
		}
	}

	public void setCodeButtonText(String text) {
		if (codeButton != null)
			codeButton.setText(text);
	}

	public void setHintText(String text) {
		if (codeField != null)
			codeField.setHint(text);
	}
}
