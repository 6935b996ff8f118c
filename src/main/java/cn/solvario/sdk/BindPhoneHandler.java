/*
 * Runs on the UI thread and handles both the activity's phone replies and its own countdown ticks.
 * A missing or failed reply shows the server's message, or a network error, and re-enables the
 * page. A successful reply either starts the resend countdown, or updates the signed-in account's
 * phone and then closes the activity or swaps to the new-phone page. The countdown posts what 0
 * again every second while resendSeconds is above zero.
 */
package cn.solvario.sdk;

import android.os.Handler;
import android.os.Message;

import cn.solvario.sdk.entity.ApiResponse;
import cn.solvario.sdk.net2.CommonUtil;
import cn.solvario.ui.LoadingDialog2;

/**
 * Replies of the phone requests: what 1 a code was sent (the code button counts down until
 * another may be asked for), 2 the phone was bound, 3 and 50001 the bound phone was released
 * (3 on the change page, which then asks for the new phone). what 0 is the tick of the countdown.
 */
class BindPhoneHandler extends Handler {
	final BindMobilePhoneActivity activity;

	BindPhoneHandler(BindMobilePhoneActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			tick();
			return;
		}
		// Only replies get this far, because ticks returned above, so a tick never closes the
		// loading dialog.
		activity.dismissLoading();
		ApiResponse response = (ApiResponse) msg.obj;
		if (response == null || response.code != 0) {
			CommonUtil.showToast(activity, response == null || response.message == null ? "网络连接失败，请稍后重试" : response.message);
			if (activity.currentPage != null)
				activity.currentPage.setControlsEnabled(true);
			return;
		}
		if (msg.what == 1) {
			activity.verifyInfo = activity.parseVerifyInfo(response.data);
			if (activity.verifyInfo != null) {
				activity.verifyInfo.codeSent = true;
				// Starts the countdown at once, and later ticks come as messages of what 0.
				tick();
			}
			CommonUtil.showToast(activity, "验证码已发送");
			return;
		}
		// Releasing the bound phone (3, 50001) clears the account's phone, a bind stores it.
		if (CmgeAppService.currentAccount != null)
			CmgeAppService.currentAccount.phoneNumber = msg.what == 3 || msg.what == 50001 ? "" : activity.pendingPhone;
		CommonUtil.showToast(activity, response.message == null ? "操作成功" : response.message);
		if (msg.what == 3) {
			activity.verifyInfo = null;
			activity.unbindPage = new LoadingDialog2(activity);
			activity.unbindPage.buildLayout(activity);
			// Drops the change page from the stack, so the new-phone page replaces it instead of
			// sitting on top of it.
			activity.pageStack.pop();
			activity.showPage(activity.unbindPage);
			return;
		}
		activity.finish();
	}

	private void tick() {
		VerifyCodeState state = activity.verifyInfo;
		if (state == null || activity.currentPage == null)
			return;
		// With resendSeconds at 60, the button reads 60 down to 1 over about a minute, and the
		// tick that finds 0 restores the button.
		if (state.resendSeconds > 0) {
			activity.currentPage.setControlsEnabled(false);
			activity.currentPage.setCodeButtonText(state.resendSeconds + "秒后重新获取");
			state.resendSeconds--;
			sendEmptyMessageDelayed(0, 1000);
		} else {
			activity.currentPage.setControlsEnabled(true);
			activity.currentPage.setCodeButtonText("获取验证码");
		}
	}
}
