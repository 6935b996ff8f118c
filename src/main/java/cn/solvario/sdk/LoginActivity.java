/*
 * Runs the login screen as an Activity that stacks login, registration, agreement and profile
 * views, checks the typed fields, and starts login, register, quick-login or session tasks from
 * button clicks. A caller launches it through start, which keeps a Handler and message code in
 * static fields. Results leave as a Message to that Handler: a success LoginCallbackInfo built by
 * handleLoginResult, or a close-view notice from deliverCancel. A successful login may first open
 * a phone-binding screen, and onActivityResult sends the stored result when that screen returns.
 * The saved-account drop-down is built once the window first gains focus and the account row's
 * width is known.
 */
package cn.solvario.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import cn.solvario.sdk.adapter.AccountAdapter;
import cn.solvario.sdk.entity.Account;
import cn.solvario.sdk.entity.AccountStore;
import cn.solvario.sdk.entity.ApiResponse;
import cn.solvario.sdk.net2.CommonUtil;
import cn.solvario.sdk.net2.DensityUtil;
import cn.solvario.sdk.net2.Logger;
import cn.solvario.sdk.net2.NetworkUtil;
import cn.solvario.sdk.net2.ResourceLoader;
import cn.solvario.ui.BaseDataView;
import cn.solvario.ui.Loading;
import cn.solvario.ui.LoginLayout;
import cn.solvario.ui.RegisterFormView;
import cn.solvario.ui.ServicePanel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Stack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 *         登录界面的Activity
 * 
 * 
 * 
 */
public class LoginActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Root view, pushed first in onCreate; its accountRow width sizes the account popup, and its
     * inputs are filled from the current account or from a picked list entry.
     */
    LoginLayout loginView;// 登录界面
    private RegisterFormView registerView;// 注册界面
    BaseDataView baseDataView;// 游戏基础资料填写界面
    private ServicePanel agreementView;// 服务协议界面

    /**
     * Success result built by handleLoginResult and kept in a field so that onActivityResult can
     * still send it after the binding screen returns. While it is null, deliverResult sends a
     * close-view notice instead.
     */
    private LoginCallbackInfo callbackInfo;
    /**
     * Static, so start can set it before the Activity exists; every instance shares it, and a
     * later start call replaces the Handler and code for any screen already open.
     */
    private static Handler callbackHandler;
    private static int callbackWhat;
    /**
     * Views shown so far, with the root at the bottom; pushView adds and shows one, and popView
     * drops the top and shows the one below without ever removing the root.
     */
    private Stack viewStack = new Stack<View>();
    /**
     * Set after the first window-focus callback has built the account popup; the drop-down button
     * is ignored until then.
     */
    private boolean initialized = false;
    /**
     * Width in pixels of the login view's account row, read after layout; the popup is made 10dp
     * narrower.
     */
    private int listWidth;
    private boolean isAlpha = false;

    /**
     * Parsed from the login response's extra field; null when that field is empty or is not valid
     * JSON.
     */
    public LoginFormState bindConfig;// 是否开启手机绑定 已经绑定天数的状态
    /* 通过账号库弹出的账号列表 */
    private ListView accountListView;
    /**
     * Saved accounts shown in the popup, newest first; onItemClick reorders it, and it is the list
     * handed to accountAdapter.
     */
    List accountList;
    AccountAdapter accountAdapter;
    private PopupWindow accountPopup;
    AccountStore accountStore;

    private Handler handler = new LoginMessageHandler(this);

    Loading loadingDialog;

    /**
     * 处理登录返回的结果
     * 
     * @param result
     */
    void handleLoginResult(ApiResponse result) {
        Logger.log("onPostLogin ------------------result -> " + result);

        // Acts only on a successful response (code 0) when there is a caller Handler and a current
        // account; any other result leaves the screen open and sends nothing.
        if (callbackHandler != null && result != null && result.code == 0 && CmgeAppService.currentAccount != null) {
            callbackInfo = new LoginCallbackInfo();
            callbackInfo.statusCode = LoginCallbackInfo.STATUS_SUCCESS;
            callbackInfo.desc = result.message;
            callbackInfo.userName = CmgeAppService.currentAccount.userName;
            callbackInfo.timestamp = CmgeAppService.currentAccount.timestamp;
            callbackInfo.userId = CmgeAppService.currentAccount.userId;
            callbackInfo.sign = CmgeAppService.currentAccount.sign;
            Logger.log("has run send message-------------");

            // The extra field carries the phone-binding settings; a null result here skips
            // straight to delivering the login result.
            bindConfig = parseBindConfig(result.extra);

            if (bindConfig != null) {
                Logger.log("openOrCloseBind-->" + bindConfig.toString());
                // keyword is read with getString, so it is non-null unless the "d" key is missing
                // or null. In that case amounts is left null.
                callbackInfo.amounts = bindConfig.keyword == null ? null : bindConfig.keyword.trim();
                // Only an account with no bound phone number can be sent to the binding screen.
                if (CmgeAppService.currentAccount.phoneNumber == null || CmgeAppService.currentAccount.phoneNumber.equals("")) {

                    // 如果未绑定，游戏提醒间隔为默认7天
                    if (bindConfig.pageCount == 1) {
                        // pageSize is a count of days turned into milliseconds; the default of 7
                        // gives 7 × 24 × 60 × 60 × 1000 = 604,800,000.
                        if (isBindReminderDue(LoginActivity.this, "" + CmgeAppService.currentAccount.userId,
                                bindConfig.pageSize * 24L * 60 * 60 * 1000)) {
                            Intent intent = new Intent(this, BindMobilePhoneActivity.class);
                            intent.putExtra("type", 1);
                            intent.putExtra("day", bindConfig.pageSize);
                            // Delivery is deferred. Returning here leaves the result in
                            // callbackInfo, and onActivityResult sends it and closes the screen
                            // once the binding screen finishes.
                            startActivityForResult(intent, 1000);
                            return;
                        }
                    }
                }
            }
            // Sends the success message, then closes the login screen.
            deliverResult();
            finish();
        }
    }

    /**
     * Compares the current time with the time CommonUtil stores for this user id. With a 7-day gap
     * of 604,800,000 ms, a stored time 604,800,001 ms ago gives true, and one exactly 604,800,000
     * ms ago gives false because the test is strict.
     */
    private boolean isBindReminderDue(Context context, String uid, long gapTime) {

        long day = CommonUtil.getBindReminderTime(context, uid);

        long currentTime = System.currentTimeMillis();
        Logger.log("currentTime" + currentTime);
        Logger.log("day" + day);
        Logger.log("gapTime" + gapTime);
        Logger.log("result" + (currentTime - day - gapTime));

        if (currentTime - day > gapTime) {
            return true;
        }

        return false;
    }

    /**
     * Window focus is the first point where the login view has been laid out, so the account row
     * has a real width; the flag means the popup is built only on the first call.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        while (!initialized) {
            initAfterLayout();
            initialized = true;
        }
    }

    private void initAfterLayout() {
        // Read here rather than in onCreate, because before layout the view is unmeasured and
        // getWidth returns 0.
        listWidth = loginView.accountRow.getWidth();
        initPopupWindow();

    }

    final void showToast(String txt) {
        Toast.makeText(getApplicationContext(), txt, Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds the account drop-down from the saved store; when no accounts are saved, the list
     * starts empty.
     */
    private void initPopupWindow() {
        accountStore = AccountStore.getInstance(this);
        if (accountStore.getAccounts() == null) {
            accountList = new ArrayList<Account>();
        } else {
            // Copies the stored array into a growable list so that onItemClick can remove and
            // insert entries.
            accountList = new ArrayList<Account>(Arrays.asList(accountStore.getAccounts()));
            // 将最新的账号调整为最前面
            Collections.reverse(accountList);
        }

        accountListView = new ListView(this);
        accountListView.setDivider(ResourceLoader.loadDrawable(this, "solvario_res/login_listview_divide.jpg"));
        accountListView.setCacheColorHint(0);
        accountListView.setSelector(android.R.color.transparent);

        accountAdapter = new AccountAdapter(this, handler, accountList);
        accountListView.setAdapter(accountAdapter);
        accountListView.setOnItemClickListener(this);

        // Focusable popup that is 10dp narrower than the account row and as tall as its list
        // content.
        accountPopup = new PopupWindow(accountListView, listWidth - DensityUtil.dip2px(this, 10), LayoutParams.WRAP_CONTENT, true);
        accountPopup.setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * Returns the newly shown view, or null when only the root remains; onBackPressed takes null
     * as a request to close.
     */
    private View popView() {
        if (viewStack.size() > 1) {
            // 去掉焦点，否则会导致焦点在不可见元素上面
            ((View) viewStack.pop()).clearFocus();

            View view = (View) viewStack.peek();
            setContentView(view);

            // 切换到以前的界面要获得焦点才能正确捕捉返回事件
            view.requestFocus();
            return view;
        } else {
            return null;
        }
    }

    private void showAccountPopup() {
        Logger.log("popupWindwShowing");
        // Drops the popup under the account row, shifted 5dp right and 3px up.
        accountPopup.showAsDropDown(loginView.accountRow, DensityUtil.dip2px(this, 5), -3);
    }

    /**
     * True only when all five parts of the cached config that BaseDataView needs are present, so
     * the network fetch can be skipped.
     */
    private boolean isBaseDataReady() {
        return CmgeAppService.config != null && CmgeAppService.config.baseItems != null && CmgeAppService.config.baseData != null
                && CmgeAppService.config.fieldTitles != null && CmgeAppService.config.fieldOptions != null;
    }

    /**
     * Entry point for callers. The Handler and code are kept in static fields because they cannot
     * travel in the Intent, and NEW_TASK lets a non-Activity context start the screen.
     */
    public static void start(Context context, boolean isAlpha, Handler callback, int what) {
        callbackHandler = callback;
        callbackWhat = what;

        Intent intent = new Intent();
        intent.putExtra("isAlpha", isAlpha);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, LoginActivity.class);
        context.startActivity(intent);
    }

    /**
     * Sends the stored result with the caller's code. If no success was recorded, it falls back to
     * a close-view notice so the caller is not left waiting.
     */
    private void deliverResult() {
        if (callbackInfo != null && callbackHandler != null) {
            Message msg = Message.obtain();
            msg.obj = callbackInfo;
            msg.what = callbackWhat;
            Logger.log("lbi---->" + callbackInfo.statusCode);
            callbackHandler.sendMessage(msg);
        } else {
            deliverCancel();
        }
    }

    /**
     * Builds a fresh STATUS_CLOSE_VIEW result rather than reusing callbackInfo, and does nothing
     * when no Handler was supplied.
     */
    private void deliverCancel() {
        Logger.log("close login-------------");
        if (callbackHandler != null) {
            LoginCallbackInfo callbackInfo = new LoginCallbackInfo();
            callbackInfo.statusCode = LoginCallbackInfo.STATUS_CLOSE_VIEW;
            callbackInfo.desc = "用户关闭登录界面";

            Message msg = Message.obtain();
            msg.obj = callbackInfo;
            msg.what = callbackWhat;
            callbackHandler.sendMessage(msg);
        }
    }

    /**
     * 对登录响应信息进行解析
     * 
     * @param val 绑定配置的JSON字符串
     * @return 解析结果，为空或解析失败时返回null
     */
    public LoginFormState parseBindConfig(String val) {
        // Missing or JSON-null keys fall back: pageIndex and pageCount to 0, pageSize to 7 days,
        // keyword to null. A non-numeric value for an int key throws, and the whole result becomes
        // null.
        LoginFormState bindConfig = null;
        if (val != null && !"".equals(val)) {
            try {
                JSONObject jso = new JSONObject(val);
                bindConfig = new LoginFormState(LoginActivity.this);
                bindConfig.pageIndex = jso.isNull("a") ? 0 : jso.getInt("a");
                bindConfig.pageCount = jso.isNull("b") ? 0 : jso.getInt("b");
                bindConfig.pageSize = jso.isNull("c") ? 7 : jso.getInt("c");
                bindConfig.keyword = jso.isNull("d") ? null : jso.getString("d");
            } catch (JSONException e) {
                e.printStackTrace();
                bindConfig = null;
            }
        }

        return bindConfig;
    }

    /**
     * Does nothing when the popup was never built or is already closed.
     */
    public void hideAccountPopup() {
        if (accountPopup != null && accountPopup.isShowing()) {
            accountPopup.dismiss();
        }
    }

    /**
     * Clears focus from the current top view first so focus does not stay on a view that is no
     * longer shown; the new view then takes focus so it receives back-key events.
     */
    public void pushView(View view) {
        if (viewStack.size() > 0) {
            ((View) viewStack.peek()).clearFocus();
        }
        viewStack.push(view);
        setContentView(view);
        view.requestFocus();

        if (viewStack.size() > 1) {
        }

    }

    /**
     * The binding screen is the only activity started for a result here, so any return, whatever
     * the codes, sends the stored login result and closes the screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.log("resultCode--->" + resultCode);
        deliverResult();
        finish();
    }

    /**
     * On the root view popView returns null, so back cancels the login and closes the screen;
     * otherwise the previous view is shown again.
     */
    @Override
    public void onBackPressed() {
        View backView = popView();

        if (backView == null) {
            deliverCancel();
            this.finish();
        } else {
            setContentView(backView);
            backView.requestFocus();
        }
    }

    /**
     * 各个点击事件在这里进行监听
     */
    @Override
    public void onClick(View v) {
        Logger.log("loginActivity onClick" + v.getId());
        Pair<Boolean, String> checkResult;
        // Dispatches on the ids given to the views' buttons; several ids share one branch.
        switch (v.getId()) {
            case 1: {
                // 登录注册界面

                String name = loginView.getAccount();
                String pwd = loginView.getPassword();
                // Checks run in this order: account present, password present, password format,
                // then network. The first failure shows a message, and no request is sent.
                if (name != null && name.length() != 0) {
                    if (pwd != null && pwd.length() != 0) {
                        checkResult = CommonUtil.checkPassword(pwd);

                        if (!checkResult.first) {
                            showToast(checkResult.second);
                            return;
                        }

                        if (!NetworkUtil.isNetworkAvailable(this)) {
                            CommonUtil.showToast(this, "网络连接失败，请检查网络设置");
                            return;
                        }

                        new LoginTask(this, this, name, pwd).execute();

                    } else {
                        showToast("请输入密码");
                    }
                } else {
                    showToast("请输入帐号");
                }
                break;
            }
            // Same checks and LoginTask as id 1.
            case 2: // 登录
            case 105: {
                // 账号登陆和匿名登陆按钮
                String name = loginView.getAccount();
                String pwd = loginView.getPassword();
                if (name != null && name.length() != 0) {
                    if (pwd != null && pwd.length() != 0) {
                        checkResult = CommonUtil.checkPassword(pwd);

                        if (!checkResult.first) {
                            showToast(checkResult.second);
                            return;
                        }

                        if (!NetworkUtil.isNetworkAvailable(this)) {
                            CommonUtil.showToast(this, "网络连接失败，请检查网络设置");
                            return;
                        }

                        new LoginTask(this, this, name, pwd).execute();

                    } else {
                        showToast("请输入密码");
                    }
                } else {
                    showToast("请输入帐号");
                }
                break;
            }
            case 4: // 清空密码
                if (loginView != null) {
                    loginView.passwordInput.setText("");
                }
                break;
            // Id 6 falls through to the same back handling as 40001.
            case 6: // loginView底部返回事件以及registerView

            case 40001: // 辅助界面顶部返回事件
                onBackPressed();
                break;
            case 8: // 点击阅读使用协议，显示服务协议界面
            case 25:
                // A new agreement view is created on every click and pushed on top of the current
                // one.
                agreementView = new ServicePanel(this);
                pushView(agreementView);
                break;
            case 15: // 登录界面顶部返回
                onBackPressed();
                break;
            case 5: // registerView 点击注册
                // Here the network is checked before the fields, unlike in the login branches.
                if (!NetworkUtil.isNetworkAvailable(this)) {
                    CommonUtil.showToast(this, "网络连接失败，请检查网络设置");
                    return;
                }

                String username = registerView.getUsername();
                String password = registerView.getPassword();
                // 检测帐号是否合法并提示
                checkResult = CommonUtil.checkAccount(username);
                if (!checkResult.first) {
                    showToast(checkResult.second);
                    return;
                }

                // 帐号不能为纯数字
                if (username.trim().matches("^[0-9]+$")) {
                    showToast("帐号不能为纯数字");
                    return;
                }

                // 检测密码是否合法并提示
                checkResult = CommonUtil.checkPassword(password);
                if (!checkResult.first) {
                    showToast(checkResult.second);
                    return;
                }

                // 判断协议按钮是否选中
                if (!registerView.prefs.getBoolean("isReadWord", true)) {
                    showToast("请选择星河互娱用户服务协议");
                    return;
                }
                new RegisterTask(this, this, username, password).execute();
                break;
            case 101: // loginView快速注册 如果当前无账号则跳转到注册界面
                String name = loginView.getAccount();
                String pwd = loginView.getPassword();
                // With no current account and a typed name, it registers directly with the typed
                // fields. Otherwise, including whenever a current account exists, it opens the
                // registration form.
                if (CmgeAppService.currentAccount == null && name != null && name.length() > 0) {
                    // 检测帐号是否合法并提示
                    checkResult = CommonUtil.checkAccount(name);
                    if (!checkResult.first) {
                        showToast(checkResult.second);
                        return;
                    }

                    // 帐号不能为纯数字
                    if (name.trim().matches("^[0-9]+$")) {
                        showToast("帐号不能为纯数字");
                        return;
                    }

                    if (pwd != null && pwd.length() != 0) {
                        checkResult = CommonUtil.checkPassword(pwd);

                        if (!checkResult.first) {
                            showToast(checkResult.second);
                            return;
                        }

                        if (!NetworkUtil.isNetworkAvailable(this)) {
                            CommonUtil.showToast(this, "网络连接失败，请检查网络设置");
                            return;
                        }

                        new RegisterTask(this, this, name, pwd).execute();

                    } else {
                        showToast("请输入密码");
                    }
                } else {
                    // Each visit builds a fresh form and wires its register, login and agreement
                    // buttons back to this onClick.
                    registerView = new RegisterFormView(this);
                    registerView.setRegisterListener(this);
                    registerView.setLoginListener(this);
                    registerView.setAgreementListener(this);
                    pushView(registerView);
                }
                break;
            case 103: // loginView注册按钮
                // Reuses the name and pwd locals declared in case 101, since all cases share one
                // switch scope.
                name = loginView.getAccount();
                pwd = loginView.getPassword();

                if (!NetworkUtil.isNetworkAvailable(this)) {
                    CommonUtil.showToast(this, "网络连接失败，请检查网络设置");
                    return;
                }
                // An empty name skips every field check and goes to QuickLoginTask instead.
                if (name != null && name.length() > 0) {

                    // 检测帐号是否合法并提示
                    checkResult = CommonUtil.checkAccount(name);
                    if (!checkResult.first) {
                        showToast(checkResult.second);
                        return;
                    }
                    if (pwd != null && pwd.length() != 0) {
                        checkResult = CommonUtil.checkPassword(pwd);
                        if (!checkResult.first) {
                            showToast(checkResult.second);
                            return;
                        }
                        new RegisterTask(this, this, name, pwd).execute();
                    } else {
                        showToast("请输入密码");
                    }
                } else {
                    // 点击后直接通过随机帐号注册登录
                    new QuickLoginTask(this, this).execute();
                }
                break;
            case 109: // loginView游戏基础资料填写
                      // 如果已经获取不用再次链接
                if (isBaseDataReady()) {
                    Logger.log("基础数据不为空》》》》》》》》》");
                    // Opens the profile form with the cached user id and token.
                    baseDataView = new BaseDataView(this, CmgeAppService.config.userId, CmgeAppService.config.token);
                    baseDataView.setActionListener(this);
                    pushView(baseDataView);
                } else {
                    Logger.log("基础数据为空");
                    if (!NetworkUtil.isNetworkAvailable(this)) {
                        CommonUtil.showToast(this, "网络连接失败，请检查网络设置");
                        return;
                    }
                    new InitSessionTask(this, this).execute();
                }
                break;
            case 120: // 展开账号列表
                // Ignored until the popup has been built after the first window focus.
                if (initialized) {
                    showAccountPopup();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log("onCreate");
        loginView = null;
        Intent intent = getIntent();
        // Defaults to true when the extra is absent, for example when the Activity is launched
        // without start.
        isAlpha = intent.getBooleanExtra("isAlpha", true);
        // A remembered current account fills both fields in advance.
        if (CmgeAppService.currentAccount == null) {
            loginView = new LoginLayout(this, false, isAlpha);
        } else {
            loginView = new LoginLayout(this, true, isAlpha);
            loginView.setAccount(CmgeAppService.currentAccount.userName);
            loginView.setPassword(CmgeAppService.currentAccount.password);
        }
        // Every button of the login view reports to this Activity's onClick.
        loginView.setTrialListener(this);
        loginView.setExtraListener(this);
        loginView.setLoginListener(this);
        loginView.setRegisterListener(this);
        loginView.setAgreementListener(this);
        loginView.setAccountActionListener(this);

        // The login view becomes the root of the stack, so pressing back from it closes the
        // screen.
        pushView(loginView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.log("LoginActivity onDestroy");
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Position indexes accountList, the list handed to the adapter.
        Account account = (Account) accountList.get(position);
        String name = account.userName;
        String pwd = account.password;

        loginView.accountInput.setText(name);
        loginView.passwordInput.setText(pwd);
        AccountStore store = AccountStore.getInstance(LoginActivity.this);
        // Marks the picked account as current in the store by its encoded name, and saves it
        // again.
        store.setCurrentAccount(CommonUtil.encodeName(name));
        store.saveAccount(account);
        // Moves the picked account to the front: picking position 2 of [A, B, C] gives [C, A, B],
        // so the most recently used account comes first.
        accountList.remove(position);
        accountList.add(0, account);
        accountAdapter.notifyDataSetChanged();
        hideAccountPopup();
    }
}
