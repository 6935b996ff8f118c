/*
 * Builds a registration form in code inside the titled page base layout: a heading, username and
 * password fields with icons, a show-password toggle, a register button, and an agreement toggle
 * with its label. The two toggles are image views whose state lives in a private SharedPreferences
 * file and is reapplied each time the layout is built. A single onClick handles every child click
 * by view id, either flipping a toggle itself or passing the click to a listener the host has set.
 * The entered text is read through getUsername and getPassword; this class does not submit it.
 */
package cn.solvario.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.solvario.sdk.entity.BaseRequest;
import cn.solvario.sdk.net2.CommonUtil;
import cn.solvario.sdk.net2.DensityUtil;
import cn.solvario.sdk.net2.ResourceLoader;

/**
 * The class is its own click listener, so one method dispatches clicks from the toggles, the
 * register button and the agreement label by id.
 */
public class RegisterFormView extends TitledPageLayout implements OnClickListener{
    private EditText usernameInput;
    private EditText passwordInput;
    /**
     * These three host listeners may stay null; onClick checks each one before calling it, so
     * clicks do nothing until a listener is set.
     */
    private OnClickListener registerListener;
    private OnClickListener agreementListener;
    /**
     * Receives clicks for ids 6 and 40001 and is set through setLoginListener.
     */
    private OnClickListener closeListener;
    /**
     * Opened in buildLayout; prefsEditor is taken from it once there and reused for every toggle
     * commit.
     */
    public SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    /**
     * Keeps the constructor's activity; the layout code uses the activity parameter or the
     * inherited activity field instead.
     */
    public Activity activity3;
    private ImageView showPasswordButton;
    private ImageView readWordButton;
    private TextView showPasswordLabel;
    private TextView agreementLabel;
	/**
	 * Cached toggle states; onClick re-reads each one from prefs before flipping, so the stored
	 * value decides the result.
	 */
	public boolean  showPassword,readWord;

    /**
     * The whole layout is built during construction, so the inputs exist before getUsername or
     * getPassword can be called.
     */
    public RegisterFormView(Activity activity) {
        super(activity);
        this.activity3 = activity;
        this.buildLayout(activity);
    }

    /**
     * Returns the raw text, possibly empty, with no trimming or checks.
     */
    public String getUsername() {
        return this.usernameInput.getText().toString();
    }

    public String getPassword() {
        return this.passwordInput.getText().toString();
    }

    /**
     * Each call adds another scroll view to contentContainer and replaces the input and toggle
     * fields with new views.
     */
    @Override
    public void buildLayout(Activity activity) {
    	// The base layout is built first; the scroll view is then added into its contentContainer.
    	super.buildLayout(activity);
    	ScrollView scrollView = new ScrollView(activity);
    	LinearLayout.LayoutParams scrollViewParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    	this.contentContainer.addView(scrollView,scrollViewParams);
    	
    	LinearLayout loginView = new LinearLayout(activity);
        loginView.setOrientation(LinearLayout.VERTICAL);
        loginView.setPadding(DensityUtil.dip2px(activity, 60), DensityUtil.dip2px(activity, 15),DensityUtil.dip2px(activity, 60), 0);
        LinearLayout.LayoutParams loginViewParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        scrollView.addView(loginView,loginViewParams);
        
        TextView label = new TextView(activity);
        label.setPadding(DensityUtil.dip2px(activity, 10), 0 , 0, 0);
        label.setText("\u7528\u6237\u540d\u6ce8\u518c");
        label.setTextSize(18);
        label.setTextColor(-9145228);
        // A width and height of -2 mean LayoutParams.WRAP_CONTENT.
        loginView.addView(label, -2, -2);

        // username input
        LinearLayout usernameInputView = new LinearLayout(activity);
        usernameInputView.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Both input rows load the same background image, so they match.
        usernameInputView.setBackgroundDrawable(ResourceLoader.loadNinePatch(this.activity, "chargebackgrd.9.png"));
        usernameInputView.setOrientation(LinearLayout.HORIZONTAL);
        usernameInputView.setGravity(Gravity.CENTER_VERTICAL);
        usernameInputView.setFocusableInTouchMode(true);
        LinearLayout.LayoutParams innerParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        innerParams.leftMargin = DensityUtil.dip2px(activity, 10);
        ImageView usernameIcon = new ImageView(activity);
        usernameIcon.setBackgroundDrawable(ResourceLoader.loadDrawable(activity, "solvario_res/login_user.png"));
        usernameInputView.addView(usernameIcon, innerParams);
        
        this.usernameInput = new EditText(activity);
        this.usernameInput.setSingleLine();
        // A null background drops the EditText's default frame, so only the row background shows.
        this.usernameInput.setBackgroundDrawable(null);
        this.usernameInput.setId(1);

        this.usernameInput.setHint("\u8bf7\u8f93\u5165\u6668\u5149\u4e92\u5a31\u5e10\u53f7");
        // shared by the username and password inputs
        LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Weight 1 lets the input take whatever width the icon leaves.
        inputParams.weight = 1;
        usernameInputView.addView(this.usernameInput, inputParams);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. Reassigning innerParams leaves the icon
        // with its earlier params object.
        innerParams = new LinearLayout.LayoutParams(-1, -2);
        innerParams.bottomMargin = DensityUtil.dip2px(activity, 10);
        innerParams.topMargin = DensityUtil.dip2px(activity, 15);
        // The 15 top margin and 10 bottom margin separate the username row from the heading above
        // and the password row below.
        loginView.addView(usernameInputView, innerParams);

        // password input
        LinearLayout passwordInputView = new LinearLayout(activity);
        // Id 7 has no case in onClick.
        passwordInputView.setId(7);
        passwordInputView.setGravity(Gravity.CENTER_VERTICAL);
        passwordInputView.setBackgroundDrawable(ResourceLoader.loadNinePatch(this.activity, "chargebackgrd.9.png"));
        passwordInputView.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        passwordInputView.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        loginView.addView(passwordInputView, layoutParams);
        ImageView passwordIcon = new ImageView(activity);
        passwordIcon.setBackgroundDrawable(ResourceLoader.loadDrawable(activity, "solvario_res/login_key.png"));
        innerParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        innerParams.leftMargin = DensityUtil.dip2px(activity, 10);
        passwordInputView.addView(passwordIcon, innerParams);
        this.passwordInput = new EditText(activity);
        this.passwordInput.setId(3);
        this.passwordInput.setSingleLine();
        this.passwordInput.setBackgroundDrawable(null);
        this.passwordInput.setHint("\u8bf7\u8f93\u5165\u5bc6\u7801");
        this.passwordInput.setId(4);
        // Reuses inputParams from the username row, so the password input also gets weight 1.
        passwordInputView.addView(this.passwordInput, inputParams);
        
        LinearLayout showpasswordview = new LinearLayout(this.activity);
        showpasswordview.setPadding(DensityUtil.dip2px(activity, 10), 0 , 0, 0);
        layoutParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = DensityUtil.dip2px(activity, 10);
        showpasswordview.setGravity(Gravity.CENTER);
        loginView.addView(showpasswordview,layoutParams);
        // Acts as a checkbox by swapping between two background images; its first image is chosen
        // near the end of buildLayout from the stored value.
        showPasswordButton = new ImageView(this.activity);
        // The image and its label both get id 3, so a tap on either one toggles password
        // visibility.
        showPasswordButton.setId(3);
        showPasswordButton.setOnClickListener(this);
        showpasswordview.addView(showPasswordButton, -2, -2);
        showPasswordLabel= new TextView(this.activity);
        showPasswordLabel.setText("\u663e\u793a\u5bc6\u7801");
        showPasswordLabel.setId(3);
        showPasswordLabel.setOnClickListener(this);
        showPasswordLabel.setTextColor(-10724260);
        showPasswordLabel.setTextSize(16);
        innerParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        innerParams.leftMargin = DensityUtil.dip2px(this.activity, 5);
        showpasswordview.addView(showPasswordLabel,innerParams);

        LinearLayout buttonsView = new LinearLayout(activity);
        buttonsView.setOrientation(LinearLayout.HORIZONTAL);
        buttonsView.setGravity(Gravity.CENTER);
        layoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = DensityUtil.dip2px(activity, 10);
        loginView.addView(buttonsView, layoutParams);
        
        LinearLayout registerView = new LinearLayout(activity);
        registerView.setGravity(Gravity.CENTER);
        buttonsView.addView(registerView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
       
        Button registerButton = new Button(activity);
        registerButton.setBackgroundDrawable(CommonUtil.createStateDrawable(activity, 0xFFFF7E00, 0xFFE27000, 7));
        registerButton.setGravity(Gravity.CENTER);
        registerButton.setText(" 立 即 注 册 ");
        registerButton.setTextColor(Color.WHITE);
        registerButton.setTextSize(20);
        registerButton.setSingleLine();
        // Id 5 routes the tap to registerListener.
        registerButton.setId(5);
        registerButton.setOnClickListener(this);
        registerView.addView(registerButton, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        
        LinearLayout readWordView = new LinearLayout(this.activity);
        readWordView.setPadding(DensityUtil.dip2px(activity, 10), 0 , 0, 0);
        layoutParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = DensityUtil.dip2px(activity, 10);
        layoutParams.bottomMargin = DensityUtil.dip2px(activity, 15);
        showpasswordview.setGravity(Gravity.CENTER);
        loginView.addView(readWordView,layoutParams);
        readWordButton = new ImageView(this.activity);
        // Id 4 toggles the agreement state. In this row only the image toggles, because the label
        // next to it has id 8 and opens the agreement instead.
        readWordButton.setId(4);
        readWordButton.setOnClickListener(this);
        readWordView.addView(readWordButton, -2, -2);
        agreementLabel= new TextView(this.activity);
        agreementLabel.setText("晨光互娱用户服务协议");
        // Id 8 forwards to agreementListener rather than toggling anything.
        agreementLabel.setId(8);
        agreementLabel.setOnClickListener(this);
        agreementLabel.setTextColor(Color.rgb(0x50, 0x9B, 0));
        agreementLabel.setTextSize(16);
        innerParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        innerParams.leftMargin = DensityUtil.dip2px(this.activity, 5);
        readWordView.addView(agreementLabel,innerParams);
        
        // The settings are private to this app. Both toggles default to true when
        // no value has been stored yet.
        this.prefs = this.activity.getSharedPreferences("SaveSetting", Activity.MODE_PRIVATE);
        this.showPassword = this.prefs.getBoolean("isShowPassword", true);
        this.readWord = this.prefs.getBoolean("isReadWord", true);
        // One editor serves all later toggles, and every put in onClick is committed straight
        // away.
        this.prefsEditor = this.prefs.edit();
        // Shown means the checked image and input type 144, the visible-password variation. Hidden
        // means the plain image and type 129, which is TYPE_CLASS_TEXT with
        // TYPE_TEXT_VARIATION_PASSWORD and masks the text.
        if (this.showPassword) {
            showPasswordButton.setBackgroundDrawable(ResourceLoader.loadDrawable(this.activity, "solvario_res/login_check_pressed.png"));
            this.passwordInput.setInputType(144);
        } else {
            showPasswordButton.setBackgroundDrawable(ResourceLoader.loadDrawable(this.activity, "solvario_res/login_check.png"));
            this.passwordInput.setInputType(129);
        }
        // This toggle only swaps its image; case 5 in onClick forwards a register click whatever
        // its state is.
        if (this.readWord) {
            readWordButton.setBackgroundDrawable(ResourceLoader.loadDrawable(this.activity, "solvario_res/login_check_pressed.png"));
        } else {
            readWordButton.setBackgroundDrawable(ResourceLoader.loadDrawable(this.activity, "solvario_res/login_check.png"));
        }
    	
    }
	/**
	 * Returns null; this form builds no request object itself.
	 */
	@Override
	public BaseRequest createContent() {
        return null;
	}
    /**
     * The listener stored here handles ids 6 and 40001 in onClick.
     */
    public void setLoginListener(OnClickListener resetLoginListener) {
        this.closeListener = resetLoginListener;
    }
    /**
     * A later call replaces the previous listener, and passing null makes register taps do
     * nothing.
     */
    public void setRegisterListener(OnClickListener registerListener) {
        this.registerListener = registerListener;
    }
	public void setAgreementListener(OnClickListener agreementListener2) {
        this.agreementListener = agreementListener2;
	}
	/**
	 * Dispatches on view id; an id with no case does nothing.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
        case 3: {
            // Reads the committed value rather than the field, then writes its opposite. With
            // nothing stored, the default true is read, so the first tap stores false, shows the
            // unchecked image and masks the password with type 129. The next tap reads false and
            // restores type 144.
            this.showPassword = this.prefs.getBoolean("isShowPassword", true);
            if (this.showPassword) {
                this.prefsEditor.putBoolean("isShowPassword", false);
                // commit writes synchronously, so the next click already reads the flipped value.
                this.prefsEditor.commit();
                this.showPasswordButton.setBackgroundDrawable(ResourceLoader.loadDrawable(this.activity, "solvario_res/login_check.png"));
                this.passwordInput.setInputType(129);
                // This break skips the code below that switches the toggle back on.
                break;
            }
            this.prefsEditor.putBoolean("isShowPassword", true);
            this.prefsEditor.commit();
            this.showPasswordButton.setBackgroundDrawable(ResourceLoader.loadDrawable(this.activity, "solvario_res/login_check_pressed.png"));
            this.passwordInput.setInputType(144);
            break;
        }
        case 4: {
            // Same read, flip and commit pattern as case 3, but only the image changes because no
            // input depends on this toggle.
            this.readWord = this.prefs.getBoolean("isReadWord", true);
            if (this.readWord) {
                this.prefsEditor.putBoolean("isReadWord", false);
                this.prefsEditor.commit();
                this.readWordButton.setBackgroundDrawable(ResourceLoader.loadDrawable(this.activity, "solvario_res/login_check.png"));
                break;
            }
            this.prefsEditor.putBoolean("isReadWord", true);
            this.prefsEditor.commit();
            this.readWordButton.setBackgroundDrawable(ResourceLoader.loadDrawable(this.activity, "solvario_res/login_check_pressed.png"));
            break;
        }
        case 5:{
        	if (registerListener != null) {
                // The listener receives the register button as its view.
                this.registerListener.onClick(view);
            }
        	break;
        }
        case 8: {
        	if (agreementListener != null) {
                this.agreementListener.onClick(view);
            }
            break;
        }
        // No view built in this class has id 6 or 40001. Any view with either id that uses this
        // class as its click listener reaches closeListener.
        case 6:
        	case 40001:
        		if (closeListener != null) {
                this.closeListener.onClick(view);
            }
            break;
      }
	}
}
