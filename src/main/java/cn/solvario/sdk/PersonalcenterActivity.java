/*
 * Runs a personal-centre screen that keeps its pages as a stack of views and shows the top one as
 * the activity's content. pushView adds a page and popView returns to the previous one, finishing
 * the activity when only the root page is left; the back key and click ids 15, 16 and 18 both go
 * through popView. onClick maps view ids to actions: push a contact or web page, open a link in
 * another activity, or start BindMobilePhoneActivity with a type extra. When CmgeAppService.config
 * lacks the needed text, an ActionTask with an action code runs instead. Item clicks show a
 * LoadingDialog and hand a GameInfoRequestRunnable to TaskExecutor.
 */
package cn.solvario.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import cn.solvario.sdk.task.TaskExecutor;
import cn.solvario.sdk.entity.AppInfo;
import cn.solvario.sdk.net2.CommonUtil;
import cn.solvario.sdk.net2.Logger;
import cn.solvario.sdk.net2.NetworkUtil;
import cn.solvario.sdk.net2.DateUtils2;
import cn.solvario.ui.ContactView;
import cn.solvario.ui.DialogFactory;
import cn.solvario.ui.GameListDialog;
import cn.solvario.ui.LoadingDialog;
import cn.solvario.ui.WebBrowserView;
import cn.solvario.ui.ContentPage;

import dalvik.system.VMRuntime;

import java.util.Stack;

public class PersonalcenterActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Set by pushView and popView to the view just shown; refreshView reads it, and onDestroy
	 * clears it.
	 */
	private View currentView;

	/**
	 * Raw stack of pages; the bottom entry is the root, and popView never pops it, so the stack
	 * keeps at least one view once a page is pushed.
	 */
	private Stack viewStack = new Stack();
	private ContentPage contentPage;

	AppInfo selectedItem;
	Dialog progressDialog;
	Handler uiHandler = new GameInfoHandler(this);
	private int pageType;
	private WebBrowserView browserView;
	/**
	 * popView empties and nulls this when it pops a GameListDialog.
	 */
	GameListDialog pageContainer;

	// Shows the previous page, or finishes when no previous page is left
	private View popView() {
		// Stays null only when the activity finishes; otherwise it ends up as the newly shown
		// page.
		View view = null;
		if (this.viewStack.size() > 1) {
			view = (View) this.viewStack.pop();
			view.clearFocus();
			// A popped GameListDialog is emptied through pageContainer and released before the
			// page below is shown.
			if (view instanceof GameListDialog) {
				this.pageContainer.removeAllViews();
				this.pageContainer = null;
				GameListDialog oldPageContainer = (GameListDialog) view;
				oldPageContainer.release();
			}
			// peek, not pop: the previous page stays on the stack as the new top, and refreshView
			// then updates its data.
			view = (View) this.viewStack.peek();
			view.invalidate();
			setContentView(view);
			view.requestFocus();
			this.currentView = view;
			refreshView();
		} else {
			finish();
		}
		return view;
	}

	void showMessage(String msg) {
		// Null or empty input falls back to a fixed message, so the catch blocks in onClick can
		// pass null.
		if (msg == null || "".equals(msg)) {
			msg = "网站正在升级中，敬请关注...";
		}
		CommonUtil.showToast(this, msg);
	}

	/**
	 * Refreshes only the top view: a GameListDialog refreshes itself, and a ContentPage's list
	 * adapter is told its data changed.
	 */
	private void refreshView() {
		if (this.currentView != null) {
			if (this.currentView instanceof GameListDialog) {
				((GameListDialog) this.currentView).refresh();
			}
			if (this.currentView instanceof ContentPage) {
				ContentPage page = (ContentPage) currentView;
				BaseAdapter adapter = page.listView.getBaseAdapter();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * Landscape hides the title bar, any other orientation shows it; does nothing for types 4, 5
	 * and 6, which never create contentPage.
	 */
	public void applyOrientation(Configuration newConfig) {
		if (contentPage != null) {
			if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				Logger.debug("Configuration横屏");
				contentPage.titleBar.setVisibility(View.GONE);
			} else {
				contentPage.titleBar.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * The old top only loses focus; it stays on the stack so popView can show it again.
	 */
	public void pushView(View paramView) {
		if (this.viewStack.size() > 0) {
			((View) this.viewStack.peek()).clearFocus();
		}
		this.viewStack.push(paramView);
		setContentView(paramView);
		this.currentView = paramView;
		paramView.requestFocus();
		if (this.viewStack.size() > 1) {
		}
	}

	/**
	 * For ids 5, 7, 8, 9 and 19, a missing config or blank field runs ActionTask instead, with
	 * codes 5, 1, 2, 3 and 4 respectively; for example, id 7 with a blank noticeUrl runs
	 * ActionTask(this, 1).
	 */
	public void onClick(View view) {
		switch (view.getId()) {
		case 5: {
			if (CmgeAppService.config == null
					|| DateUtils2.isBlank(CmgeAppService.config.contactDetail)
					|| DateUtils2.isBlank(CmgeAppService.config.contactInfo)) {
				new ActionTask(this, 5).execute();
			} else {
				try {
					ContactView contactView = new ContactView(this);
					contactView.setContactListener(this);
					pushView(contactView);
				} catch (Exception e) {
					showMessage("请检查你的网络配置！");
				}
			}
			break;
		}
		case 7: {
			if (CmgeAppService.config == null
					|| DateUtils2.isBlank(CmgeAppService.config.noticeUrl)) {
				new ActionTask(this, 1).execute();
			} else {
				try {
					WebBrowserView webBrowserView = new WebBrowserView(this,
							CmgeAppService.config.noticeUrl.trim());
					webBrowserView.setBackClickListener(this);
					pushView(webBrowserView);
				} catch (Exception e) {
					showMessage(null);
				}
			}
			break;
		}
		case 8: {
			if (CmgeAppService.config == null
					|| DateUtils2.isBlank(CmgeAppService.config.activityUrl)) {
				new ActionTask(this, 2).execute();
			} else {
				try {
					WebBrowserView webBrowserView = new WebBrowserView(this,
							CmgeAppService.config.activityUrl.trim());
					webBrowserView.setBackClickListener(this);
					pushView(webBrowserView);
				} catch (Exception e) {
					showMessage(null);
				}
			}
			break;
		}
		case 9: {
			if (CmgeAppService.config == null
					|| DateUtils2.isBlank(CmgeAppService.config.officialUrl)) {
				new ActionTask(this, 3).execute();
			} else {
				try {
					browserView = new WebBrowserView(this,
							CmgeAppService.config.officialUrl.trim());
					browserView.setBackClickListener(this);
					pushView(browserView);
				} catch (Exception e) {
					showMessage(null);
				}
			}
			break;
		}
		case 19: {
			if (CmgeAppService.config == null
					|| DateUtils2.isBlank(CmgeAppService.config.gameUrl)) {
				new ActionTask(this, 4).execute();
			} else {
				try {
					// The game link opens in another activity through ACTION_VIEW, so nothing is
					// pushed onto the view stack.
					startActivity(new Intent("android.intent.action.VIEW", Uri
							.parse(CmgeAppService.config.gameUrl.trim())));
				} catch (Exception e) {
					showMessage(null);
				}
			}
			break;
		}
		case 15:
		case 16:
		case 18: {
			popView();
			break;
		}
		// Ids 1 to 4 require a logged-in account and start BindMobilePhoneActivity with type 5, 3,
		// 2 and 4 respectively; without an account, a toast is shown.
		case 1: {
			if (CmgeAppService.currentAccount == null) {
				CommonUtil.showToast(this, "请先登录游戏");
			} else {
				Intent it = new Intent(this, BindMobilePhoneActivity.class);
				it.putExtra("type", 5);
				startActivity(it);
			}
			break;
		}
		case 2: {
			if (CmgeAppService.currentAccount == null) {
				CommonUtil.showToast(this, "请先登录游戏");
			} else {
				Intent it = new Intent(this, BindMobilePhoneActivity.class);
				it.putExtra("type", 3);
				startActivity(it);
			}
			break;
		}
		case 3: {
			if (CmgeAppService.currentAccount == null) {
				CommonUtil.showToast(this, "请先登录游戏");
			} else {
				Intent it = new Intent(this, BindMobilePhoneActivity.class);
				it.putExtra("type", 2);
				startActivity(it);
			}
			break;
		}
		case 4: {
			if (CmgeAppService.currentAccount == null) {
				CommonUtil.showToast(this, "请先登录游戏");
			} else {
				Intent it = new Intent(this, BindMobilePhoneActivity.class);
				it.putExtra("type", 4);
				startActivity(it);
			}
			break;
		}
		case 11: {
			// Unlike ids 1 to 4, this makes no account check.
			Intent it = new Intent(this, ServiceSystemActivity.class);
			startActivity(it);
		}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		applyOrientation(newConfig);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A recreated activity or one without an account finishes at once, so the view stack is
		// never rebuilt from saved state.
		if (savedInstanceState != null || CmgeAppService.currentAccount == null) {
			finish();
			return;
		}

		Intent intent = getIntent();
		// A missing extra gives type 1, which takes the final branch and builds a ContentPage.
		pageType = intent.getIntExtra("type", 1);
		if (this.pageType == 6) {
			// Type 6 shows an empty full-screen layout behind the bind dialog, whose dismiss
			// listener is a FinishOnDismissListener.
			LinearLayout localPaitanActivity = new LinearLayout(this);
			LinearLayout.LayoutParams localPaitanLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			localPaitanActivity.setLayoutParams(localPaitanLayoutParams);
			setContentView(localPaitanActivity);
			Dialog dlg = DialogFactory.createBindDialog(this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setOnDismissListener(new FinishOnDismissListener(this));
		} else if (this.pageType == 5) {
			// Type 5 acts like click id 1; nothing is pushed here.
			if (CmgeAppService.currentAccount == null) {
				CommonUtil.showToast(this, "请先登录游戏");
			} else {
				Intent it = new Intent(this, BindMobilePhoneActivity.class);
				it.putExtra("type", 5);
				startActivity(it);
			}
		} else if (this.pageType == 4) {
			// Type 4 acts like click id 9: the official page becomes the root of the stack.
			if (CmgeAppService.config == null
					|| DateUtils2.isBlank(CmgeAppService.config.officialUrl)) {
				new ActionTask(this, 3).execute();
			} else {
				try {
					browserView = new WebBrowserView(this,
							CmgeAppService.config.officialUrl.trim());
					browserView.setBackClickListener(this);
					pushView(browserView);
				} catch (Exception e) {
					showMessage(null);
				}
			}
		} else {
			VMRuntime.getRuntime().setTargetHeapUtilization(0.75F);
			// The ContentPage pushed here is the root page, so backing out of it finishes the
			// activity.
			contentPage = new ContentPage(this, pageType);
			pushView(contentPage);
			contentPage.listView.setItemClickListener((AdapterView.OnItemClickListener) this);
			contentPage.setButtonClickListener(this);
			applyOrientation(getResources().getConfiguration());
		}
	}

	protected void onDestroy() {
		Logger.debug("PersonalcenterActivity  onDestroy-->");
		super.onDestroy();
		this.currentView = null;
	}

	public void onItemClick(AdapterView adapterView, View paramView,
			int paramInt, long paramLong) {
		// The item is looked up by the clicked position; a null item is ignored, and without a
		// network only a toast is shown.
		selectedItem = (AppInfo) adapterView.getAdapter()
				.getItem(paramInt);
		if (selectedItem != null) {
			if (!NetworkUtil.isNetworkAvailable(this)) {
				CommonUtil.showToast(this, "网络连接失败，请检查网络设置");
			} else {
				this.progressDialog = new LoadingDialog(this);
				this.progressDialog.show();
				TaskExecutor.getInstance().execute(new GameInfoRequestRunnable(this));
			}
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed here, so it either pops one page or finishes through popView.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			popView();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void onRestart() {
		super.onRestart();
	}

	protected void onResume() {
		super.onResume();
		// contentPage is refreshed even when a pushed page above it is on top.
		refreshView();
		if (contentPage != null) {
			contentPage.refresh();
		}
	}

	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
}
