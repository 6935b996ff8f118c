package cn.solvario.ui;

import android.content.Context;

import cn.solvario.sdk.BindMobilePhoneActivity;

/**
 * Unbinds a phone by its number: ask for a code (40001), then unbind with it (40002).
 */
public class LoadingDialog2 extends FormBaseView {
	public LoadingDialog2(Context context) {
		super(context);
	}

	public void buildLayout(BindMobilePhoneActivity activity) {
		super.buildLayout(activity);
		addPhoneForm("解除手机绑定", 40001, 40002, "解除绑定");
	}
}
