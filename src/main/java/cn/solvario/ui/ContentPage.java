/*
 * Builds the personal centre's screen as a vertical stack. At the top is a padded title bar with
 * the back image and the signed-in account's name, and below it a TabPageView takes all the
 * remaining height. One click listener, set through setButtonClickListener, serves both the back
 * button and every tab button, so the owner tells them apart by view id.
 */
package cn.solvario.ui;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solvario.sdk.CmgeAppService;
import cn.solvario.sdk.net2.CommonUtil;
import cn.solvario.sdk.net2.DensityUtil;

/**
 * The personal centre's page: a title bar with the account name and its back button (id 18),
 * over the tabs; type 3 opens on the account tab, any other type on the game list.
 */
public class ContentPage extends LinearLayout {
	public View titleBar;
	public TabPageView listView;
	private TextView accountView;
	private ImageView backButton;

	public ContentPage(Activity activity, int type) {
		super(activity);
		setOrientation(VERTICAL);
		setBackgroundColor(0xffefefef);
		LinearLayout bar = new LinearLayout(activity);
		int pad = DensityUtil.dip2px(activity, 10);
		bar.setPadding(pad, pad, pad, pad);
		backButton = new ImageView(activity);
		backButton.setImageDrawable(CommonUtil.createImageSelector(activity, "fanhui2_03.png", "fanhui_03.png"));
		backButton.setId(18);
		bar.addView(backButton);
		accountView = new TextView(activity);
		accountView.setTextSize(18);
		accountView.setPadding(pad, 0, 0, 0);
		bar.addView(accountView);
		titleBar = bar;
		addView(bar, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Type 3 maps to tab index 1 (account); every other type maps to 0 (game list).
		listView = new TabPageView(activity, type == 3 ? 1 : 0);
		// A height of 0 with weight 1 lets the tabs fill whatever the title bar leaves.
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		refresh();
	}

	public void setButtonClickListener(View.OnClickListener listener) {
		backButton.setOnClickListener(listener);
		listView.setButtonClickListener(listener);
	}

	/** Shows the signed-in account again, e.g. after its phone was bound. */
	public void refresh() {
		// With no signed-in account, the label keeps its previous text.
		if (CmgeAppService.currentAccount != null)
			accountView.setText("帐号：" + CmgeAppService.currentAccount.userName);
	}
}
