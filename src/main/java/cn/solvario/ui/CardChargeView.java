/*
 * Adds the prepaid card's number and password fields to the charge dialog's layout, and copies
 * their trimmed text into the order the dialog builds. Callers can check missingField before
 * createContent to name the first empty field.
 */
package cn.solvario.ui;

import android.app.Activity;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.solvario.sdk.entity.BaseRequest;
import cn.solvario.sdk.entity.PaymentChannel;
import cn.solvario.sdk.net2.DensityUtil;

/**
 * The charge page of a prepaid card channel: the card's number and password above the amount. Its
 * confirm button is 20005.
 */
public class CardChargeView extends ChargeDialog {
	public EditText cardNumber;
	public EditText cardPassword;

	public CardChargeView(Activity ctx, PaymentChannel channel, BaseRequest order) {
		super(ctx, channel, order);
	}

	@Override
	public void setButtonIdByType(int type) {
		// Every type maps to the same button id, so the type argument is not used here.
		payButtonId = 20005;
	}

	@Override
	protected void buildLayout(Activity ctx) {
		super.buildLayout(ctx);
		// Inserting at index 1 and then index 2 puts the number field first and the password field
		// right after it. Both go ahead of the views the superclass added from index 1 on.
		cardNumber = addField(ctx, "请输入充值卡卡号", 1);
		cardPassword = addField(ctx, "请输入充值卡密码", 2);
	}

	private EditText addField(Activity ctx, String hint, int index) {
		EditText field = new EditText(ctx);
		field.setHint(hint);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtil.dip2px(ctx, 340), LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = DensityUtil.dip2px(ctx, 30);
		contentContainer.addView(field, index, lp);
		return field;
	}

	/** The hint of the first empty card field, or null when both are filled. */
	public String missingField() {
		if (cardNumber.getText().toString().trim().length() == 0)
			return cardNumber.getHint().toString();
		if (cardPassword.getText().toString().trim().length() == 0)
			return cardPassword.getHint().toString();
		return null;
	}

	@Override
	public BaseRequest createContent() {
		BaseRequest order = super.createContent();
		order.cardNumber = cardNumber.getText().toString().trim();
		order.cardPassword = cardPassword.getText().toString().trim();
		return order;
	}
}
