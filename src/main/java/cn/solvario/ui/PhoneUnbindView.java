/*
 * Builds, entirely in code, a form for removing the phone binding from the logged-in account. The
 * form has a title, a dashed divider, a binding-info line, a fixed notice, a read-only phone
 * field, a six-digit SMS code field with a request-code button, a hint line and two action
 * buttons. Account data is read once from CmgeAppService.currentAccount while the layout is built;
 * with no account, name and token become empty and a toast asks the user to log in again. All
 * three buttons send clicks to this view through setOnClickListener(this), each with its own fixed
 * id. The overrides at the end let the base form change the code button's text and enabled look
 * and set the hint line.
 */
package cn.solvario.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.solvario.sdk.CmgeAppService;
import cn.solvario.sdk.net2.CommonUtil;
import cn.solvario.sdk.net2.DensityUtil;
import cn.solvario.sdk.net2.GradientHelper;
import cn.solvario.sdk.net2.ResourceLoader;

public class PhoneUnbindView extends FormBaseView
{


	/**
	 * Raw pixel size of the display, read while building; only the smaller of the two is used, as
	 * the width of the input block.
	 */
	protected int screenWidth;
	protected int screenHeight;

	public Button codeButton;


	public TextView hintView;

	/**
	 * Declared as TextView, but buildLayout assigns an EditText here.
	 */
	public TextView phoneInput;

	public EditText codeInput;
	
	public TextView bindInfoView;

	/**
	 * Copied from the current account; phoneNumber is assigned only in the account branch, so it
	 * stays null when no account is set.
	 */
	private String userName;
	private String sessionToken;
	private String phoneNumber;


	public PhoneUnbindView(Context context)
	{
		super(context);
		buildLayout(context);
	}

	@Override
	protected void buildLayout(Context content)
	{
		// Runs the base form's layout before anything below is added to contentLayout.
		super.buildLayout(content);
		this.screenWidth = getResources().getDisplayMetrics().widthPixels;
		this.screenHeight = getResources().getDisplayMetrics().heightPixels;
		// Uses the shorter screen side so the input block has the same width in both orientations;
		// a 1080x1920 display gives width 1080 whether it is held upright or sideways.
		int width = screenWidth;
		if (screenWidth > screenHeight)
		{
			width = screenHeight;
		}
		setBackgroundColor(-1973539);
		LinearLayout linearlayout4 = new LinearLayout(content);
		LinearLayout.LayoutParams layoutparams10 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		linearlayout4.setOrientation(LinearLayout.HORIZONTAL);
		linearlayout4.setGravity(Gravity.CENTER);
		layoutparams10.topMargin = DensityUtil.dip2px(content, 10);
		// Title row, centered, with a small gap above.
		contentLayout.addView(linearlayout4, layoutparams10);

		// 获取账号登录信息
		if (CmgeAppService.currentAccount == null)
		{
			// With no current account, name and token fall back to empty strings and phoneNumber
			// stays unset.
			this.userName = "";
			this.sessionToken = "";
			// The method does not return here, so the rest of the form is still built with the
			// empty values.
			Toast.makeText(content, "请重新登录", 2000).show();
			
		} else
		{
			// Read once; later changes to currentAccount do not update this view.
			this.userName = CmgeAppService.currentAccount.userName;
			this.sessionToken = CmgeAppService.currentAccount.sessionToken;
			this.phoneNumber = CmgeAppService.currentAccount.phoneNumber;
		}
		TextView textview1 = new TextView(content);
		textview1.setTextSize(20F);
		textview1.setTextColor(-16737025);
		textview1.setText("解除手机绑定");
		LinearLayout.LayoutParams layoutparams11 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutparams11.leftMargin = DensityUtil.dip2px(content, 10);
		linearlayout4.addView(textview1, layoutparams11);
		// A TextView with no text that exists only to draw its dashed background stroke as a
		// divider, inset by 10 on each side.
		TextView linearlayout5 = new TextView(content);
		LinearLayout.LayoutParams layoutparams13 = new LinearLayout.LayoutParams(-1,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutparams13.rightMargin = DensityUtil.dip2px(content, 10);
		layoutparams13.leftMargin = DensityUtil.dip2px(content, 10);
		GradientDrawable gradientdrawable = new GradientDrawable();
		gradientdrawable.setShape(2);
		// The last two setStroke arguments are the dash length and the gap, giving a 5-on, 2-off
		// pattern after dip2px.
		gradientdrawable.setStroke(DensityUtil.dip2px(content, 1), -7688237,
				DensityUtil.dip2px(content, 5), DensityUtil.dip2px(content, 2));
		linearlayout5.setBackgroundDrawable(gradientdrawable);
		contentLayout.addView(linearlayout5, layoutparams13);
		LinearLayout linearlayout6 = new LinearLayout(content);
		linearlayout6.setOrientation(LinearLayout.HORIZONTAL);
		linearlayout6.setGravity(Gravity.CENTER_HORIZONTAL);
		LinearLayout.LayoutParams layoutparams15 = new LinearLayout.LayoutParams(-1,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		contentLayout.addView(linearlayout6, layoutparams15);
		// Left empty here; setBindInfo fills it after construction.
		bindInfoView = new TextView(content);
		bindInfoView.setTextSize(18F);
		LinearLayout.LayoutParams layoutparams16 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutparams16.leftMargin = DensityUtil.dip2px(content, 10);
		layoutparams16.rightMargin = DensityUtil.dip2px(content, 10);
		linearlayout6.addView(bindInfoView, layoutparams16);
		LinearLayout linearlayout7 = new LinearLayout(content);
		linearlayout7.setOrientation(LinearLayout.HORIZONTAL);
		linearlayout7.setGravity(Gravity.CENTER_HORIZONTAL);
		LinearLayout.LayoutParams layoutparams18 = new LinearLayout.LayoutParams(-1,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		contentLayout.addView(linearlayout7, layoutparams18);
		TextView textview4 = new TextView(content);
		// A fixed notice about protecting the account with a phone; unlike bindInfoView, no setter
		// changes it.
		textview4.setText("绑定手机保障账号安全，享受更多贴心服务");
		textview4.setTextSize(18F);
		LinearLayout.LayoutParams layoutparams19 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutparams19.leftMargin = DensityUtil.dip2px(content, 10);
		layoutparams19.rightMargin = DensityUtil.dip2px(content, 10);
		linearlayout7.addView(textview4, layoutparams19);
		LinearLayout linearlayout8 = new LinearLayout(content);
		linearlayout8.setOrientation(LinearLayout.VERTICAL);
		linearlayout8.setPadding(DensityUtil.dip2px(content, 10),
				DensityUtil.dip2px(content, 10), DensityUtil.dip2px(content, 10),
				DensityUtil.dip2px(content, 10));
		// The input block gets the computed width, so it is never wider than the shorter screen
		// side.
		LinearLayout.LayoutParams layoutparams21 = new LinearLayout.LayoutParams(width,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		contentLayout.addView(linearlayout8, layoutparams21);
		LinearLayout linearlayout9 = new LinearLayout(content);
		linearlayout9.setOrientation(LinearLayout.HORIZONTAL);
		linearlayout9.setGravity(Gravity.CENTER_VERTICAL);
		// Same background call as the code field's row, so both input rows match.
		Drawable shape1 = GradientHelper.createGradient(-328966, 7, 0);
		linearlayout9.setBackgroundDrawable(shape1);
		LinearLayout.LayoutParams layoutparams30 = new LinearLayout.LayoutParams(-1,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutparams30.topMargin = DensityUtil
				.dip2px(content, 3);
		linearlayout9.setPadding(DensityUtil
				.dip2px(content, 10), 0, 0, 0);
		linearlayout8.addView(linearlayout9, layoutparams30);
		ImageView imageview1 = new ImageView(content);

			imageview1.setBackgroundDrawable(ResourceLoader
					.loadDrawable(content, "solvario_res/moblie_ico.png"));
			LinearLayout.LayoutParams layoutparams32 = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			linearlayout9.addView(imageview1, layoutparams32);

		phoneInput = new EditText(content);
		// No background and no editing, so the number reads as plain text inside the rounded row.
		phoneInput.setBackgroundDrawable(null);
		phoneInput.setText(phoneNumber);
		// Disabled here, but setControlsEnabled can enable it again together with the code button.
		phoneInput.setEnabled(false);
		LinearLayout.LayoutParams layoutparams33 = new LinearLayout.LayoutParams(-1,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		phoneInput.setSingleLine();
		linearlayout9.addView(phoneInput, layoutparams33);
		LinearLayout linearlayout10 = new LinearLayout(content);
		linearlayout10.setOrientation(LinearLayout.HORIZONTAL);
		linearlayout10.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams layoutparams35 = new LinearLayout.LayoutParams(-1,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutparams35.topMargin = DensityUtil
				.dip2px(content, 10);
		linearlayout8.addView(linearlayout10, layoutparams35);
		LinearLayout linearlayout11 = new LinearLayout(content);
		linearlayout11.setOrientation(LinearLayout.HORIZONTAL);
		linearlayout11.setGravity(Gravity.CENTER_VERTICAL);

			Drawable shape2 = GradientHelper.createGradient(-328966, 7, 0);
			linearlayout11.setBackgroundDrawable(shape2);

		LinearLayout.LayoutParams layoutparams38 = new LinearLayout.LayoutParams(-1, -1);
		linearlayout11.setPadding(DensityUtil.dip2px(content, 10), 0, 0, 0);
		// Weight 1 lets the code field's row take the width left beside the code button.
		layoutparams38.weight = 1F;
		linearlayout10.addView(linearlayout11, layoutparams38);
		ImageView imageview2 = new ImageView(content);

			Drawable icon = ResourceLoader.loadDrawable(
					content, "solvario_res/auth_ode_ico.png");
			imageview2.setBackgroundDrawable(icon);
			LinearLayout.LayoutParams layoutparams40 = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			linearlayout11.addView(imageview2, layoutparams40);

		codeInput = new EditText(content);
		codeInput.setHint("请输入短信验证码");
		// LengthFilter limits the field to six characters, so longer typed or pasted entries are
		// cut off.
		codeInput.setFilters(new InputFilter[] { new android.text.InputFilter.LengthFilter(
				6) });
		codeInput.setInputType(2);
		codeInput.setBackgroundDrawable(null);
		LinearLayout.LayoutParams layoutparams41 = new LinearLayout.LayoutParams(-1,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		linearlayout11.addView(codeInput, layoutparams41);
		codeButton = new Button(content);
		// The id set below is what tells this button apart from the other two that also send
		// clicks to this view.
		codeButton.setOnClickListener(this);
		codeButton.setGravity(Gravity.CENTER);
		codeButton.setPadding(DensityUtil.dip2px(content, 5),
				DensityUtil.dip2px(content, 5),
				DensityUtil.dip2px(content, 5),
				DensityUtil.dip2px(content, 5));
		codeButton.setText("获取验证码");
		codeButton.setTextSize(18F);
		codeButton.setTextColor(Color.WHITE);
		// setControlsEnabled rebuilds this same drawable when enabling and replaces it with a flat
		// gradient when disabling.
		codeButton.setBackgroundDrawable(CommonUtil.createStateDrawable(content, -5658199,
				-10574104, 7));
		codeButton.setId(50003);
		LinearLayout.LayoutParams layoutparams43 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, -1);
		layoutparams43.leftMargin = DensityUtil.dip2px(content, 5);
		linearlayout10.addView(codeButton, layoutparams43);

		// setHintText writes this view's hint, not its text, so the message shows only while the
		// view has no text.
		hintView = new TextView(content);
		LinearLayout.LayoutParams layoutparams46 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutparams46.leftMargin = DensityUtil.dip2px(content, 10);
		linearlayout8.addView(hintView, layoutparams46);
		// Button bar split into two halves, each centering one button.
		LinearLayout l4 = new LinearLayout(content);
		l4.setOrientation(LinearLayout.HORIZONTAL);
		linearlayout8.addView(l4, new LinearLayout.LayoutParams(-1,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		LinearLayout l2 =new LinearLayout(content);
		l2.setOrientation(LinearLayout.HORIZONTAL);
		l2.setGravity(Gravity.CENTER);
		
		// Left button, labelled to skip unbinding for now, sent to onClick with id 50002.
		Button b = new Button(content);
		b.setId(50002);
		b.setSingleLine(true);
		b.setGravity(Gravity.CENTER);
		b.setTextColor(Color.WHITE);
		b.setText("暂不解除");
		b.setTextSize(20);
		b.setPadding(DensityUtil.dip2px(content, 10), DensityUtil.dip2px(content, 5), DensityUtil.dip2px(content, 10), DensityUtil.dip2px(content, 5));
		b.setOnClickListener(this);
		l2.addView(b, new LinearLayout.LayoutParams(-2, -2));
		LinearLayout.LayoutParams l5 = new LinearLayout.LayoutParams(-1, -2);
		// Each half gets weight 1, so both buttons sit centered in equal halves whatever their
		// label widths.
		l5.weight = 1;
		l4.addView(l2, l5);
		
		

			Drawable later_bg = CommonUtil.createStateDrawable(
					content, -33280, -1937408, 7);
			b.setBackgroundDrawable(later_bg);
	
			LinearLayout l6 =new LinearLayout(content);
			l6.setGravity(Gravity.CENTER);
			
			// Right button, labelled to confirm unbinding, sent to onClick with id 50001.
			Button bt = new Button(content);
			bt.setText("解除绑定");
			bt.setPadding(DensityUtil.dip2px(content, 10), DensityUtil.dip2px(content, 5), DensityUtil.dip2px(content, 10), DensityUtil.dip2px(content, 5));
			bt.setGravity(Gravity.CENTER);
			bt.setTextSize(20);
			bt.setTextColor(Color.WHITE);
			bt.setOnClickListener(this);
			bt.setId(50001);
			Drawable bg = CommonUtil.createStateDrawable(content, -8026747,
					-5395027, 7);
			bt.setBackgroundDrawable(bg);
			l6.addView(bt, new LinearLayout.LayoutParams(-2, -2));
			LinearLayout.LayoutParams l7 = new LinearLayout.LayoutParams(-1, -2);
			l7.weight = 1;
			l4.addView(l6, l7);

	}


	/**
	 * Also drops the text size from the 18 used in buildLayout to 15, so after the first call the
	 * label stays at 15 even if the original text is set back.
	 */
	@Override
	public void setCodeButtonText(String text) {
		codeButton.setText(text);
		codeButton.setTextSize(15);

	}

	/**
	 * Builds an HTML string that uses one font color for the fixed wording and another for the
	 * values. It passes the string through CommonUtil.formatHtml and renders it with
	 * Html.fromHtml; user and phone are inserted as given.
	 */
	public void setBindInfo(String user, String phone)
	{
	bindInfoView.setText(Html
	.fromHtml(CommonUtil.formatHtml("<font color='#525252'>您的帐号</font><font color='#FF5E66'>" + user + "</font><font color='#525252'>绑定手机为 </font>"
	+ "<font color='#FF5E66'>" + phone + " </font>")));
	}

	/**
	 * Toggles the phone field and the code button together. When enabling, it rebuilds the state
	 * drawable used in buildLayout; when disabling, it uses a flat gradient in that drawable's
	 * first color.
	 */
	@Override
	public void setControlsEnabled(boolean enabled)
	{
		this.phoneInput.setEnabled(enabled);
		this.codeButton.setEnabled(enabled);
		if (enabled)
		{

			Drawable shape = CommonUtil.createStateDrawable(
					this.getContext(), -5658199,
					-10574104, 7);
			this.codeButton
					.setBackgroundDrawable(shape);
		} else
		{

			Drawable shape = GradientHelper.createGradient(-5658199, 7, 0);
			this.codeButton
					.setBackgroundDrawable(shape);
		}
	}


	@Override
	public void setHintText(String text)
	{
		// Sets the hint, which is visible only while hintView has no text.
		this.hintView.setHint(text);
	}




}
