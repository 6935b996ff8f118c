/*
 * A page of text and buttons with no phone form, so its phone field stays null and
 * setControlsEnabled does nothing on it.
 */
package cn.solvario.ui;

import android.content.Context;

import cn.solvario.sdk.BindMobilePhoneActivity;
import cn.solvario.sdk.CmgeAppService;

/**
 * The reminder after login to bind a phone: bind now (10001), or copy the account id and go on
 * (10002).
 */
public class PhoneInputPage extends FormBaseView {
	public PhoneInputPage(Context context) {
		super(context);
	}

	public void buildLayout(BindMobilePhoneActivity activity) {
		super.buildLayout(activity);
		addText("绑定手机保障账号安全，享受更多贴心服务", 18);
		// Without a signed-in account, the id line is left out.
		if (CmgeAppService.currentAccount != null)
			addText("您的帐号ID：" + CmgeAppService.currentAccount.userId, 16);
		addButton("立即绑定", 10001);
		addButton("复制帐号ID，以后再说", 10002);
	}
}
