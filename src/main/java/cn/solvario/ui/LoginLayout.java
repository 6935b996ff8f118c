/*
 * Login form built inside contentLayout: a logo, a forgot-password link, account and password
 * rows, an auto-login checkbox beside an agreement link, and register and login buttons. Every
 * clickable child uses this class as its listener, and onClick dispatches by view ID to the
 * listeners set through the setters. At construction the stored "SaveSetting" preferences decide
 * whether a CountdownDialog opens and a trial or login task is posted 3 s later. That task
 * re-enters onClick with trialButton or loginButton unless the dialog was closed first. Each
 * construction also increments a stored launch count that gates the next auto-login.
 */
package cn.solvario.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import cn.solvario.sdk.net2.CommonUtil;
import cn.solvario.sdk.net2.DensityUtil;
import cn.solvario.sdk.net2.Logger;
import cn.solvario.sdk.net2.ResourceLoader;

public class LoginLayout extends AbstractLayout implements View.OnClickListener,
		View.OnFocusChangeListener {

	/**
	 * Callbacks supplied by the host through the setters. onClick skips a null one, except
	 * agreementListener, which must be set before the agreement text is tapped.
	 */
	private OnClickListener registerListener;
	private OnClickListener trialListener;
	private OnClickListener loginListener;
	private OnClickListener extraListener;
	private OnClickListener accountActionListener;
	private OnClickListener agreementListener;

	/**
	 * Private "SaveSetting" store with two keys: "AutoLogin", the number of times this layout has
	 * been built, and "isCheck", the auto-login checkbox state, which defaults to true.
	 */
	private SharedPreferences preferences;// 读取
	/**
	 * Only assigned near the end of buildLayout; the checkbox toggle in onClick writes through it.
	 */
	private SharedPreferences.Editor preferencesEditor;// 存储先关设置
	private boolean rememberPassword;// 自动登录保存密码
	/**
	 * The launch count as read before this construction's increment.
	 */
	private int autoLoginCount;
	/**
	 * Auto-login is skipped when the stored count equals this value. With the default of 1, the
	 * first build reads 0 and may auto-login, the second reads 1 and skips, and the third reads 2
	 * and may auto-login again.
	 */
	public static int autoLoginFlag = 1;

	/**
	 * The same object as the context field; CountdownDialog and the delayed tasks use it for
	 * density conversion, toasts and network checks.
	 */
	Activity activity;
	public EditText accountInput;
	public EditText passwordInput;
	public ImageView accountDropdown;

	private Button registerButton;
	/**
	 * Package-visible so the delayed tasks can pass them to onClick as simulated clicks.
	 */
	Button trialButton;
	Button loginButton;

	private ImageView checkBox;

	/**
	 * Created only by buildLayout in the no-account or auto-login branch; the other code treats a
	 * null or closed dialog as meaning nothing is pending.
	 */
	public CountdownDialog countdownDialog;
	/**
	 * Bound to the constructing thread's looper, so the posted tasks run on that thread after
	 * their delay.
	 */
	private Handler handler = new Handler();
	private Runnable trialTimeoutTask = new DelayedTrialRunnable(this);
	private Runnable autoLoginTask = new DelayedLoginRunnable(this);
	public LinearLayout accountRow;
	public LinearLayout agreementRow;

	private TextView agreementView;
	/**
	 * When false, buildLayout takes the trial branch whatever the preferences say.
	 */
	private boolean hasAccount;

	public LoginLayout(Activity activity, boolean hasAccount,
			boolean hasActionBar) {
		super(activity, hasActionBar);
		this.hasAccount = hasAccount;
		this.activity = activity;
		// This runs after AbstractLayout has created contentLayout, which buildLayout fills.
		buildLayout();
	}

	/**
	 * Builds the views, then reads the preferences that pick the checkbox icon and decide whether
	 * a countdown starts, and finally bumps the launch count. The preference steps come last
	 * because they need checkBox and, for the dialog, this fully built layout.
	 */
	private void buildLayout() {
		LinearLayout editLayout = new LinearLayout(this.activity);
		editLayout.setOrientation(LinearLayout.VERTICAL);

		// 账号输入框
		LinearLayout editContainerLayout = new LinearLayout(this.activity);
		editContainerLayout.setOrientation(LinearLayout.VERTICAL);
		editContainerLayout.setGravity(Gravity.CENTER_HORIZONTAL);

		accountRow = new LinearLayout(this.activity);
		editContainerLayout.addView(accountRow, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		accountRow.setGravity(Gravity.CENTER_VERTICAL);
		accountRow.setBackgroundDrawable(ResourceLoader.loadNinePatch(
				this.activity, "chargebackgrd.9.png"));

		// A single weight-1 LayoutParams shared by both inputs, so each EditText takes whatever
		// width its icon and trailing image leave.
		LinearLayout.LayoutParams weight1 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		weight1.weight = 1;

		// Shared by the account and password icons to give both the same 10 dp left margin.
		LinearLayout.LayoutParams wrapContent = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		wrapContent.leftMargin = DensityUtil.dip2px(this.activity, 10);

		ImageView accountImg = new ImageView(this.activity);
		accountImg.setBackgroundDrawable(ResourceLoader.loadDrawable(
				this.activity, "solvario_res/login_user.png"));
		accountRow.addView(accountImg, wrapContent);

		accountInput = new EditText(this.activity);
		accountInput.setBackgroundDrawable(null);
		accountInput.setHint("帐号/手机号");

		accountInput.setSingleLine();
		accountInput.setId(100);
		accountRow.addView(accountInput,weight1);

		accountDropdown = new ImageView(this.activity);
		// onClick sends ID 120 to accountActionListener, together with the forgot-password link
		// (109).
		accountDropdown.setId(120);
		accountDropdown.setPadding(0, 0, DensityUtil.dip2px(this.activity, 10), 0);
		accountDropdown.setOnClickListener(this);
		accountDropdown.setBackgroundDrawable(ResourceLoader.loadDrawable(
				this.activity, "solvario_res/login_pull_down.png"));

		LinearLayout.LayoutParams wrapContent2 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		wrapContent2.rightMargin = DensityUtil.dip2px(this.activity, 15);
		accountRow.addView(accountDropdown, wrapContent2);

		// password
		LinearLayout passwordRow = new LinearLayout(this.activity);
		passwordRow.setGravity(Gravity.CENTER_VERTICAL);
		passwordRow.setBackgroundDrawable(ResourceLoader.loadNinePatch(
				this.activity, "chargebackgrd.9.png"));
		ImageView passwordImg = new ImageView(this.activity);
		passwordImg.setBackgroundDrawable(ResourceLoader.loadDrawable(
				this.activity, "solvario_res/login_key.png"));
		passwordRow.addView(passwordImg, wrapContent);

		passwordInput = new EditText(this.activity);
		passwordInput.setSingleLine(true);
		passwordInput.setBackgroundDrawable(null);
		
		passwordInput.setId(102);
		passwordInput.setHint("请输入密码");
		passwordRow.addView(passwordInput,weight1);

		ImageView delete = new ImageView(this.activity);
		// ID 4 also goes to accountActionListener, so that listener has to tell views apart by ID.
		delete.setId(4);
		delete.setBackgroundDrawable(ResourceLoader.loadDrawable(this.activity,
				"solvario_res/login_edite_delete.png"));
		delete.setPadding(0, 0, DensityUtil.dip2px(this.activity, 10), 0);
		delete.setOnClickListener(this);

		LinearLayout.LayoutParams wrapContent3 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		wrapContent3.rightMargin = DensityUtil.dip2px(this.activity, 15);
		passwordRow.addView(delete, wrapContent3);

		LinearLayout.LayoutParams passwordRowStyle = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		passwordRowStyle.topMargin = DensityUtil.dip2px(this.activity, 10);

		// editContainerLayout is not attached yet; it is added to verticalContainer further down.
		editContainerLayout.addView(passwordRow, passwordRowStyle);

		// 中间的标志图标
		LinearLayout logoLayout = new LinearLayout(this.activity);
		logoLayout.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams logoLyoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		logoLyoutParams.topMargin = DensityUtil.dip2px(this.activity, 8);
		logoLyoutParams.bottomMargin = DensityUtil.dip2px(this.activity, 8);
		// contentLayout's children stack vertically in insertion order: logo, forgot-password
		// link, input column, checkbox/agreement row, buttons, footer.
		contentLayout.addView(logoLayout, logoLyoutParams);
		ImageView logoImage = new ImageView(this.activity);
		logoImage.setBackgroundDrawable(ResourceLoader.loadDrawable(
				this.activity, "solvario_res/login_cmge_logo.png"));
		logoLayout.addView(logoImage);

		// 忘记密码
		LinearLayout forgetPasswordContainer = new LinearLayout(this.activity);
		forgetPasswordContainer.setPadding(
				DensityUtil.dip2px(this.activity, 20), 0,
				0, 0);

		forgetPasswordContainer.setOrientation(LinearLayout.HORIZONTAL);
		contentLayout.addView(forgetPasswordContainer,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		TextView forgetPasswordText = new TextView(this.activity);
		forgetPasswordText.setId(109);
		forgetPasswordText.setOnClickListener(this);
		forgetPasswordText.setText(Html.fromHtml("<u>忘记密码</u>"));
		forgetPasswordText.setTextColor(0xff598fd3);
		forgetPasswordText.setTextSize(13);
		
		forgetPasswordContainer.addView(forgetPasswordText,LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		LinearLayout verticalContainer = new LinearLayout(this.activity);
		verticalContainer.setOrientation(LinearLayout.HORIZONTAL);
		verticalContainer.setGravity(Gravity.CENTER_VERTICAL);
		verticalContainer.setPadding(0, DensityUtil.dip2px(this.activity, 8), 0,
				DensityUtil.dip2px(this.activity, 0));
		contentLayout.addView(verticalContainer, LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);

		// auto login checkbox and agreement row
		LinearLayout cbox = new LinearLayout(this.activity);
		cbox.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams checkRowStyle = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		checkRowStyle.topMargin = DensityUtil.dip2px(this.activity, 15);
		checkRowStyle.bottomMargin = DensityUtil.dip2px(this.activity, 15);
		contentLayout.addView(cbox, checkRowStyle);
		
		LinearLayout averageWrapSyle1 = new LinearLayout(this.activity);
		LinearLayout.LayoutParams averageWrapSyle11 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		averageWrapSyle11.weight = 1;

		averageWrapSyle1.setGravity(Gravity.CENTER);
		// averageWrapSyle11, with weight 1, is reused for both halves of this row, splitting it
		// evenly between the auto-login pair and the agreement link.
		cbox.addView(averageWrapSyle1, averageWrapSyle11);

		checkBox = new ImageView(this.activity);
		// The checkbox and its label both use ID 3, so tapping either one toggles the setting in
		// onClick.
		checkBox.setId(3);
		checkBox.setOnClickListener(this);
		averageWrapSyle1.addView(checkBox, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		TextView autoLogin = new TextView(this.activity);
		autoLogin.setText("自动登录");
		autoLogin.setId(3);
		autoLogin.setOnClickListener(this);
		autoLogin.setTextColor(0xff464646);
		autoLogin.setTextSize(13);
		LinearLayout.LayoutParams wrapContent4 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		wrapContent4.leftMargin = DensityUtil.dip2px(this.activity, 5);
		averageWrapSyle1.addView(autoLogin, wrapContent4);

		agreementRow = new LinearLayout(this.activity);
		agreementRow.setGravity(Gravity.CENTER);
		cbox.addView(agreementRow, averageWrapSyle11);

		agreementView = new TextView(this.activity);
		agreementView.setGravity(Gravity.CENTER);
		agreementView.setTextColor(0xff6d8098);
		agreementView.setText("星海互娱用户服务协议");
		agreementView.setId(25);
		agreementView.setOnClickListener(this);
		agreementView.setTextSize(13);
		LinearLayout.LayoutParams wrapAverageStyle2 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		wrapAverageStyle2.leftMargin = DensityUtil.dip2px(this.activity, 5);
		agreementRow.addView(agreementView, wrapAverageStyle2);

		// button part
		LinearLayout doubleBtnContainer = new LinearLayout(this.activity);
		doubleBtnContainer.setGravity(Gravity.CENTER_VERTICAL);
		contentLayout.addView(doubleBtnContainer, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		LinearLayout averageWrapSyle3 = new LinearLayout(this.activity);
		averageWrapSyle3.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams averageWrapSyle33 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		averageWrapSyle33.weight = 1;
		// The two weight-1 wrappers split the button row in half, each centring one button.
		doubleBtnContainer.addView(averageWrapSyle3, averageWrapSyle33);

		registerButton = new Button(this.activity);
		registerButton.setId(101);
		registerButton.setTextSize(18);
		registerButton.setBackgroundDrawable(CommonUtil.createStateDrawable(
				this.activity, 0xffff7e00, 0xffe27000, 7));
		registerButton.setTextColor(0xffffffff);
		registerButton.setGravity(Gravity.CENTER);
		registerButton.setText("快速注册");
		averageWrapSyle3.addView(registerButton);

		LinearLayout averageWrapSyle4 = new LinearLayout(this.activity);
		averageWrapSyle4.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams averageWrapSyle44 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		averageWrapSyle44.weight = 1;
		doubleBtnContainer.addView(averageWrapSyle4, averageWrapSyle44);

		loginButton = new Button(this.activity);
		loginButton.setId(105);
		loginButton.setTextSize(18);
		loginButton.setTextColor(0xffffffff);
		loginButton.setBackgroundDrawable(CommonUtil.createStateDrawable(this.activity, 0xff94c500, 0xff7da600, 7));
        loginButton.setText("立即登录");        
        loginButton.setGravity(Gravity.CENTER);
      
        averageWrapSyle4.addView(loginButton);
        accountInput.setOnFocusChangeListener(this);
        passwordInput.setOnFocusChangeListener(this);
        // Clicks on trialButton are also produced by DelayedTrialRunnable, which passes it to
        // onClick (ID 103).
        trialButton = new Button(this.activity);
        trialButton.setId(103);
        trialButton.setBackgroundDrawable(
    		    CommonUtil.createImageSelector(this.activity, "tiyan1.png","tiyan.png"));
        // Applied to the input column: weight 1 lets it fill verticalContainer beside an 8 dp left
        // margin.
        LinearLayout.LayoutParams trialLayoutStyle = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        trialLayoutStyle.weight = 1;
        trialLayoutStyle.leftMargin = DensityUtil.dip2px(this.activity, 8);
        verticalContainer.addView(editContainerLayout, trialLayoutStyle);
        
        LinearLayout footerContainer = new LinearLayout(this.activity);
        footerContainer.setOrientation(LinearLayout.HORIZONTAL);
        footerContainer.setPadding(0, DensityUtil.dip2px(this.activity, 10), 0, 0);
        footerContainer.setGravity(Gravity.CENTER_HORIZONTAL);
        contentLayout.addView(footerContainer,LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        registerButton.setOnClickListener(this);
        trialButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        
        // Read only after checkBox exists, because its icon is chosen from the stored state.
        preferences = activity.getSharedPreferences("SaveSetting",Activity.MODE_PRIVATE);// 载入偏好设置
        autoLoginCount = preferences.getInt("AutoLogin", 0);
        // A missing key counts as checked, so the checkbox starts ticked until it is first
        // toggled.
        rememberPassword = preferences.getBoolean("isCheck", true);
        Logger.log("isCheck"+rememberPassword);
        if (rememberPassword) {
			checkBox.setBackgroundDrawable(ResourceLoader.loadDrawable(activity,"solvario_res/login_check_pressed.png"));
		} else {
			checkBox.setBackgroundDrawable(ResourceLoader.loadDrawable(activity,"solvario_res/login_check.png"));
		}
        
        // Without an account the trial task is always scheduled; otherwise auto-login needs the
        // checkbox on and a launch count different from autoLoginFlag. Both branches post the task
        // 3 s out, while the dialog's own timer runs for 4 s.
        if (!hasAccount) {
        	Logger.log("no Account");
        	countdownDialog = new CountdownDialog(this,activity);
            countdownDialog.show();
            handler.postDelayed(trialTimeoutTask, 3000);
		} else if(autoLoginCount != autoLoginFlag && rememberPassword){//自动登录启动
        	countdownDialog = new CountdownDialog(this,activity);
            countdownDialog.show();
            handler.postDelayed(autoLoginTask, 3000);
        }
        
        
        // Runs on every build whichever branch was taken, so the count advances each time; commit
        // writes synchronously before execution continues.
        preferencesEditor = preferences.edit();
        preferencesEditor.putInt("AutoLogin", autoLoginCount + 1);// 启动次数
		preferencesEditor.commit();
        
        // Drops any focus the inputs picked up while being built.
        accountInput.clearFocus();
        passwordInput.clearFocus();
	}

	public String getAccount() {
		return accountInput.getText().toString();
	}

	public void setRegisterListener(OnClickListener registerListener) {
		this.registerListener = registerListener;
	}

	public void setAccount(String account) {
		accountInput.setText(account);
	}

	public String getPassword() {
		return passwordInput.getText().toString();
	}

	public void setTrialListener(OnClickListener trialListener) {
		this.trialListener = trialListener;
	}

	public void setPassword(String password) {
		passwordInput.setText(password);
	}

	/**
	 * Does nothing when no dialog was created or it is already closed. Once it is cancelled, a
	 * still-pending task sees isShowing as false and returns without acting.
	 */
	public void dismissCountdown() {
		if (countdownDialog != null && countdownDialog.isShowing()) {
			countdownDialog.cancel();
		}
	}

	public void setLoginListener(OnClickListener loginListener) {
		this.loginListener = loginListener;
	}
	
	public void setExtraListener(OnClickListener extraListener) {
		this.extraListener = extraListener;
	}
	
	public void setAccountActionListener(OnClickListener accountActionListener) {
		this.accountActionListener = accountActionListener;
	}
	
	public void setAgreementListener(OnClickListener agreementListener) {
		this.agreementListener = agreementListener;
	}

	@Override
	public void onClick(View v) {
		Logger.log(v.getId());
		// Dispatches on view ID. The IDs are set in buildLayout, and 110 is CountdownDialog's
		// cancel button, which its back key also reaches.
		switch (v.getId()) {
		case 3:
			// The stored value, not the field, is the source of truth: it is re-read, flipped in
			// preferences, and the icon is swapped to match.
			rememberPassword = preferences.getBoolean("isCheck", true);
			if (rememberPassword) {
				preferencesEditor.putBoolean("isCheck", false);
				preferencesEditor.commit();
				checkBox.setBackgroundDrawable(ResourceLoader.loadDrawable(
						this.activity, "solvario_res/login_check.png"));
			} else {
				preferencesEditor.putBoolean("isCheck", true);
				preferencesEditor.commit();
				checkBox.setBackgroundDrawable(ResourceLoader.loadDrawable(
						this.activity, "solvario_res/login_check_pressed.png"));
			}
			break;
		case 4:
			if (accountActionListener != null) {
				accountActionListener.onClick(v);
			}
			break;
		case 25:
			agreementListener.onClick(v);
			break;
		case 101:
			if (registerListener != null) {
				registerListener.onClick(v);
			}
			break;
		// Reached by a tap or by DelayedTrialRunnable. After forwarding, a visible countdown
		// dialog switches to its logging-in text.
		case 103:
			if (trialListener != null) {
				trialListener.onClick(v);
			}
			if (countdownDialog != null && countdownDialog.isShowing()) {
				countdownDialog.showLoggingIn();
			}
			break;
		// Same pattern for login, triggered by a tap or by DelayedLoginRunnable.
		case 105:
			if (loginListener != null) {
				loginListener.onClick(v);
			}
			if (countdownDialog != null && countdownDialog.isShowing()) {
				countdownDialog.showLoggingIn();
			}
			break;
		case 108:
			if (extraListener != null) {
				extraListener.onClick(v);
			}
			break;
		// The forgot-password link and the account dropdown share accountActionListener; v.getId()
		// tells them apart.
		case 109:
		case 120:
			if (accountActionListener != null) {
				accountActionListener.onClick(v);
			}
			break;
		// Only views inside an existing CountdownDialog carry ID 110, so countdownDialog is set
		// whenever this case runs.
		case 110:
				countdownDialog.cancel();
			break;
		default:
			break;
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		default:
			break;
		}

	}

}
