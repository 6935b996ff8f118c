/*
 * Shows a four-tab leaderboard screen, with tab indices 0 to 3 for the gold, exchange, charm and
 * match buttons. A tab's data comes either from a per-tab JSON file under the user info directory
 * or from TopListApi. Both paths parse the JSON into the shared rankDataStore and post the tab
 * index to the handler. The showXxxTab methods turn the store's rows into RankItem lists, an
 * adapter and a list view cached in tabViews. updateTabSelection highlights the button, cuts a
 * background slice and swaps the cached view into contentBox. Per-tab PendingState entries in
 * GameApplication hold the last known rank and whether a server response was stored.
 */
package com.evteza.GoldenFlower;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evteza.GoldenFlower.util.TagLog;
import com.evteza.c.api.TopListApi;
import com.evteza.listener.ResponseCallback;
import com.evteza.message.GenericMessage;
import com.evteza.message.rank.parser.RankDataStore;
import com.evteza.message.rank.entity.RankRow;
import cn.solvario.ui.LoadingDialog;
import com.zjh.cmge.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RankActivity extends Activity implements View.OnClickListener {
	/**
	 * Set in onCreate so getInstance can return the live screen. It is not cleared in onDestroy,
	 * so it keeps the last created instance.
	 */
	private static RankActivity instance = null;

	/**
	 * Shared by all four tabs and overwritten on every load. Its rows must be turned into items by
	 * the matching refresh method before another load parses new JSON.
	 */
	private RankDataStore rankDataStore = new RankDataStore();

	/**
	 * One item list per tab, indexed like currentTab. Each list is cleared and refilled by its
	 * refresh method.
	 */
	private List goldList = new ArrayList();
	private List exchangeList = new ArrayList();
	private List charmList = new ArrayList();
	private List matchList = new ArrayList();

	private ImageView goldBtn, exchangeBtn, charmBtn, matchBtn;
	private TextView myPlaceText;
	private int currentTab = 0;
	private ViewGroup contentBox, btnBox;
	/**
	 * A non-null entry means the tab was built once. loadTab then only reattaches it and does not
	 * read the file or the server again.
	 */
	private View[] tabViews;  // 缓存的内容View，每个tab的内容
	private ListView[] listViews;

	private Bitmap titleBitmap;    // 整图
	/**
	 * Lazily filled background slices cut from titleBitmap, one per tab. They are recycled in
	 * onDestroy.
	 */
	private BitmapDrawable[] tabDrawables;

	private ImageView backBtn;
	private RelativeLayout bgLayout;
	private BitmapDrawable bgDrawable;

	private BaseAdapter goldAdapter, exchangeAdapter, charmAdapter, matchAdapter;
	/**
	 * Rank from the last parsed JSON. The value 0 (missing or unranked) is shown as "50+".
	 */
	private int myPlace;

	LoadingDialog loadingDialog; // 正在载入提示

	public static RankActivity getInstance() {
		return instance;
	}

	/**
	 * Receives the tab index 0 to 3 as the message code after rank JSON is parsed.
	 */
	private Handler handler = new RankHandler(this);

	private ResponseCallback rankCallback = new RankResponseListener(this);

	// 记录资源id，方便加载和回收
	private int[] rankIconIds = {R.drawable.rank_crown_1, R.drawable.rank_crown_2, R.drawable.rank_crown_3,
			R.drawable.rank_medal_1, R.drawable.rank_medal_2, R.drawable.rank_medal_3, R.drawable.user_level};

	/**
	 * Filled in onCreate in the same order as rankIconIds, so getIcon(i) returns the bitmap for
	 * rankIconIds[i].
	 */
	private ArrayList iconBitmaps = new ArrayList(); // 已加载的徽章图片
	
	/**
	 * A null object (no cached file) does nothing here, which leaves the tab to be filled by the
	 * server response.
	 */
	private void parseRankList(JSONObject object) {
		if (object != null) {
			rankDataStore.clear();
			rankDataStore.parse(object);

			myPlace = 0;
			int topID = -1;
			// topID and myPlace must both be present. If only topID parses, topID is reset to -1
			// and no message is sent.
			try {
				topID = object.getInt("topID");
				myPlace = object.getInt("myPlace");
				CommonTool.logDebug("decodeRankList my rank :" + myPlace);
			} catch (JSONException e) {
				e.printStackTrace();
				topID = -1;
			}
			// Only tab ids 0 to 3 post a message. Any other value leaves the screen unchanged.
			switch (topID) {
				case 0:
					handler.sendEmptyMessage(0);
					break;
				case 1:
					handler.sendEmptyMessage(1);
					break;
				case 2:
					handler.sendEmptyMessage(2);
					break;
				case 3:
					handler.sendEmptyMessage(3);
					break;
				default:
					break;
			}
		}
	}

	private void loadTab(int tabId) {
		// A cached tab skips both the file and the network.
		if (tabViews[tabId] != null) {
			updateTabSelection();
		} else {
			// File name example: tab 2 reads "<userInfoDir>2_rankInfo.dat", the same name
			// onRankResponse writes.
			String fileName = CommonTool.getUserInfoDir() + tabId + "_rankInfo.dat";
			File file = new File(fileName);
			if (file.exists()) {
				JSONObject jsonObject = CommonTool.readJsonFile(fileName);
				parseRankList(jsonObject);
			} else {
				parseRankList((JSONObject) null);
			}

			// File.lastModified returns 0 for a missing file, which formats as 1970-01-01. It
			// differs from today, so a missing file always triggers a request.
			long LastTime = file.lastModified();
			long myTime = System.currentTimeMillis();
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			CommonTool.logDebug("file path" + fileName);
			CommonTool.logDebug("cur time :" + formatter.format(myTime));
			CommonTool.logDebug("file time :" + formatter.format(LastTime));
			// A request is made when the file was not written today or no server response has been
			// stored for this tab yet. The dialog stays up until the response or a cancel.
			if (!formatter.format(myTime).equals(formatter.format(LastTime))
					|| !((PendingState) GameApplication.getInstance().getPendingList().get(tabId)).pending) {
				loadingDialog.setOnCancelListener(new RankCancelListener(this));
				loadingDialog.show();
				TopListApi.getInstance();
				TopListApi.getTopList(tabId, rankCallback);
			}
		}
	}

	// 释放徽章资源
	private void releaseIcons() {
		// Recycles each loaded icon and empties the list, so a later reload starts again at index
		// 0.
		for (Bitmap b : (ArrayList<Bitmap>) iconBitmaps) {
			CommonTool.recycleBitmap(b);
		}
		iconBitmaps.clear();
	}

	/**
	 * Builds the gold tab items from the current store rows. Each row's value must be a decimal
	 * integer string.
	 */
	private void refreshGoldList() {
		ArrayList source = rankDataStore.getRows();
		goldList.clear();
		for (RankRow row : (ArrayList<RankRow>) source) {
			RankItem item = new RankItem(0, row.getId(), row.getName());
			// For this tab the row value becomes the item's view type, not a count.
			item.setViewType(Integer.parseInt(row.getValue()));
			goldList.add(item);
		}

		// A new adapter is made on each refresh. showGoldTab attaches it to a new list view, so
		// older list views keep their previous adapter.
		goldAdapter = new RankAdapter(this, goldList);
		goldAdapter.notifyDataSetChanged();
	}

	private void refreshExchangeList() {
		ArrayList source = rankDataStore.getRows();
		exchangeList.clear();
		for (RankRow row : (ArrayList<RankRow>) source) {
			// Exchange rows carry a chip count in the value field.
			RankItem item = new RankItem(1, row.getId(), row.getName());
			item.setChipCount(Integer.parseInt(row.getValue()));
			exchangeList.add(item);
		}

		exchangeAdapter = new RankAdapter(this, exchangeList);
		exchangeAdapter.notifyDataSetChanged();
	}

	private void refreshCharmList() {
		ArrayList source = rankDataStore.getRows();
		charmList.clear();
		for (RankRow row : (ArrayList<RankRow>) source) {
			RankItem item = new RankItem(2, row.getId(), row.getName());
			// If a value fails to parse, the failure is logged and the item is still added with
			// whatever counts were set before the failure.
			try {
				item.setRoundCount(Integer.parseInt(row.getValue()));
				item.setWinCount(Integer.parseInt(row.getSecondValue()));
			} catch (Exception e) {
				CommonTool.logDebug(row.getValue());
				CommonTool.logDebug(row.getSecondValue());
				TagLog.logErrorMessage("RankActivity", e.toString());
			}
			charmList.add(item);
		}

		charmAdapter = new RankAdapter(this, charmList);
		charmAdapter.notifyDataSetChanged();
	}

	private void refreshMatchList() {
		ArrayList source = rankDataStore.getRows();
		matchList.clear();
		for (RankRow row : (ArrayList<RankRow>) source) {
			RankItem item = new RankItem(3, row.getId(), row.getName());
			// Match rows use value, second and third fields for loss, draw and hand counts. A
			// parse failure stops at the failing field but keeps the item.
			try {
				item.setLossCount(Integer.parseInt(row.getValue()));
				item.setDrawCount(Integer.parseInt(row.getSecondValue()));
				item.setHandCount(Integer.parseInt(row.getThirdValue()));
			} catch (Exception e) {
				TagLog.logErrorMessage("RankActivity", e.toString());
			}
			matchList.add(item);
		}

		matchAdapter = new RankAdapter(this, matchList);
		matchAdapter.notifyDataSetChanged();
	}

	/**
	 * Returns null if the current tab has not been built yet.
	 */
	private View getCurrentTabView() {
		synchronized (this) {
			return tabViews[currentTab];
		}
	}

	/**
	 * Syncs the four buttons, the header strip and the rank text to currentTab, then shows the
	 * cached content view.
	 */
	final void updateTabSelection() {
		switch (currentTab) {
			case 0:
				goldBtn.setSelected(true);
				charmBtn.setSelected(false);
				exchangeBtn.setSelected(false);
				matchBtn.setSelected(false);
				btnBox.setBackgroundDrawable(getTabBackground());
				break;

			case 1:
				goldBtn.setSelected(false);
				charmBtn.setSelected(false);
				exchangeBtn.setSelected(true);
				matchBtn.setSelected(false);
				btnBox.setBackgroundDrawable(getTabBackground());
				break;

			case 2:
				goldBtn.setSelected(false);
				charmBtn.setSelected(true);
				exchangeBtn.setSelected(false);
				matchBtn.setSelected(false);
				btnBox.setBackgroundDrawable(getTabBackground());
				break;

			case 3:
				goldBtn.setSelected(false);
				charmBtn.setSelected(false);
				exchangeBtn.setSelected(false);
				matchBtn.setSelected(true);
				btnBox.setBackgroundDrawable(getTabBackground());
				break;
			default:
				break;
		}
		// The rank shown here comes from the PendingState count stored by onRankResponse, not from
		// myPlace.
		if (currentTab < 4) {
			int rank = ((PendingState) GameApplication.getInstance().getPendingList().get(currentTab)).count;
			if (rank == 0) {
				myPlaceText.setText("50+");
			} else {
				myPlaceText.setText("" + rank);
			}
		}
		// removeAllViews first detaches the previously shown tab. A view can only have one parent,
		// so adding it again while attached elsewhere would throw. If the tab view is still null,
		// addView fails and the failure is logged.
		try {
			contentBox.removeAllViews();
			contentBox.addView(getCurrentTabView());
		} catch (Exception e) {
			TagLog.logErrorMessage("RankActivity", e.toString());
		}
	}

	/**
	 * Cuts and caches one tab's highlight strip from the shared title image, scaled to the image's
	 * actual width.
	 */
	private Drawable getTabBackground() {
		synchronized (this) {
			if (tabDrawables == null)
				tabDrawables = new BitmapDrawable[4];

			BitmapDrawable drawable = tabDrawables[currentTab];
			if (drawable == null) {
				if (titleBitmap == null)
					titleBitmap = BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.rank_title_bg));

				// The offsets below are in a 1460-pixel-wide reference layout. For example, a
				// 730-pixel-wide image gives multi 0.5.
				double multi = titleBitmap.getWidth() / 1460.0;

				// The slice moves left by 202 reference pixels per tab. With multi 1, tab 0 starts
				// at x=620, tab 1 at 418, tab 2 at 216 and tab 3 at 14, each 773 wide and 44 high.
				tabDrawables[currentTab]
						= new BitmapDrawable(Bitmap.createBitmap(titleBitmap,
						(int) ((620 - currentTab * 202) * multi), 0, (int) (773 * multi), (int) (44 * multi)));

				return tabDrawables[currentTab];
			} else
				return drawable;
		}
	}

	// 取出存储的徽章图片
	public final Bitmap getIcon(int index) {
		// Indices past the end fall back to the last icon (user_level). For example, getIcon(10)
		// returns index 6. The list must already be filled by onCreate.
		if (index < iconBitmaps.size())
			return (Bitmap) iconBitmaps.get(index);
		else
			return (Bitmap) iconBitmaps.get(iconBitmaps.size() - 1);
	}

	// 解析rank命令
	public final void onRankResponse(GenericMessage message) {
		// Handles a server response for one tab. It parses the response, records the rank, caches
		// the JSON to disk and posts the tab index.
		rankDataStore.clear();
		rankDataStore.parse(message.getJson());

		myPlace = 0;
		int topID = -1;
		try {
			topID = message.getJson().getInt("topID");
			myPlace = message.getJson().getInt("myPlace");
			// The count stored here is the rank that updateTabSelection later shows for this tab.
			if (topID < 4) {
				((PendingState) GameApplication.getInstance().getPendingList().get(topID)).count = myPlace;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			topID = -1;
		}

		// Writing the file updates its modification date, so loadTab skips the network for this
		// tab for the rest of the day.
		String fileName = CommonTool.getUserInfoDir() + topID + "_rankInfo.dat";
		CommonTool.writeJsonFile(message.getJson(), fileName);

		((PendingState) GameApplication.getInstance().getPendingList().get(topID)).pending = true;

		switch (topID) {
			case 0:
				handler.sendEmptyMessage(0);
				break;
			case 1:
				handler.sendEmptyMessage(1);
				break;
			case 2:
				handler.sendEmptyMessage(2);
				break;
			case 3:
				handler.sendEmptyMessage(3);
				break;
			default:
				break;
		}
	}

	// 显示金币榜
	public final void showGoldTab() {
		// Builds the gold tab from the current store contents. The tab is only attached to the
		// screen later by updateTabSelection.
		if (myPlace == 0) {
			myPlaceText.setText("50+");
		} else {
			myPlaceText.setText(myPlace + "");
		}
		refreshGoldList();

		LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View headView = mInflater.inflate(R.layout.rank_list_head, null);
		TextView tv = (TextView) headView.findViewById(R.id.tv_rank_text_1);
		tv.setText("名次");
		tv = (TextView) headView.findViewById(R.id.tv_rank_text_2);
		tv.setText("昵称");
		tv = (TextView) headView.findViewById(R.id.tv_rank_text_3);
		tv.setText("等级称谓");
		tv = (TextView) headView.findViewById(R.id.tv_rank_text_4);
		tv.setText("金币");
		View realView = mInflater.inflate(R.layout.rank_list_box, null);
		ListView listView = (ListView) realView.findViewById(R.id.rank_listview);
		// The header view is added before setAdapter because older ListView versions reject header
		// views added after an adapter is set.
		listView.addHeaderView(headView);
		listView.setAdapter(goldAdapter);
		// Caching the view here makes later loadTab calls for tab 0 take the fast branch.
		tabViews[0] = realView;
	}

	// 显示兑换榜
	public final void showExchangeTab() {
		// The exchange header layout has three columns, matching the single value in each row.
		if (myPlace == 0) {
			myPlaceText.setText("50+");
		} else {
			myPlaceText.setText(myPlace + "");
		}
		refreshExchangeList();

		LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View headView = mInflater.inflate(R.layout.rank_list_3head, null);
		TextView tv = (TextView) headView.findViewById(R.id.tv_rank_text_1);
		tv.setText("名次");
		tv = (TextView) headView.findViewById(R.id.tv_rank_text_2);
		tv.setText("昵称");
		tv = (TextView) headView.findViewById(R.id.tv_rank_text_3);
		tv.setText("兑换券");
		View realView = mInflater.inflate(R.layout.rank_list_box, null);
		ListView listView = (ListView) realView.findViewById(R.id.rank_listview);
		listView.addHeaderView(headView);
		listView.setAdapter(exchangeAdapter);
		tabViews[1] = realView;
	}

	// 显示魅力榜
	public final void showCharmTab() {
		// The charm tab reuses the four-column header with gift count and gift value labels.
		if (myPlace == 0) {
			myPlaceText.setText("50+");
		} else {
			myPlaceText.setText(myPlace + "");
		}
		refreshCharmList();

		LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View headView = mInflater.inflate(R.layout.rank_list_head, null);
		TextView tv = (TextView) headView.findViewById(R.id.tv_rank_text_1);
		tv.setText("名次");
		tv = (TextView) headView.findViewById(R.id.tv_rank_text_2);
		tv.setText("昵称");
		tv = (TextView) headView.findViewById(R.id.tv_rank_text_3);
		tv.setText("礼物数量");
		tv = (TextView) headView.findViewById(R.id.tv_rank_text_4);
		tv.setText("礼物价值");
		View realView = mInflater.inflate(R.layout.rank_list_box, null);
		ListView listView = (ListView) realView.findViewById(R.id.rank_listview);
		listView.addHeaderView(headView);
		listView.setAdapter(charmAdapter);
		tabViews[2] = realView;

	}

	// 显示比赛榜
	public final void showMatchTab() {
		if (myPlace == 0) {
			myPlaceText.setText("50+");
		} else {
			myPlaceText.setText(myPlace + "");
		}
		refreshMatchList();

		LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The five-column header matches the match tab's name and three count fields.
		View headView = mInflater.inflate(R.layout.rank_list_5head, null);
		TextView tv = (TextView) headView.findViewById(R.id.tv_rank_text_1);
		tv.setText("名次");
		tv = (TextView) headView.findViewById(R.id.tv_rank_text_2);
		tv.setText("昵称");
		tv = (TextView) headView.findViewById(R.id.tv_rank_text_3);
		tv.setText("比赛次数");
		tv = (TextView) headView.findViewById(R.id.tv_rank_text_4);
		tv.setText("获得券数");
		tv = (TextView) headView.findViewById(R.id.tv_rank_text_5);
		tv.setText("获得金币");
		View realView = mInflater.inflate(R.layout.rank_list_box, null);
		ListView listView = (ListView) realView.findViewById(R.id.rank_listview);
		listView.addHeaderView(headView);
		listView.setAdapter(matchAdapter);
		tabViews[3] = realView;
	}

	@Override
	public void onClick(View view) {
		// Each button sets currentTab before loadTab, because updateTabSelection and
		// getTabBackground read the field rather than a parameter.
		switch (view.getId()) {
			case R.id.btn_gold:
				currentTab = 0;
				loadTab(currentTab);
				break;
			case R.id.btn_exchange:
				currentTab = 1;
				loadTab(currentTab);
				break;
			case R.id.btn_charm:
				currentTab = 2;
				loadTab(currentTab);
				break;
			case R.id.btn_match:
				currentTab = 3;
				loadTab(currentTab);
				break;
			default:
				break;
		}
	}

	@Override
	public void onCreate(Bundle saveInstanceState) {
		// An extra value of 1, 2 or 3 opens that tab first. A missing bundle, 0 or any other value
		// opens the gold tab.
		Bundle bundle = getIntent().getBundleExtra("rank_value");
		if (bundle != null && !bundle.isEmpty()) {
			int value = bundle.getInt("value");
			if (value != 0) {
				if (value == 1) {
					currentTab = 1;
				} else if (value == 2) {
					currentTab = 2;
				} else if (value == 3) {
					currentTab = 3;
				} else {
					currentTab = 0;
				}
			} else {
				currentTab = 0;
			}

		} else {
			currentTab = 0;
		}
		super.onCreate(saveInstanceState);
		setContentView(R.layout.rank_center);
		instance = this;

		// 释放并重新加载徽章
		releaseIcons();
		// Loads icons in rankIconIds order, so crowns are at indices 0 to 2, medals at 3 to 5 and
		// user_level at 6.
		for (int i = 0; i < rankIconIds.length; i++) {
			iconBitmaps.add(CommonTool.loadRawBitmap(this, rankIconIds[i]));
		}
		bgLayout = (RelativeLayout) findViewById(R.id.rank_bg);
		bgDrawable = new BitmapDrawable(BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.lob_bg)));
		if (bgLayout != null && bgDrawable != null) {
			bgLayout.setBackgroundDrawable(bgDrawable);
		}

		backBtn = (ImageView) findViewById(R.id.iv_rank_back);
		backBtn.setOnClickListener(new RankCloseListener(this));

		myPlaceText = (TextView) findViewById(R.id.tv_my_place);

		// 绑定按钮
		btnBox = (ViewGroup) findViewById(R.id.rank_btn_box);
		goldBtn = (ImageView) btnBox.findViewById(R.id.btn_gold);
		exchangeBtn = (ImageView) btnBox.findViewById(R.id.btn_exchange);
		charmBtn = (ImageView) btnBox.findViewById(R.id.btn_charm);
		matchBtn = (ImageView) btnBox.findViewById(R.id.btn_match);

		goldBtn.setOnClickListener(this);
		exchangeBtn.setOnClickListener(this);
		charmBtn.setOnClickListener(this);
		matchBtn.setOnClickListener(this);

		// 内容区
		contentBox = (ViewGroup) findViewById(R.id.rank_content_box);

		// Both arrays must exist before loadTab runs, since loadTab reads tabViews[currentTab]
		// immediately.
		if (tabViews == null)
			tabViews = new View[4];

		if (listViews == null) {
			listViews = new ListView[4];
		}

		// 正在载入提示
		loadingDialog = new LoadingDialog(this);

		// Runs last because it may show loadingDialog and reads the views bound above.
		loadTab(currentTab);
	}

	@Override
	protected void onDestroy() {
		// Clears the top list data held by TopListApi when the screen closes.
		TopListApi.getInstance();
		TopListApi.clearTopList();

		// The full title image is recycled first. The tab slices below were copied out of it by
		// createBitmap.
		if (titleBitmap != null) {
			titleBitmap.recycle();
			titleBitmap = null;
		}
		if (tabDrawables != null) {
			for (int i = 0; i < tabDrawables.length; i++) {
				BitmapDrawable drawable = tabDrawables[i];
				if (drawable != null) {
					drawable.setCallback(null);
					drawable.getBitmap().recycle();
				}
				tabDrawables[i] = null;
			}

		}
		// Detaches the background before its bitmap is recycled, so the layout no longer refers to
		// a recycled bitmap.
		if (bgLayout != null) {
			bgLayout.setBackgroundResource(0);
		}

		if (bgDrawable != null) {
			bgDrawable.setCallback(null);
			bgDrawable.getBitmap().recycle();
			bgDrawable = null;
		}
		// 释放徽章
		releaseIcons();
		// Runs after all bitmaps and icons have been released.
		super.onDestroy();

	}
}
