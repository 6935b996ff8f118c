/*
 * A phone form page for binding the new phone when the bound phone is changed; the activity
 * dispatches its code and bind clicks by view id.
 */
package cn.solvario.ui;

import android.content.Context;

import cn.solvario.sdk.BindMobilePhoneActivity;

/**
 * The new phone of a change of the bound phone: ask for a code (40001), then bind it with the code (40002).
 */
public class LoadingDialog2 extends FormBaseView {
	public LoadingDialog2(Context context) {
		super(context);
	}

	public void buildLayout(BindMobilePhoneActivity activity) {
		super.buildLayout(activity);
		addPhoneForm("绑定新手机", 40001, 40002, "立即绑定");
	}
}
