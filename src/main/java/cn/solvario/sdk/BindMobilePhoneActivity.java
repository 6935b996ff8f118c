/*
 * Runs a small wizard of form pages for phone binding, unbinding and password changes, choosing
 * the first page from the "type" intent extra in onCreate. Pages live on pageStack: showPage
 * pushes and displays one, and goBack pops back or finishes the activity when only one page is
 * left. onClick dispatches on the clicked view's id. Each branch validates input, usually checks
 * the network, opens a loading dialog and starts a PhoneRequestThread or PasswordChangeTask.
 * Verification-code checks depend on verifyInfo, which parseVerifyInfo builds from a JSON reply.
 * The BindPhoneHandler is created with this activity in the constructor, so it exists before
 * onCreate runs.
 */
package cn.solvario.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

import cn.solvario.sdk.net2.CommonUtil;
import cn.solvario.sdk.net2.Logger;
import cn.solvario.sdk.net2.NetworkUtil;
import cn.solvario.sdk.net2.DateUtils2;
import cn.solvario.ui.BindPhoneInputPage;
import cn.solvario.ui.ChangePasswordView;
import cn.solvario.ui.DialogFactory;
import cn.solvario.ui.FormBaseView;
import cn.solvario.ui.LoadingDialog2;
import cn.solvario.ui.PhoneBindPage;
import cn.solvario.ui.PhoneInputPage;
import cn.solvario.ui.PhoneUnbindView;

import java.util.Stack;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class BindMobilePhoneActivity extends Activity implements View.OnClickListener{
	public int type;
	/**
	 * Raw stack of FormBaseView pages whose top is the page on screen; showPage and goBack keep
	 * currentPage equal to that top.
	 */
	Stack pageStack;
	public TranslateAnimation slideOutLeft;
    public TranslateAnimation slideInRight;
    public TranslateAnimation slideOutRight;
    public TranslateAnimation slideInLeft;
	private PhoneInputPage phoneInputPage;
	private PhoneBindPage phoneBindPage;
	private BindPhoneInputPage bindPhoneInputPage;
	
	PhoneUnbindView modifyPasswordPage;
	ChangePasswordView changePasswordPage;
	LoadingDialog2 unbindPage;
	FormBaseView currentPage;
	Dialog loadingDialog;
	/**
	 * Holds the current verification-code token, its timers and the codeSent flag; checkVerifyCode
	 * refuses to proceed while this is null, has a blank token or codeSent is false.
	 */
	VerifyCodeState verifyInfo;
	/**
	 * Phone number captured from the active page at submit time, just before a request thread
	 * starts, in the code-submitting branches.
	 */
	String pendingPhone;
	private boolean fromUnbind;
	Handler handler;
	
	
	public BindMobilePhoneActivity() {
		pageStack = new Stack();
		fromUnbind = false;
		handler = new BindPhoneHandler(this);
	}
	
	/**
	 * Reads keys "a", "b" and "c" into token, validSeconds and resendSeconds, with absent or
	 * JSON-null keys giving null or 0. Null, empty or malformed input returns null instead of
	 * throwing. For example, {"a":" x ","b":60} yields token "x", validSeconds 60 and
	 * resendSeconds 0.
	 */
	VerifyCodeState parseVerifyInfo(String s)
    {
        if(s == null || "".equals(s))
            return null;
        VerifyCodeState state;
        try
        {
            JSONObject jsonobject = new JSONObject(s);
            state = new VerifyCodeState(this);
            // The token is trimmed, so surrounding whitespace in the reply never reaches later
            // requests.
            state.token = jsonobject.isNull("a") ? null : jsonobject.getString("a").trim();
            state.validSeconds = jsonobject.isNull("b") ? 0 : jsonobject.getInt("b");
            state.resendSeconds = jsonobject.isNull("c") ? 0 : jsonobject.getInt("c");
            return state;
        }
        catch(JSONException jsonexception)
        {
            return null;
        }
    }
	
	/**
	 * Runs three checks in order, and the first failure shows a toast and returns false: non-empty
	 * input, length 4 to 6 inclusive, then a usable verifyInfo. Only the length is checked, not
	 * the characters, so "12345" passes while "123" and "1234567" fail.
	 */
	private boolean checkVerifyCode(Editable editable)
    {
        if(TextUtils.isEmpty(editable))
        {
            CommonUtil.showToast(this, "\u9A8C\u8BC1\u7801\u4E0D\u80FD\u4E3A\u7A7A");
            return false;
        }
        int i = editable.toString().length();
        if(i < 4 || i > 6)
        {
            CommonUtil.showToast(this, "\u8BF7\u8F93\u51654\u20146\u4F4D\u7684\u9A8C\u8BC1\u7801");
            return false;
        }
        if(verifyInfo == null || DateUtils2.isBlank(verifyInfo.token) || !verifyInfo.codeSent)
        {
            CommonUtil.showToast(this, "\u8BF7\u83B7\u53D6\u9A8C\u8BC1\u7801");
            return false;
        }
        // The server checks the code itself: the request that binds, releases or changes the password carries it.
        return true;
    }
	
	/**
	 * Needs at least two pages on the stack to step back; otherwise it finishes the activity and
	 * returns null. After popping, it shows the page beneath and returns it. Callers in this class
	 * ignore the returned view.
	 */
	final View goBack()
    {
		FormBaseView view = currentPage;
		if(pageStack.size() > 1)
        {
            ((View)pageStack.pop()).clearFocus();
            view = currentPage = (FormBaseView)pageStack.peek();
            setContentView(currentPage);
            view.requestFocus();
            // Going back discards the code state: resendSeconds is zeroed, the token is emptied,
            // controls are re-enabled and the code button label is reset, so the earlier page
            // starts fresh.
            if(verifyInfo != null)
            {
                verifyInfo.resendSeconds = 0;
                verifyInfo.token = "";
                view.setControlsEnabled(true);
                view.setCodeButtonText("\u83B7\u53D6\u9A8C\u8BC1\u7801");
            }
        } else
        {
            finish();
            return null;
        }
        return view;
    }
	
	private boolean checkPhoneNumber(Editable editable)
    {
        if(TextUtils.isEmpty(editable))
        {
            CommonUtil.showToast(this, "\u8BF7\u8F93\u5165\u624B\u673A\u53F7");
            return false;
        }
        // matches() must cover the whole input: a "1" followed by exactly ten digits, eleven in
        // all. "13800000000" passes, but a ten-digit number or one with a "+86" prefix fails.
        boolean flag = Pattern.compile("^1\\d{10}").matcher(editable).matches();
        if(!flag)
            CommonUtil.showToast(this, "\u624B\u673A\u53F7\u7801\u683C\u5F0F\u4E0D\u6B63\u786E");
        return flag;
    }
	
	/**
	 * Safe to call when no dialog was created or it is already closed, because it only dismisses a
	 * dialog that is showing.
	 */
	final void dismissLoading()
    {
        if(loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }
	
	/**
	 * Builds four 300 ms linear slides. Type 1 is Animation.RELATIVE_TO_SELF, so the deltas are
	 * fractions of the view's own width: 0 to -1 moves a full width left and 1 to 0 enters from
	 * the right. setFillAfter keeps each view at its end position.
	 */
	public void initAnimations()
    {
        slideOutLeft = new TranslateAnimation(1, 0.0F, 1, -1F, 1, 0.0F, 1, 0.0F);
        slideOutLeft.setDuration(300L);
        slideOutLeft.setFillAfter(true);
        slideOutLeft.setInterpolator(new LinearInterpolator());
        slideInRight = new TranslateAnimation(1, 1.0F, 1, 0.0F, 1, 0.0F, 1, 0.0F);
        slideInRight.setDuration(300L);
        slideInRight.setFillAfter(true);
        slideInRight.setInterpolator(new LinearInterpolator());
        slideOutRight = new TranslateAnimation(1, 0.0F, 1, 1.0F, 1, 0.0F, 1, 0.0F);
        slideOutRight.setDuration(300L);
        slideOutRight.setFillAfter(true);
        slideOutRight.setInterpolator(new LinearInterpolator());
        slideInLeft = new TranslateAnimation(1, -1F, 1, 0.0F, 1, 0.0F, 1, 0.0F);
        slideInLeft.setDuration(300L);
        slideInLeft.setFillAfter(true);
        slideInLeft.setInterpolator(new LinearInterpolator());
    }
	
	/**
	 * Clears focus on the old top, then pushes the new page, makes it currentPage and sets it as
	 * the content view, which keeps the stack top and the screen in step.
	 */
	protected void showPage(FormBaseView view)
    {
        if(pageStack.size() > 0)
            ((View)pageStack.peek()).clearFocus();
        pageStack.push(view);
        currentPage = view;
        setContentView(view);
        view.requestFocus();
        if(pageStack.size() > 1);
    }
	
	/**
	 * Each branch returns on its own. Branches that send a request disable the page's controls or
	 * show a loading dialog first, so the user cannot submit twice while the thread runs.
	 */
	public void onClick(View view)
    {
        int i = view.getId();
        switch(i)
        {
        case 16:
            if(!NetworkUtil.isNetworkAvailable(this))
            {
                CommonUtil.showToast(this, "\u7F51\u7EDC\u8FDE\u63A5\u5931\u8D25\uff0C\u8BF7\u68C0\u67E5\u7F51\u7EDC\u8BBE\u7F6E");
                return;
            }
            String s = changePasswordPage.newPasswordField.getText().toString();
            // The old/new equality check runs before the empty check, so two empty fields show the
            // same-password toast rather than the empty-password one.
            if(s.equals(changePasswordPage.oldPasswordField.getText().toString()))
            {
                CommonUtil.showToast(this, "\u65B0\u5BC6\u7801\u4E0D\u80FD\u4E0E\u65E7\u5BC6\u7801\u76F8\u540C");
                return;
            }
            if(s == null || s.length() == 0)
            {
                CommonUtil.showToast(this, "\u8BF7\u8F93\u5165\u5BC6\u7801");
                return;
            }
            // checkPassword returns a Pair whose first element is a Boolean pass flag. This branch
            // shows a fixed toast on failure, while the branch for id 70 shows pair.second.
            Pair pair = CommonUtil.checkPassword(s);
            if(((Boolean)pair.first).booleanValue())
            {
                changePasswordPage.setControlsEnabled(false);
                // The new-password field is made unfocusable as well as disabled, so it cannot be
                // edited while the code request is in flight.
                changePasswordPage.newPasswordField.setFocusable(false);
                loadingDialog = DialogFactory.createLoadingDialog(this, "\u6B63\u5728\u83B7\u53D6\u4E2D...", true);
                loadingDialog.setOnCancelListener(new BindCancelListener(this));
                (new PhoneRequestThread(this, 3, "4", changePasswordPage.phoneField.getText().toString(), (byte)16, 1)).start();
                return;
            } else
            {
                CommonUtil.showToast(this, "\u5BC6\u7801\u4E0D\u80FD\u5C11\u4E8E6\u4F4D\u4E14\u4E0D\u80FD\u542B\u4E2D\u6587");
                return;
            }
            
        case 70:
            if(!NetworkUtil.isNetworkAvailable(this))
            {
            	CommonUtil.showToast(this, "\u7F51\u7EDC\u8FDE\u63A5\u5931\u8D25\uff0C\u8BF7\u68C0\u67E5\u7F51\u7EDC\u8BBE\u7F6E");
                return;
            }
            String s1 = changePasswordPage.newPasswordField.getText().toString();
            if(s1.equals(changePasswordPage.oldPasswordField.getText().toString()))
            {
                CommonUtil.showToast(this, "\u65B0\u5BC6\u7801\u4E0D\u80FD\u4E0E\u65E7\u5BC6\u7801\u76F8\u540C");
                return;
            }
            Pair pair1 = CommonUtil.checkPassword(s1);
            if(((Boolean)pair1.first).booleanValue())
            {
                // Without a visible phone section the password is changed without a verification code
                if(changePasswordPage.phoneContainer.getVisibility() == View.GONE)
                {
                	(new PasswordChangeTask(this, s1, this, "", "", false)).execute(new Void[0]);
                    return;
                }
                if(checkVerifyCode(changePasswordPage.codeField.getText()))
                  {
                	  // A null phone number on the current account is replaced with an empty
                	  // string before it is passed to PasswordChangeTask.
                	  if (CmgeAppService.currentAccount != null && CmgeAppService.currentAccount.phoneNumber == null) {
                			CmgeAppService.currentAccount.phoneNumber = "";
                		}
                    (new PasswordChangeTask(this, s1, this, CmgeAppService.currentAccount.phoneNumber, changePasswordPage.codeField.getText().toString().trim(), true)).execute(new Void[0]);
                }
                return;
            }
            else
            {
            	CommonUtil.showToast(this, (String)pair1.second);
                return;
            }
            
        case 10001:
        	
            // A fresh PhoneBindPage is built and pushed on each click, so Back returns to whatever
            // page was showing before.
            phoneBindPage = new PhoneBindPage(this);
            phoneBindPage.buildLayout(this);
            showPage(phoneBindPage);
            return;            
            
        case 10002:
        	
        	// Appending to a StringBuilder turns userId into text whatever its type before it is
        	// copied; the activity then finishes.
        	CommonUtil.copyText(this, new StringBuilder("")
            .append(CmgeAppService.currentAccount.userId).toString());
        	finish();
            return;
            
            
        case 20001:
        	
            // The phone format is validated before the network check here, the reverse of the
            // password branches, so a bad number shows its toast even when offline.
            Editable editable4 = phoneBindPage.phoneField.getText();
            if(checkPhoneNumber(editable4))
            {
                if(!NetworkUtil.isNetworkAvailable(this))
                {
                    CommonUtil.showToast(this, "\u7F51\u7EDC\u8FDE\u63A5\u5931\u8D25\uff0C\u8BF7\u68C0\u67E5\u7F51\u7EDC\u8BBE\u7F6E");
                    return;
                }
                phoneBindPage.setControlsEnabled(false);
                loadingDialog = DialogFactory.createLoadingDialog(this, "\u6B63\u5728\u83B7\u53D6\u4E2D...", true);
                loadingDialog.setOnCancelListener(new BindCancelListener(this));
                (new PhoneRequestThread(this, 3, "1", editable4.toString(), (byte)16, 1)).start();
                return;
            }
            
            return;
            
            
        case 50001:
        	
        	if (!NetworkUtil.isNetworkAvailable(this)) {
				CommonUtil.showToast(this,
						"\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e");
				return;
			}
        	
        	 // The page's phone input is not format-checked here; only the code passes through
        	 // checkVerifyCode before pendingPhone is set and the request starts.
        	 if(checkVerifyCode(modifyPasswordPage.codeInput.getText())){
				pendingPhone = modifyPasswordPage.phoneInput.getText()
						.toString();
				loadingDialog = DialogFactory.createLoadingDialog(this, "", true);
				new PhoneRequestThread(this, 3, pendingPhone,
						modifyPasswordPage.codeInput.getText().toString(),
						(byte) 26, 50001).start();
        	}
			return;
        	
        
        case 20002:
        	
        	Editable editable5 = phoneBindPage.codeField.getText();
	          if(checkVerifyCode(editable5)){
	              if(!NetworkUtil.isNetworkAvailable(this))
	              {
	                  CommonUtil.showToast(this, "\u7F51\u7EDC\u8FDE\u63A5\u5931\u8D25\uff0C\u8BF7\u68C0\u67E5\u7F51\u7EDC\u8BBE\u7F6E");
	                  return;
	              }
	              pendingPhone = phoneBindPage.phoneField.getText().toString();
	              loadingDialog = DialogFactory.createLoadingDialog(this, "", true);
	              (new PhoneRequestThread(this, 1, pendingPhone, editable5.toString().trim(), (byte)17, 2)).start();
	          }
        	
        	return;
        
        case 50003:
        	if(!NetworkUtil.isNetworkAvailable(this))
            {
                CommonUtil.showToast(this, "\u7F51\u7EDC\u8FDE\u63A5\u5931\u8D25\uff0C\u8BF7\u68C0\u67E5\u7F51\u7EDC\u8BBE\u7F6E");
                return;
            } else
            {
            	
            	// Disables currentPage rather than a named page, so it acts on whichever page is
            	// on top of the stack when the click arrives.
            	currentPage.setControlsEnabled(false);
                loadingDialog = DialogFactory.createLoadingDialog(this, "\u6B63\u5728\u83B7\u53D6\u4E2D...", true);
                loadingDialog.setOnCancelListener(new BindCancelListener(this));
                (new PhoneRequestThread(this, 3, "2", modifyPasswordPage.phoneInput.getText().toString(), (byte)16, 1)).start();
                Logger.log((new StringBuilder("phone")).append(modifyPasswordPage.phoneInput.getText()).toString());
                return;
            }
        	
        	
        case 50002:
      
        	// Same effect as the Back key: step to the previous page or finish on the last one.
        	goBack();
        	return;
        
        case 30001:
        	
        	if(!NetworkUtil.isNetworkAvailable(this))
            {
                CommonUtil.showToast(this, "\u7F51\u7EDC\u8FDE\u63A5\u5931\u8D25\uff0C\u8BF7\u68C0\u67E5\u7F51\u7EDC\u8BBE\u7F6E");
                return;
            } else
            {
            	
            	currentPage.setControlsEnabled(false);
                loadingDialog = DialogFactory.createLoadingDialog(this, "\u6B63\u5728\u83B7\u53D6\u4E2D...", true);
                loadingDialog.setOnCancelListener(new BindCancelListener(this));
                (new PhoneRequestThread(this, 3, "2", bindPhoneInputPage.phoneField.getText().toString(), (byte)16, 1)).start();
                Logger.log((new StringBuilder("phone")).append(bindPhoneInputPage.phoneField.getText()).toString());
                return;
            }
        	
        	
        case 15:
        	
        	goBack();
        	return;
        
        case 30002:
        	
        	Editable editable9 = bindPhoneInputPage.codeField.getText();
	          if(checkVerifyCode(editable9))
	          {
	              if(!NetworkUtil.isNetworkAvailable(this))
	              {
	                  CommonUtil.showToast(this, "\u7F51\u7EDC\u8FDE\u63A5\u5931\u8D25\uff0C\u8BF7\u68C0\u67E5\u7F51\u7EDC\u8BBE\u7F6E");
	                  return;
	              }
	              loadingDialog = DialogFactory.createLoadingDialog(this, "", true);
	              (new PhoneRequestThread(this, 3, bindPhoneInputPage.phoneField.getText().toString(), editable9.toString(), (byte)18, 3)).start();
	          }
        	
        	return;
        
        case 40001:
        	
        	 // Mirrors the bind flow on the page held in unbindPage: validate the phone, check the
        	 // network, disable controls, then request a code.
        	 Editable editable7 = unbindPage.phoneField.getText();
	          if(checkPhoneNumber(editable7))
	          {
	              if(!NetworkUtil.isNetworkAvailable(this))
	              {
	                  CommonUtil.showToast(this, "\u7F51\u7EDC\u8FDE\u63A5\u5931\u8D25\uff0C\u8BF7\u68C0\u67E5\u7F51\u7EDC\u8BBE\u7F6E");
	                  return;
	              }
	              unbindPage.setControlsEnabled(false);
	              loadingDialog = DialogFactory.createLoadingDialog(this, "\u6B63\u5728\u83B7\u53D6\u4E2D...", true);
	              loadingDialog.setOnCancelListener(new BindCancelListener(this));
	              (new PhoneRequestThread(this, 3, "1", editable7.toString(), (byte)16, 1)).start();
	              
	          }
        	
        	return;
        
        case 40002:
        	
        	Editable editable8 = unbindPage.codeField.getText();
            if(checkVerifyCode(editable8))
            {
                if(!NetworkUtil.isNetworkAvailable(this))
                {
                    CommonUtil.showToast(this, "\u7F51\u7EDC\u8FDE\u63A5\u5931\u8D25\uff0C\u8BF7\u68C0\u67E5\u7F51\u7EDC\u8BBE\u7F6E");
                    return;
                }
                // pendingPhone is taken from the unbind page's phone field just before the code
                // request starts.
                pendingPhone = unbindPage.phoneField.getText().toString();
                loadingDialog = DialogFactory.createLoadingDialog(this, "", true);
                (new PhoneRequestThread(this, 2, pendingPhone, editable8.toString().trim(), (byte)18, 2)).start();
                return;
            }
        	
        	return;
        	
		default:
			return;
			
		}
    }
	
	protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        fromUnbind = false;
        initAnimations();
        // A missing "type" extra defaults to 0, which finishes immediately. Values above 5 push no
        // page at all, and a later Back press then finishes because the stack is empty.
        type = getIntent().getIntExtra("type", 0);
        // Logs the "day" extra with a default of 7; the value is not used anywhere else in this
        // class.
        Logger.log((new StringBuilder("day")).append(getIntent().getIntExtra("day", 7)).toString());
        if(type == 0)
            finish();
        else if(type == 1)
        {
            phoneInputPage = new PhoneInputPage(this);
            phoneInputPage.buildLayout(this);
            showPage(phoneInputPage);
            // fromUnbind becomes true only for type 1 and is reset to false at the start of every
            // onCreate.
            fromUnbind = true;
        }
        else if(type == 2)
        {
            bindPhoneInputPage = new BindPhoneInputPage(this);
            bindPhoneInputPage.buildLayout(this);
            showPage(bindPhoneInputPage);
        } else if(type == 3)
        {
            phoneBindPage = new PhoneBindPage(this);
            phoneBindPage.buildLayout(this);
            showPage(phoneBindPage);
        } else if(type == 4)
        {
            modifyPasswordPage = new PhoneUnbindView(this);
            // Types 4 and 5 call no buildLayout, unlike types 1 to 3. Type 4 fills its page from
            // the current account's userName and phoneNumber before showing it.
            modifyPasswordPage.setBindInfo(CmgeAppService.currentAccount.userName, CmgeAppService.currentAccount.phoneNumber);
            showPage(modifyPasswordPage);
        } else if(type == 5)
        {
            changePasswordPage = new ChangePasswordView(this);
            showPage(changePasswordPage);
        }
    }
	
	protected void onDestroy()
    {
        super.onDestroy();
        Logger.log("BindMobilePhoneActivity destroy");
    }
	
	/**
	 * Key code 4 is KeyEvent.KEYCODE_BACK. Returning true consumes it, so the default Back
	 * behaviour does not run and goBack decides whether to pop a page or finish.
	 */
	public boolean onKeyDown(int i, KeyEvent keyevent)
    {
        if(i == 4)
        {
            goBack();
            return true;
        } else
        {
            return super.onKeyDown(i, keyevent);
        }
    }
}
