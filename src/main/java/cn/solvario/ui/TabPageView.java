/*
 * Builds a row of three tab titles over a ViewPager of three pages: the game list with its loading
 * and error overlay, then two columns of buttons. Tab clicks go to TabClickListener and page
 * changes to TabPageChangeListener. selectTab starts the game list's single load, through
 * ListLoadTask, the first time tab 0 shows. The list's adapter and item clicks come from outside
 * through getBaseAdapter and setItemClickListener.
 */
package cn.solvario.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.solvario.sdk.net2.CommonUtil;
import cn.solvario.sdk.net2.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The personal centre's tabs: more games (a list loaded from the server), account (phone binding
 * and password, buttons 1-4) and service (pages and contacts, buttons 5, 7, 8, 9, 19, 11).
 */
public class TabPageView extends LinearLayout {
	Context context;
	public ListView listView;
	NetworkErrorLayout emptyView;
	ViewPager viewPager;
	int currentIndex;
	/**
	 * Tab title views in index order, matching the pager's page order.
	 */
	List tabViews = new ArrayList();
	/**
	 * Every button of both button pages, so one listener can be set on all of them.
	 */
	private List buttons = new ArrayList();
	private boolean listLoaded;

	public TabPageView(Context context, int index) {
		super(context);
		this.context = context;
		setOrientation(VERTICAL);
		LinearLayout tabRow = new LinearLayout(context);
		addView(tabRow, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		String[] titles = { "更多游戏", "帐号管理", "客服中心" };
		for (int i = 0; i < titles.length; i++) {
			TextView tab = new TextView(context);
			tab.setText(titles[i]);
			tab.setTextSize(18);
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(0, DensityUtil.dip2px(context, 8), 0, DensityUtil.dip2px(context, 8));
			tab.setOnClickListener(new TabClickListener(this, i));
			tabRow.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			tabViews.add(tab);
		}
		FrameLayout listPage = new FrameLayout(context);
		listView = new ListView(context);
		listPage.addView(listView);
		emptyView = new NetworkErrorLayout(context);
		// The error layout is added after the list, so in the FrameLayout it draws on top of the
		// list.
		listPage.addView(emptyView);
		List pages = new ArrayList();
		pages.add(listPage);
		pages.add(buttonPage(new String[] { "修改密码", "绑定手机", "更换手机", "解除绑定" }, new int[] { 1, 2, 3, 4 }));
		// Ids pair with titles by position, so the two arrays must stay in step; here 11 belongs
		// to the second button.
		pages.add(buttonPage(new String[] { "联系客服", "在线客服", "公告", "活动", "官网", "游戏主页" }, new int[] { 5, 11, 7, 8, 9, 19 }));
		viewPager = new ViewPager(context);
		viewPager.setAdapter(new ViewPagerAdapter(this, pages));
		TabPageChangeListener pageListener = new TabPageChangeListener(this);
		viewPager.setOnPageChangeListener(pageListener);
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		viewPager.setCurrentItem(index);
		// setCurrentItem(0) on a new pager reports no page change. The listener is therefore
		// called directly to set up the first tab, including the list load for index 0.
		pageListener.onPageSelected(index);
	}

	private View buttonPage(String[] titles, int[] ids) {
		LinearLayout page = new LinearLayout(context);
		page.setOrientation(VERTICAL);
		int pad = DensityUtil.dip2px(context, 10);
		page.setPadding(pad, pad, pad, pad);
		for (int i = 0; i < titles.length; i++) {
			Button button = new Button(context);
			button.setText(titles[i]);
			button.setId(ids[i]);
			button.setTextColor(0xffffffff);
			button.setBackgroundDrawable(CommonUtil.createStateDrawable(context, 0xff0b9ee0, 0xff4ebdef, 7));
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			params.topMargin = pad;
			page.addView(button, params);
			buttons.add(button);
		}
		return page;
	}

	/** Shows tab i; the game list loads the first time its tab shows. */
	void selectTab(int i) {
		if (i == 0 && !listLoaded) {
			// The flag is set before the load starts, so coming back to tab 0 never starts a
			// second load, even if the first one failed.
			listLoaded = true;
			emptyView.showLoading();
			new ListLoadTask(this).execute();
		}
	}

	public BaseAdapter getBaseAdapter() {
		// This is null until an adapter is set on the list.
		return (BaseAdapter) listView.getAdapter();
	}

	public void setItemClickListener(AdapterView.OnItemClickListener listener) {
		listView.setOnItemClickListener(listener);
	}

	void setButtonClickListener(View.OnClickListener listener) {
		for (Object button : buttons)
			((View) button).setOnClickListener(listener);
	}
}
