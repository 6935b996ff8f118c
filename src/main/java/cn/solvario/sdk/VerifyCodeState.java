package cn.solvario.sdk;

/**
 * The SMS code the server sent for this page: its token (not the code, which the server checks), how
 * long it is valid and when another may be asked for, in seconds.
 */
class VerifyCodeState {
	final BindMobilePhoneActivity activity;
	String token;
	int validSeconds;
	int resendSeconds;
	boolean codeSent;

	VerifyCodeState(BindMobilePhoneActivity activity) {
		this.activity = activity;
	}
}
