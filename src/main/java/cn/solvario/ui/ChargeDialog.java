/*
 * Builds a payment screen for one chosen payment channel on top of TitledPageLayout: a banner
 * naming the channel, an amount field with a picker button, confirm and cancel buttons, and a
 * notice box showing the channel tip and the service phone and info. The constructor stores the
 * channel and request, sets the static confirm-button id from the channel type, and then builds
 * the views. setBackClickListener sends back, cancel and confirm clicks to one listener, and the
 * two buttons carry different ids. Callers should check isValidAmount before createContent, which
 * writes the amount and channel id into the stored request and returns it.
 */
package cn.solvario.ui;

import android.app.Activity;
import android.graphics.Color;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.solvario.sdk.CmgeAppService;
import cn.solvario.sdk.entity.BaseRequest;
import cn.solvario.sdk.entity.PaymentChannel;
import cn.solvario.sdk.net2.CommonUtil;
import cn.solvario.sdk.net2.DensityUtil;
import cn.solvario.sdk.net2.ResourceLoader;

public class ChargeDialog extends TitledPageLayout {
	private TextView confirmButton;
	private TextView cancelButton;
	private ImageButton pickerButton;
	EditText amountInput;
	private	BaseRequest chargeResult;
	Activity hostActivity;
	PaymentChannel paymentChannel;
	protected static int payButtonId;
	// Picks the confirm button's view id from the payment channel type
	public void setButtonIdByType(int type) {
		// Types other than 2, 3 and 4 leave payButtonId unchanged. Because the field is static and
		// shared by every ChargeDialog, it keeps the value an earlier instance set, or 0 if none
		// did.
		switch (type) {
		case 2:
			payButtonId=20006;
			break;
		case 3:
			payButtonId=20007;
			break;
		case 4:
			payButtonId=20008;
			break;
		}
	}
	public ChargeDialog(Activity ctx,PaymentChannel browseItem,
			BaseRequest chargeResult) {
		super(ctx);
		this.hostActivity = ctx;
		this.paymentChannel = browseItem;
		this.chargeResult = chargeResult;
		// This must run before buildLayout, which reads payButtonId when it sets the confirm
		// button's id.
		setButtonIdByType(this.paymentChannel.type);
		// buildLayout reads paymentChannel and chargeResult, so it has to come after the
		// assignments above.
		this.buildLayout(ctx);
	}

	@Override
	protected void buildLayout(Activity ctx) {
		// The parent's layout is built first, and every view below is then added under
		// contentContainer.
		super.buildLayout(ctx);
		SelectItemView item0 = new SelectItemView(ChargeDialog.this,
				ctx);
		// The channel name goes into the HTML unescaped, inside quotes and the orange font tag.
		item0.labelView.setText(Html.fromHtml("您选择了 <font color='#f97b00'>" + "\""
				+ paymentChannel.name + "\"</font> 支付"));
		LinearLayout.LayoutParams layoutParamsItem0 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParamsItem0.leftMargin = DensityUtil.dip2px(ctx, 30);
		layoutParamsItem0.rightMargin = DensityUtil.dip2px(ctx, 30);
		layoutParamsItem0.topMargin = DensityUtil.dip2px(ctx, 10);
		contentContainer.addView(item0, layoutParamsItem0);
		// The amount row, the buttons and the notice box sit in this scroll view so they can
		// scroll when the space is short. A ScrollView takes a single child, so they are grouped
		// in lla.
		ScrollView scrollView = new ScrollView(ctx);
		LinearLayout.LayoutParams lp9 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		contentContainer.addView(scrollView , lp9);
		LinearLayout lla = new LinearLayout(ctx);
		lla.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		lla.setPadding(DensityUtil.dip2px(ctx, 30), DensityUtil.dip2px(ctx, 10),
				DensityUtil.dip2px(ctx, 30), DensityUtil.dip2px(ctx, 10));
		scrollView.addView(lla,lp3);
		LinearLayout layout1 = new LinearLayout(ctx);
		layout1.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
        layout1.setGravity(Gravity.CENTER_VERTICAL);
		lp.topMargin = DensityUtil.dip2px(ctx, 20);

		lla.addView(layout1, lp);

		TextView amountLabel = new TextView(ctx);
        amountLabel.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		amountLabel.setText("充值金额: ");
		amountLabel.setTextColor(0xff666666);
		amountLabel.setTextSize(18);
		amountLabel.setId(20001);
		layout1.addView(amountLabel, lp1);

		amountInput = new EditText(ctx);
		amountInput.setHint("请选择充值金额");
		amountInput.setTextColor(0xff333333);
		// An amount of 0 is treated as unset and shows "50"; any other value is shown as is, so 30
		// becomes "30". Appending "" turns either branch of the ternary into a String.
		amountInput
				.setText((chargeResult.amount == 0 ? "50" : chargeResult.amount) + "");
		amountInput.setTextSize(14);
		amountInput.setId(20002);
		// The field takes at most 6 characters and uses a numeric keyboard. isValidAmount still
		// rejects any value of 10000 or more, such as a typed "123456".
		amountInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				6) });
        amountInput.setGravity(Gravity.CENTER_VERTICAL);
		amountInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		amountInput.setBackgroundDrawable(
				ResourceLoader.loadNinePatch(ctx, "chargebackgrd.9.png"));
		LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(
				DensityUtil.dip2px(ctx, 240),
				DensityUtil.dip2px(ctx, 40)
				);
		layoutParams3.leftMargin = DensityUtil.dip2px(ctx, 10);
		layout1.addView(amountInput, layoutParams3);


		pickerButton = new ImageButton(ctx);
		pickerButton.setId(20003);
		// The listener is given this dialog so it can read paymentChannel and fill amountInput
		// with the picked value.
		pickerButton.setOnClickListener(new PickerClickListener(ChargeDialog.this));
		pickerButton.setScaleType(ImageView.ScaleType.FIT_CENTER);

        pickerButton.setBackgroundDrawable(ResourceLoader.loadDrawable(ctx,"solvario_res/charge_money.png"));
		LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams4.leftMargin = DensityUtil.dip2px(ctx,5);
		layout1.addView(pickerButton, layoutParams4);

		LinearLayout layout2 = new LinearLayout(ctx);
		layout2.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams lp5 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp5.topMargin = DensityUtil.dip2px(ctx, 30);
		lla.addView(layout2, lp5);


		confirmButton = new TextView(ctx);
		// The id comes from the static payButtonId and differs from the cancel button's 40002, so
		// the shared listener from setBackClickListener can tell the two apart.
		confirmButton.setId(payButtonId);
		confirmButton.setText("  确   定  ");
		confirmButton.setTextSize(20);
		confirmButton.setTextColor(Color.WHITE);
		confirmButton.setPadding(DensityUtil.dip2px(ctx, 10),
				DensityUtil.dip2px(ctx, 5), DensityUtil.dip2px(ctx, 10),
				DensityUtil.dip2px(ctx, 5));
		confirmButton.setBackgroundDrawable(CommonUtil.createStateDrawable(ctx,
				0xffff7e00, 0xffe27000, 7));
		LinearLayout.LayoutParams layoutParams6 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams6.rightMargin = DensityUtil.dip2px(ctx, 20);
		layoutParams6.leftMargin = DensityUtil.dip2px(ctx, 100);
		layout2.addView(confirmButton, layoutParams6);

		cancelButton = new TextView(ctx);
		cancelButton.setId(40002);
		cancelButton.setText("  取   消  ");
		cancelButton.setTextSize(20);
		cancelButton.setTextColor(Color.WHITE);
		cancelButton.setPadding(DensityUtil.dip2px(ctx, 10),
				DensityUtil.dip2px(ctx, 5), DensityUtil.dip2px(ctx, 10),
				DensityUtil.dip2px(ctx, 5));
		cancelButton.setBackgroundDrawable(CommonUtil.createStateDrawable(ctx,
				0xffbebebe, 0xff969696, 7));
		LinearLayout.LayoutParams layoutParams7 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams7.leftMargin =  DensityUtil.dip2px(ctx, 20);
		layout2.addView(cancelButton, layoutParams7);

		// A RelativeLayout with no position rules puts both children at its top-left, so the
		// "温馨提示" label sits over the top of the bordered box. The 18dp top margin on the remark
		// keeps the box text below that label.
		RelativeLayout relativeLayout = new RelativeLayout(hostActivity);
		LinearLayout.LayoutParams lp7 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp7.topMargin = DensityUtil.dip2px(hostActivity, 15);
		lla.addView(relativeLayout, lp7);

		LinearLayout layout = new LinearLayout(hostActivity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundDrawable(
				ResourceLoader.loadNinePatch(hostActivity, "chargebackgrd.9.png"));
		layout.setPadding(DensityUtil.dip2px(hostActivity, 5),
				DensityUtil.dip2px(hostActivity, 5),
				DensityUtil.dip2px(hostActivity, 10),
				DensityUtil.dip2px(hostActivity, 5));
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		relativeLayout.addView(layout, layoutParams);


		TextView textView = new TextView(ctx);
		textView.setGravity(Gravity.CENTER_HORIZONTAL);
		RelativeLayout.LayoutParams layoutParams1 =  new RelativeLayout.LayoutParams(
				 ViewGroup.LayoutParams.WRAP_CONTENT,
				 ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams1.leftMargin = DensityUtil.dip2px(ctx,5);
		textView.setPadding(DensityUtil.dip2px(hostActivity, 10),
				DensityUtil.dip2px(hostActivity, 3),
				DensityUtil.dip2px(hostActivity, 8),
				DensityUtil.dip2px(hostActivity, 5));
		textView.setTextSize(16);
		textView.setText("温馨提示");
		textView.setTextColor(0xff272727);
		relativeLayout.addView(textView,layoutParams1);


        TextView remark = new TextView(ctx);
        LinearLayout.LayoutParams rk=new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        rk.topMargin=DensityUtil.dip2px(ctx,18);
        rk.leftMargin=DensityUtil.dip2px(ctx,10);
        remark.setText(paymentChannel.tip);
        remark.setTextColor(0xff272727);
        remark.setTextSize(14);

        layout.addView(remark,rk);


        LinearLayout hotlayout = new LinearLayout(ctx);
        hotlayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams lpHot = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        lpHot.leftMargin = DensityUtil.dip2px(ctx, 10);
        layout.addView(hotlayout, lpHot);
        TextView hott=new TextView(ctx);
        // Phone numbers in the service phone text become tappable links. The link color matches
        // the body text, so the links do not stand out visually.
        hott.setAutoLinkMask(Linkify.PHONE_NUMBERS);
        hott.setLinkTextColor(0xff272727);
        hott.setText(CmgeAppService.servicePhone);
        hott.setTextColor(0xff272727);
        hott.setTextSize(14);
        // The extra spacing is in pixels, converted from 5dp, and the multiplier of 1 leaves
        // normal line height.
        hott.setLineSpacing(DensityUtil.dip2px(ctx,5), 1);
        LinearLayout.LayoutParams shotparams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        hotlayout.addView(hott,shotparams);

        TextView serviceStr=new TextView(ctx);
        serviceStr.setText(CmgeAppService.serviceInfo);
        serviceStr.setTextColor(0xff272727);
        serviceStr.setTextSize(14);
        serviceStr.setLineSpacing(DensityUtil.dip2px(ctx,5), 1);
        LinearLayout.LayoutParams shotServiceparams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        shotServiceparams.leftMargin=DensityUtil.dip2px(ctx,10);

        hotlayout.addView(serviceStr,shotServiceparams);
	}

    @Override
	public void setBackClickListener(View.OnClickListener listener) {
		super.setBackClickListener(listener);
		cancelButton.setOnClickListener(listener);
		confirmButton.setOnClickListener(listener);
	}

	/**
	 * This returns false when CommonUtil.isNumber rejects the text. Otherwise the value must be
	 * below 10000: "9999" passes and "10000" fails.
	 */
	public boolean isValidAmount() {
		return CommonUtil.isNumber(getAmountText())
				&& Double.parseDouble(getAmountText()) < 10000;
	}

    @Override
	public BaseRequest createContent() {
		// The cast truncates toward zero, so "12.9" becomes 12. parseDouble throws
		// NumberFormatException on text that is not numeric, so isValidAmount should pass before
		// this runs. The method changes and returns the same BaseRequest object that the
		// constructor received.
		chargeResult.amount = (int) (Double
				.parseDouble(getAmountText()));
		chargeResult.channelId = paymentChannel.channelId;
		return chargeResult;
	}

	public String getAmountText() {
		// Trimming means leading or trailing spaces do not break the number check or parsing.
		return amountInput.getText().toString().trim();

	}
}
