/*
 * Builds a change-password form in code. The constructor reads the account name, stored password
 * and phone number once from CmgeAppService.currentAccount and shows them in fields that cannot be
 * focused, so only the new password and the SMS code can be typed. The get-code, confirm and
 * cancel buttons all use this view as their click listener and are told apart by their ids. The
 * three overriding setters restyle the get-code button and code field after construction, and rely
 * on the constructor having created those views.
 */
package cn.solvario.ui;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.InputFilter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.solvario.sdk.CmgeAppService;
import cn.solvario.sdk.net2.CommonUtil;
import cn.solvario.sdk.net2.DensityUtil;
import cn.solvario.sdk.net2.GradientHelper;
import cn.solvario.sdk.net2.ResourceLoader;

/**
 * Change-password form. The account name and current password come from CmgeAppService.currentAccount and
 * are shown read-only; only the new password and, when a phone is bound, the SMS code can be
 * typed.
 */
public class ChangePasswordView extends FormBaseView {
   /**
    * Shows the stored current password as text that cannot be focused, so it is displayed but
    * never edited here.
    */
   public EditText oldPasswordField;
   public EditText newPasswordField;
   /**
    * Copied once in the constructor from the current account, or empty strings when there is none,
    * so setText never receives null from these two fields.
    */
   private String account;
   private String password;
   private Context context;
   protected int screenWidth;
   protected int screenHeight;
   /**
    * Smaller screen dimension. For example, 1920x1080 gives 1080, and that value becomes the
    * form's fixed width.
    */
   protected int shortEdge;
   /**
    * Groups the phone row, the code row and the message text, so the whole verification section
    * can be hidden with one visibility change.
    */
   public LinearLayout phoneContainer;
   public EditText phoneField;
   public Button getCodeButton;
   public EditText codeField;
   /**
    * Created as GONE. Nothing in this class makes it visible again.
    */
   public TextView messageText;

   public ChangePasswordView(Context context) {
      super(context);
      super.buildLayout(context);
      this.context = context;
      this.screenWidth = this.getResources().getDisplayMetrics().widthPixels;
      this.screenHeight = this.getResources().getDisplayMetrics().heightPixels;
      this.shortEdge = this.screenWidth > this.screenHeight ? this.screenHeight : this.screenWidth;
      this.setBackgroundColor(-1);
      // With no logged-in account, the form is still built with empty account and password text,
      // and a toast asks the user to log in again.
      if(CmgeAppService.currentAccount == null) {
         this.account = "";
         this.password = "";
         Toast.makeText(this.context, "请重新登录", 2000).show();
      } else {
         this.account = CmgeAppService.currentAccount.userName;
         this.password = CmgeAppService.currentAccount.password;
      }

      this.setOrientation(1);
      // This background replaces the white one set a few lines above.
      this.setBackgroundColor(-1052689);
      LinearLayout container = new LinearLayout(context);
      LayoutParams containerParams = new LayoutParams(-1, -1);
      container.setOrientation(1);
      container.setGravity(1);
      containerParams.topMargin = DensityUtil.dip2px(context, 10);
      // The container is placed inside contentLayout, which comes from the superclass, so the
      // superclass's buildLayout must already have run.
      this.contentLayout.addView(container);
      LinearLayout titleRow = new LinearLayout(this.context);
      LayoutParams params = new LayoutParams(-2, -2);
      titleRow.setOrientation(0);
      titleRow.setGravity(17);
      params.topMargin = DensityUtil.dip2px(context, 10);
      container.addView(titleRow, params);
      TextView textView = new TextView(this.context);
      textView.setTextSize(20.0F);
      textView.setTextColor(-16737025);
      textView.setText("修改密码");
      params = new LayoutParams(-2, -2);
      params.leftMargin = DensityUtil.dip2px(this.context, 10);
      titleRow.addView(textView, params);
      textView = new TextView(this.context);
      params = new LayoutParams(-1, -2);
      params.rightMargin = DensityUtil.dip2px(this.context, 10);
      params.leftMargin = DensityUtil.dip2px(this.context, 10);
      // A LINE-shaped GradientDrawable with a 1dp stroke, 5dp dashes and 2dp gaps draws a dashed
      // rule. It is the background of an empty TextView, which then serves as a divider under the
      // title.
      GradientDrawable dividerDrawable = new GradientDrawable();
      dividerDrawable.setShape(2);
      dividerDrawable.setStroke(DensityUtil.dip2px(this.context, 1), -7688237, DensityUtil.dip2px(this.context, 5), DensityUtil.dip2px(this.context, 2));
      textView.setBackgroundDrawable(dividerDrawable);
      container.addView(textView, params);
      LinearLayout form = new LinearLayout(context);
      form.setOrientation(1);
      form.setGravity(1);
      form.setPadding(DensityUtil.dip2px(context, 10), DensityUtil.dip2px(context, 10), DensityUtil.dip2px(context, 10), DensityUtil.dip2px(context, 10));
      // Fixing the form width to shortEdge keeps it the same width in portrait and landscape.
      container.addView(form, new LayoutParams(this.shortEdge, -2));
      LinearLayout row = new LinearLayout(context);
      row.setOrientation(0);
      row.setGravity(16);
      row.setBackgroundDrawable(GradientHelper.createGradient(-328966, 7, 0));
      LayoutParams rowParams = new LayoutParams(-1, -2);
      row.setPadding(DensityUtil.dip2px(context, 10), 0, 0, 0);
      form.addView(row, rowParams);
      ImageView icon = new ImageView(context);
      icon.setBackgroundDrawable(ResourceLoader.loadDrawable(context, "solvario_res/login_user.png"));
      row.addView(icon, new LayoutParams(-2, -2));
      EditText accountField = new EditText(context);
      accountField.setBackgroundDrawable(null);
      rowParams = new LayoutParams(-1, -2);
      accountField.setText(this.account);
      accountField.setTextSize(18.0F);
      accountField.setTextColor(-10526881);
      // Not focusable, so the account name cannot be changed.
      accountField.setFocusable(false);
      row.addView(accountField, rowParams);
      row = new LinearLayout(context);
      row.setOrientation(0);
      row.setGravity(16);
      row.setBackgroundDrawable(GradientHelper.createGradient(-328966, 7, 0));
      rowParams = new LayoutParams(-1, -2);
      rowParams.topMargin = DensityUtil.dip2px(context, 10);
      row.setPadding(DensityUtil.dip2px(context, 10), 0, 0, 0);
      form.addView(row, rowParams);
      icon = new ImageView(context);
      icon.setBackgroundDrawable(ResourceLoader.loadDrawable(context, "solvario_res/login_key.png"));
      row.addView(icon, new LayoutParams(-2, -2));
      this.oldPasswordField = new EditText(context);
      this.oldPasswordField.setBackgroundDrawable(null);
      rowParams = new LayoutParams(-1, -2);
      // The current password is prefilled from the account, so the user never types it.
      this.oldPasswordField.setText(this.password);
      this.oldPasswordField.setTextColor(-8487298);
      this.oldPasswordField.setFocusable(false);
      row.addView(this.oldPasswordField, rowParams);
      row = new LinearLayout(context);
      row.setOrientation(0);
      row.setGravity(16);
      rowParams = new LayoutParams(-1, -2);
      rowParams.topMargin = DensityUtil.dip2px(context, 10);
      form.addView(row, rowParams);
      LinearLayout inputBox = new LinearLayout(context);
      inputBox.setOrientation(0);
      inputBox.setGravity(16);
      inputBox.setBackgroundDrawable(GradientHelper.createGradient(-328966, 7, 0));
      rowParams = new LayoutParams(-1, -2);
      inputBox.setPadding(DensityUtil.dip2px(context, 10), 0, 0, 0);
      // Weight 1 lets the input box take all the row's width.
      rowParams.weight = 1.0F;
      row.addView(inputBox, rowParams);
      icon = new ImageView(context);
      icon.setBackgroundDrawable(ResourceLoader.loadDrawable(context, "solvario_res/login_key.png"));
      inputBox.addView(icon, new LayoutParams(-2, -2));
      this.newPasswordField = new EditText(context);
      this.newPasswordField.setBackgroundDrawable(null);
      this.newPasswordField.setHint("请输入新密码");
      this.newPasswordField.setTextSize(18.0F);
      rowParams = new LayoutParams(-1, -2);
      // Single-line mode stops Enter from adding line breaks to the new password.
      this.newPasswordField.setSingleLine();
      inputBox.addView(this.newPasswordField, rowParams);
      this.phoneContainer = new LinearLayout(this.context);
      this.phoneContainer.setOrientation(1);
      form.addView(this.phoneContainer, -1, -2);
      // The phone verification section is only shown when a phone number is bound
      if(CmgeAppService.currentAccount == null || CmgeAppService.currentAccount.phoneNumber == null || CmgeAppService.currentAccount.phoneNumber.length() <= 1) {
         // A null, empty or one-character number counts as unbound. GONE also removes the
         // section's space. The rows below are still built, so the fields exist for the setters
         // either way.
         this.phoneContainer.setVisibility(8);
      }

      LinearLayout phoneRow = new LinearLayout(context);
      phoneRow.setOrientation(0);
      phoneRow.setGravity(16);
      rowParams = new LayoutParams(-1, -2);
      rowParams.topMargin = DensityUtil.dip2px(context, 10);
      this.phoneContainer.addView(phoneRow, rowParams);
      row = new LinearLayout(context);
      row.setOrientation(0);
      row.setGravity(16);
      row.setBackgroundDrawable(GradientHelper.createGradient(-328966, 7, 0));
      rowParams = new LayoutParams(-1, -2);
      row.setPadding(DensityUtil.dip2px(context, 10), 0, 0, 0);
      rowParams.weight = 1.0F;
      phoneRow.addView(row, rowParams);
      icon = new ImageView(context);
      icon.setBackgroundDrawable(ResourceLoader.loadDrawable(context, "solvario_res/moblie_ico.png"));
      row.addView(icon, new LayoutParams(-2, -2));
      this.phoneField = new EditText(context);
      this.phoneField.setBackgroundDrawable(null);
      // Shows an empty string when there is no account. Otherwise the stored number is shown as it
      // is.
      this.phoneField.setText(CmgeAppService.currentAccount == null ? "" : CmgeAppService.currentAccount.phoneNumber);
      this.phoneField.setTextSize(16.0F);
      this.phoneField.setTextColor(-10724260);
      this.phoneField.setFocusable(false);
      // Numeric input, capped at 11 characters by the length filter below.
      this.phoneField.setInputType(2);
      rowParams = new LayoutParams(-1, -2);
      this.phoneField.setSingleLine();
      this.phoneField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
      row.addView(this.phoneField, rowParams);
      this.getCodeButton = new Button(context);
      // This view is also the listener for the confirm and cancel buttons, so id 16 is what
      // identifies this button.
      this.getCodeButton.setOnClickListener(this);
      this.getCodeButton.setGravity(17);
      this.getCodeButton.setPadding(DensityUtil.dip2px(context, 5), DensityUtil.dip2px(context, 8), DensityUtil.dip2px(context, 5), DensityUtil.dip2px(context, 8));
      this.getCodeButton.setText("获取验证码");
      this.getCodeButton.setTextSize(18.0F);
      this.getCodeButton.setTextColor(-1);
      // The constructor uses the same state drawable that setControlsEnabled(true) restores.
      this.getCodeButton.setBackgroundDrawable(CommonUtil.createStateDrawable(context, -5658199, -10574104, 7));
      this.getCodeButton.setId(16);
      params = new LayoutParams(-2, -2);
      params.leftMargin = DensityUtil.dip2px(context, 5);
      phoneRow.addView(this.getCodeButton, params);
      row = new LinearLayout(context);
      row.setOrientation(0);
      row.setGravity(16);
      row.setBackgroundDrawable(GradientHelper.createGradient(-328966, 7, 0));
      rowParams = new LayoutParams(-1, -2);
      rowParams.topMargin = DensityUtil.dip2px(context, 10);
      row.setPadding(DensityUtil.dip2px(context, 10), 0, 0, 0);
      this.phoneContainer.addView(row, rowParams);
      icon = new ImageView(context);
      icon.setBackgroundDrawable(ResourceLoader.loadDrawable(context, "solvario_res/auth_ode_ico.png"));
      row.addView(icon, new LayoutParams(-2, -2));
      this.codeField = new EditText(context);
      this.codeField.setHint("请输入短信验证码");
      this.codeField.setTextColor(-10724260);
      this.codeField.setTextSize(16.0F);
      this.codeField.setInputType(2);
      // Numeric input, limited to 6 characters.
      this.codeField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
      this.codeField.setBackgroundDrawable(null);
      rowParams = new LayoutParams(-1, -2);
      row.addView(this.codeField, rowParams);
      this.messageText = new TextView(context);
      params = new LayoutParams(-2, -2);
      params.leftMargin = DensityUtil.dip2px(context, 10);
      this.messageText.setVisibility(8);
      this.phoneContainer.addView(this.messageText, params);

      row = new LinearLayout(this.context);
      row.setOrientation(0);
      // The 30dp top padding separates the action buttons from the fields above.
      row.setPadding(0, DensityUtil.dip2px(context, 30), 0, 0);
      form.addView(row);
      LinearLayout buttonBox = new LinearLayout(this.context);
      buttonBox.setOrientation(0);
      buttonBox.setGravity(17);
      Button button = new Button(this.context);
      button.setSingleLine(true);
      button.setGravity(17);
      button.setTextColor(-1);
      button.setPadding(DensityUtil.dip2px(context, 15), DensityUtil.dip2px(context, 5), DensityUtil.dip2px(context, 15), DensityUtil.dip2px(context, 5));
      button.setText("   确 定   ");
      button.setTextSize(20.0F);
      // Id 70 identifies the confirm button to the shared listener.
      button.setId(70);
      button.setOnClickListener(this);
      params = new LayoutParams(-2, -2);
      buttonBox.addView(button, params);
      rowParams = new LayoutParams(-1, -2);
      // Both button boxes have match-parent width and weight 1, so confirm and cancel each take
      // half the row, with each button centred in its half.
      rowParams.weight = 1.0F;
      row.addView(buttonBox, rowParams);
      button.setBackgroundDrawable(CommonUtil.createStateDrawable(this.context, -33280, -1937408, 7));
      buttonBox = new LinearLayout(this.context);
      buttonBox.setGravity(17);
      button = new Button(this.context);
      button.setText("   取 消   ");
      button.setGravity(17);
      button.setTextSize(20.0F);
      button.setPadding(DensityUtil.dip2px(context, 15), DensityUtil.dip2px(context, 5), DensityUtil.dip2px(context, 15), DensityUtil.dip2px(context, 5));
      button.setTextColor(-1);
      button.setBackgroundDrawable(CommonUtil.createStateDrawable(this.context, -8026747, -5395027, 7));
      // Id 15 identifies the cancel button to the shared listener.
      button.setId(15);
      button.setOnClickListener(this);
      params = new LayoutParams(-2, -2);
      buttonBox.addView(button, params);
      rowParams = new LayoutParams(-1, -2);
      rowParams.weight = 1.0F;
      row.addView(buttonBox, rowParams);
   }

    /**
     * Replaces the get-code label and shrinks its text from the constructor's 18 to 15. It stays
     * at 15 on every later call.
     */
    @Override
    public void setCodeButtonText(String text) {
       this.getCodeButton.setText(text);
       this.getCodeButton.setTextSize(15.0F);
    }

    /**
     * Enables or disables the phone field and the get-code button together. When disabled, the
     * state drawable is replaced by a flat gradient in the first of its two colours, so the button
     * shows no pressed feedback. When enabled, the constructor's state drawable is rebuilt.
     */
    @Override
    public void setControlsEnabled(boolean enabled) {
       this.phoneField.setEnabled(enabled);
       this.getCodeButton.setEnabled(enabled);
       if(enabled) {
          this.getCodeButton.setBackgroundDrawable(CommonUtil.createStateDrawable(this.getContext(), -5658199, -10574104, 7));
       } else {
          this.getCodeButton.setBackgroundDrawable(GradientHelper.createGradient(-5658199, 7, 0));
       }

    }

    /**
     * Replaces the SMS code hint. The text size is set to 16 again, the same value as in the
     * constructor.
     */
    @Override
    public void setHintText(String hint) {
       this.codeField.setHint(hint);
       this.codeField.setTextSize(16.0F);
    }
}
