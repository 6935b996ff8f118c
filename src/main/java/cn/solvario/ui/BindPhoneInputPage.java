/*
 * A phone form page for changing the bound phone; the activity builds it and dispatches its code
 * and submit clicks by view id.
 */
package cn.solvario.ui;

import android.content.Context;

import cn.solvario.sdk.BindMobilePhoneActivity;

/**
 * Changes the bound phone: ask for a code (30001), then submit the phone with it (30002).
 */
public class BindPhoneInputPage extends FormBaseView {
	public BindPhoneInputPage(Context context) {
		super(context);
	}

	public void buildLayout(BindMobilePhoneActivity activity) {
		super.buildLayout(activity);
		addPhoneForm("更换绑定手机", 30001, 30002, "确定");
	}
}
