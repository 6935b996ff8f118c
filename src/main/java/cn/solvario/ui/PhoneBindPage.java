/*
 * A phone form page for binding a first phone; its code and bind clicks reach the activity by view
 * id.
 */
package cn.solvario.ui;

import android.content.Context;

import cn.solvario.sdk.BindMobilePhoneActivity;

/**
 * Binds a phone: ask for a code (20001), then bind with it (20002).
 */
public class PhoneBindPage extends FormBaseView {
	public PhoneBindPage(Context context) {
		super(context);
	}

	public void buildLayout(BindMobilePhoneActivity activity) {
		super.buildLayout(activity);
		addPhoneForm("绑定手机", 20001, 20002, "立即绑定");
	}
}
