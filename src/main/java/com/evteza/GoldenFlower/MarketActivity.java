/*
 * Runs a shop screen whose list shows one of several sets of goods rows, chosen by the tab field.
 * Goods JSON is read from a cache file, or from a bundled asset when there is no readable cache,
 * and parsed into GoodsItem lists. buildPages cuts those lists into rows of three, and an adapter
 * shows the rows. Requests then go to the server through MallApi, VirtualGoodsApi and
 * SocketMessageManager, with responseListener as the callback. Replies reach the on...Response
 * methods, which rebuild the rows, overwrite the cache and post numbered messages to handler.
 * onCreate must load the icons and create the row lists before any parsing, and the back key
 * unregisters the listeners and clears the session.
 */
package com.evteza.GoldenFlower;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.solvario.sdk.SolvarioSDKManager;
import cn.solvario.ui.LoadingDialog;

import com.evteza.listener.ResponseCallback;
import com.evteza.message.GenericMessage;
import com.evteza.message.body.list.CouponList;
import com.evteza.message.body.list.ExchangeRecordList;
import com.evteza.message.body.list.MallGoodsList;
import com.evteza.message.body.record.CouponRecord;
import com.evteza.message.body.record.ExchangeRecord;
import com.evteza.message.body.record.MallGoodsRecord;
import com.evteza.message.request.ExchangeActualGoodsRequest;
import com.evteza.message.request.GetGoodsRequest;
import com.evteza.message.response.ItemBalanceResponse;
import com.evteza.c.api.MallApi;
import com.evteza.c.api.PropsApi;
import com.evteza.c.api.SocketMessageManager;
import com.evteza.c.api.TaskCenterRequests;
import com.evteza.c.api.VirtualGoodsApi;
import com.zjh.cmge.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MarketActivity extends Activity implements android.view.View.OnClickListener {
	
	/**
	 * Current tab: onCreate and onClick set only 0, 1 or 3, and setTabAdapter, refreshCurrentTab
	 * and updateTabIcons switch on it.
	 */
	int tab;
	public int pendingCount;
	/**
	 * Set in onCreate and set to null by the back key, so getInstance returns null before creation
	 * and after leaving.
	 */
	private static MarketActivity instance;
	private Resources resources;
	private ListView listView;
	private ImageView myItemButton, goodsListButton, exchangeButton;
	private BaseAdapter mallAdapter, myItemAdapter, couponAdapter, exchangeAdapter;
	/**
	 * mallGoods, myItems and coupons hold the parsed GoodsItem objects; each load clears its list
	 * before refilling it.
	 */
	private ArrayList mallGoods = new ArrayList();
	private ArrayList myItems = new ArrayList();
	private ArrayList coupons = new ArrayList();
	/**
	 * Mall goods with rank 2 whose price gets a non-zero result from findSuitableAmount; created
	 * in onCreate.
	 */
	ArrayList exchangeItems;
	/**
	 * Filled by buildPages type 0 from mallGoods and shown through mallAdapter.
	 */
	ArrayList mallPages;		// mall goods rows
	/**
	 * Filled by buildPages type 1 from myItems and shown through couponAdapter.
	 */
	ArrayList goodsPages;		// my item rows
	/**
	 * Filled by buildPages type 2 from coupons and shown through exchangeAdapter.
	 */
	ArrayList couponPages;		// exchange goods rows
	/**
	 * Filled by buildPages type 3 from exchangeItems and shown through myItemAdapter.
	 */
	ArrayList exchangePages;	// rows of mall goods on sale
	private MallGoodsList mallParser;
	private ExchangeRecordList myItemParser;
	private CouponList couponParser;
	ProfileTitleHelper titleBar;
	private RelativeLayout shopLayout;
	private BitmapDrawable backgroundDrawable;
	private Bitmap background;
	private File mallCacheFile, exchangeCacheFile;
	public SessionListener listener;
	private SolvarioSDKManager sdkManager;
	private PendingDialog pendingMessage;
	private Matrix matrix;
	private Handler handler = new MarketHandler(this);
	private ResponseCallback responseListener = new MarketResponseListener(this);
	private Dialog dialog;
	/**
	 * Which exchange branch ran last, 0, 1 or 2; showExchangeResult picks its text from it.
	 */
	int lastRequestType;
	private Bitmap loadingBitmap;
	LoadingDialog loadingDialog;
	/**
	 * bitmaps.get(i) is the bitmap loaded from itemIcons[i], so the getters below address icons by
	 * their position in that array.
	 */
	private ArrayList bitmaps = new ArrayList();
	/**
	 * Layout by index: 0 and 1 are badges, 2 is the row background, 3 to 14 are goods icons and 15
	 * to 29 are exchange icons.
	 */
	private int[] itemIcons = {R.drawable.shop_shelf_label, R.drawable.shop_shelf_label_1, R.drawable.shop_shelf_bg,
			R.drawable.shop_item_0, R.drawable.shop_item_1, R.drawable.shop_item_2, R.drawable.shop_item_3,
			R.drawable.shop_item_4, R.drawable.shop_item_5, R.drawable.shop_item_6, R.drawable.shop_item_7,
			R.drawable.shop_item_8, R.drawable.shop_item_9, R.drawable.shop_item_10, R.drawable.shop_item_11,
			R.drawable.shop_ex_item_1, R.drawable.shop_ex_item_2, R.drawable.shop_ex_item_3, R.drawable.shop_ex_item_4,
			0, 0, R.drawable.shop_ex_item_7, R.drawable.shop_ex_item_8, 0, R.drawable.shop_ex_item_10,
			R.drawable.shop_ex_item_11, R.drawable.shop_ex_item_12, R.drawable.shop_item_8, R.drawable.shop_item_9,
			R.drawable.shop_item_11};
	
	// switch the list to the rows of the current tab
	static void refreshCurrentTab(MarketActivity activity) {
		// Tab 0 uses myItemAdapter, whose rows come from exchangeItems, so the empty-list toast
		// checks exchangeItems; tab 2 and any other value fall to default and change nothing.
		switch (activity.tab) {
			case 0:
				activity.titleBar.updateProfile(ProfileMode.FOR_MALL);
				activity.setTabAdapter(0);
				if (activity.exchangeItems.size() == 0) {
					Toast.makeText(activity, "没有商品！", Toast.LENGTH_SHORT).show();
				}
				break;
			case 1:
				activity.titleBar.updateProfile(ProfileMode.FOR_MALL);
				activity.setTabAdapter(1);
				break;
			case 3:
				activity.titleBar.updateProfile(ProfileMode.FOR_EXCHANGE);
				activity.setTabAdapter(3);
				break;
			default:
				break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is handled here; other keys get the default handling. onClick also
		// calls this with a null event, which the back branch never reads.
		switch(keyCode) {
			case KeyEvent.KEYCODE_BACK:
				CommonTool.logDebug("MarketActivity exit!");
				
				// clear callback functions
				VirtualGoodsApi.getInstance();
				// Sets to null the three listeners that showExchangeGoods registers, under the
				// manager's lock as at registration.
				SocketMessageManager manager = SocketMessageManager.getInstance();
				synchronized (manager) {
					manager.registerListener("GetGoodsRsp", null);
					manager.registerListener("CommonRsp", null);
					manager.registerListener("AuthFailRsp", null);
				}
				// Each getInstance result is discarded; the clear methods are called statically on
				// each API.
				MallApi.getInstance();
				MallApi.clearEnterMall();
				PropsApi.getInstance();
				PropsApi.clearMyProps();
				MallApi.getInstance();
				MallApi.clearBuyProps();
				VirtualGoodsApi.getInstance();
				VirtualGoodsApi.clearActualGoodsCallbacks();
				VirtualGoodsApi.getInstance();
				VirtualGoodsApi.clearVirtualGoodsCallbacks();
				TaskCenterRequests.getInstance();
				TaskCenterRequests.clearAuthListeners();
				
				// Undoes the login session set at the end of onCreate and the static instance,
				// then closes the activity; returning true marks the key as handled.
				GameApplication.getInstance().setLoginSession(null);
				instance = null;
				finish();
				return true;
			default:
				return super.onKeyDown(keyCode, event);
		}
	}
	
	/**
	 * Highlights the selected tab's image with its _2 drawable and resets the other two to _1: tab
	 * 0 highlights goodsListButton, tab 1 myItemButton, tab 3 exchangeButton, and any other value
	 * none.
	 */
	void updateTabIcons(int tab) {
		if (tab == 0) {
			myItemButton.setImageDrawable(resources.getDrawable(R.drawable.shop_my_item_1));
			exchangeButton.setImageDrawable(resources.getDrawable(R.drawable.shop_exchange_1));
			goodsListButton.setImageDrawable(resources.getDrawable(R.drawable.shop_goods_list_2));
		} else if (tab == 1) {
			myItemButton.setImageDrawable(resources.getDrawable(R.drawable.shop_my_item_2));
			exchangeButton.setImageDrawable(resources.getDrawable(R.drawable.shop_exchange_1));
			goodsListButton.setImageDrawable(resources.getDrawable(R.drawable.shop_goods_list_1));
		} else if (tab == 3) {
			myItemButton.setImageDrawable(resources.getDrawable(R.drawable.shop_my_item_1));
			exchangeButton.setImageDrawable(resources.getDrawable(R.drawable.shop_exchange_2));
			goodsListButton.setImageDrawable(resources.getDrawable(R.drawable.shop_goods_list_1));
		} else {
			myItemButton.setImageDrawable(resources.getDrawable(R.drawable.shop_my_item_1));
			exchangeButton.setImageDrawable(resources.getDrawable(R.drawable.shop_exchange_1));
			goodsListButton.setImageDrawable(resources.getDrawable(R.drawable.shop_goods_list_1));
		}
	}
	
	private void setTabAdapter(int tab) {
		// Adapter per tab: 0 gets myItemAdapter, 1 mallAdapter, 2 couponAdapter, 3
		// exchangeAdapter, and anything else mallAdapter.
		switch (tab) {
			case 0:
				listView.setAdapter(myItemAdapter);
				break;
			case 1:
				listView.setAdapter(mallAdapter);
				break;
			case 2:
				listView.setAdapter(couponAdapter);
				break;
			case 3:
				listView.setAdapter(exchangeAdapter);
				break;
			default:
				listView.setAdapter(mallAdapter);
				break;
		}
	}
	
	public static MarketActivity getInstance() {
		return instance;
	}
	
	@Override
	public void onClick(final View v) {
		
		// The three tab buttons act only when the tab changes, so tapping the current tab reloads
		// nothing.
		switch (v.getId()) {
			case R.id.iv_shop_charge_btn:
				// A plain recharge completes no waiting purchase. MarketRechargeHandler handles the
				// flow from here, and onBuyResponse reads listener.goodsName later.
				listener.buying = false;
				CommonTool.startRecharge(MarketActivity.this);
				break;
			case R.id.iv_charge_help_btn:
				new GameTripHelpDialog(this).show();
				break;
			case R.id.iv_shop_back_btn:	
				onKeyDown(KeyEvent.KEYCODE_BACK, null);
				break;
			// iv_item_btn_1 and iv_item_btn_2 both load the mall JSON, because tabs 1 and 0 are
			// built from the same data; iv_item_btn_3 loads the exchange goods.
			case R.id.iv_item_btn_1:
				if (tab != 1) {
					tab = 1;
					updateTabIcons(tab);
					showMallGoods();
				}
				break;
			case R.id.iv_item_btn_2:
				if (tab != 0) {
					tab = 0;
					updateTabIcons(tab);
					showMallGoods();
				}
				break;
			case R.id.iv_item_btn_3:
				if (tab != 3) {
					tab = 3;
					updateTabIcons(tab);
					showExchangeGoods();
				}
				break;
		}
	}
	
	/**
	 * Recycles every loaded icon and the loading bitmap; loadIcons calls this first so a reload
	 * does not keep the old bitmaps.
	 */
	private void recycleIcons() {
		Iterator iter = bitmaps.iterator();
		while (iter.hasNext()) {
			CommonTool.recycleBitmap((Bitmap) iter.next());
		}
		bitmaps.clear();
		CommonTool.recycleBitmap(loadingBitmap);
	}
	
	private void loadIcons() {
		recycleIcons();
		// Bitmaps are scaled with matrix, so onCreate must create matrix before this runs.
		loadingBitmap = CommonTool.loadZoomedBitmap(this, matrix, R.drawable.shop_item_loading);
		// Adds one entry for each itemIcons slot, keeping each bitmap at the same index as its
		// resource.
		for (int i = 0; i < itemIcons.length; i++) {
			Bitmap b = CommonTool.loadZoomedBitmap(this, matrix, itemIcons[i]);
			bitmaps.add(b);
		}
	}
	
	/**
	 * Returns the icon at a position in bitmaps, or null past the end; only the upper bound is
	 * checked, so index must not be negative. Index 0 is the badge for coupons and my items, and 1
	 * is the badge for mall goods.
	 */
	private Bitmap getIconAt(int index) {
		int i = index;
		if (i < bitmaps.size()) {
			return (Bitmap) bitmaps.get(i);
		} else {
			return null;
		}
	}
	
	/**
	 * Index 2, the shelf background that every GoodsRow gets.
	 */
	private Bitmap getDefaultIcon() {
		int i = 2;
		if (i < bitmaps.size()) {
			return (Bitmap) bitmaps.get(i);
		} else {
			return null;
		}
	}
	
	// exchange goods icons are at index 15 to 29
	private Bitmap getExchangeIcon(int exchangeType) {
		// Example: id 1 gives 1 + 15 - 1 = 15 and id 15 gives 29; id 16 gives 30, above the bound,
		// so null. A null entry within range yields the loading bitmap instead.
		int i = exchangeType + 15 - 1;
		if (i < bitmaps.size() && i <= 29) {
			if (bitmaps.get(i) == null) {
				return loadingBitmap;
			} else {
				return (Bitmap) bitmaps.get(i);
			}
		} else {
			return null;
		}
	}
	
	// goods icons are at index 3 to 14
	private Bitmap getGoodsIcon(int rank) {
		// Callers pass the record id. Example: id 0 gives 0 + 4 - 1 = 3 and id 11 gives 14; id 12
		// gives 15, above the bound, so null.
		int i = rank + 4 - 1;
		if (i < bitmaps.size() && i <= 14) {
			if (bitmaps.get(i) == null) {
				return loadingBitmap;
			} else {
				return (Bitmap) bitmaps.get(i);
			}
		} else {
			return null;
		}
	}
	
	// parse mall goods json into items and rows
	private void loadMallGoods(JSONObject obj) {
		// Clears both the list and the parser first, so items from an earlier load never mix with
		// this one.
		mallGoods.clear();
		mallParser.clearItems();
		mallParser.fillFromJson(obj);
		List list = mallParser.getItems();
		// copy goods as virtual goods list
		for (MallGoodsRecord record : (List<MallGoodsRecord>) list) {
			// Type 0 marks a mall item; the description is the price followed by 枚.
			GoodsItem item = new GoodsItem(0, record.getId());
			item.setRank(record.getRank());
			item.setName(record.getName());
			item.setDescription(record.getPrice() + "枚");
			item.setPrice(record.getPrice());
			item.setIcon(getGoodsIcon(record.getId()));
			item.setBadge(getIconAt(1));
			item.setCouponCost(record.getCouponCost());
			mallGoods.add(item);
		}
		
		// Type 0 rebuilds mallPages, shown by mallAdapter.
		buildPages(mallGoods, 0);
		
		// collect goods that are on sale
		exchangeItems.clear();
		// A second set of GoodsItem objects is built instead of reusing those in mallGoods, so the
		// two lists never share an item.
		for (MallGoodsRecord record : (List<MallGoodsRecord>) list) {
			GoodsItem item = new GoodsItem(0, record.getId());
			item.setRank(record.getRank());
			item.setName(record.getName());
			item.setDescription(record.getPrice() + "枚");
			item.setPrice(record.getPrice());
			item.setIcon(getGoodsIcon(record.getId()));
			item.setBadge(getIconAt(1));
			item.setCouponCost(record.getCouponCost());
			// An item is kept only when its rank is 2 and findSuitableAmount returns non-zero for
			// its price; the rest appear only in mallPages.
			if (item.getRank() == 2 && CommonTool.findSuitableAmount(item.getPrice()) != 0d) {
				exchangeItems.add(item);
			}
		}
		// Type 3 rebuilds exchangePages, which myItemAdapter shows on tab 0.
		buildPages(exchangeItems, 3);
	}
	
	// parse exchange goods json into items and rows
	private void loadCoupons(JSONObject obj) {
		coupons.clear();
		couponParser.clearItems();
		couponParser.fillFromJson(obj);
		for (CouponRecord record : (List<CouponRecord>) couponParser.getItems()) {
			// Type 2 marks a coupon item; its icon comes from getExchangeIcon by record id.
			GoodsItem item = new GoodsItem(2, record.getId());
			item.setIcon(getExchangeIcon(record.getId()));
			item.setSubtitle(record.getCouponPrice() + "券");
			item.setCouponCost(record.getCouponPrice());
			item.setShippingFee(record.getShippingFee());
			item.setExchangeType(record.getExchangeType());
			item.setBadge(getIconAt(0));
			// setCouponCost is called twice and the record's couponCost is applied last, while the
			// subtitle keeps couponPrice.
			item.setCouponCost(record.getCouponCost());
			coupons.add(item);
		}
		
		// Type 2 rebuilds couponPages, which exchangeAdapter shows on tab 3.
		buildPages(coupons, 2);
	}
	
	// build rows of three from list of goods items
	private void buildPages(ArrayList items, int type) {
		// pageCount and rows both count rows of three. Example: 7 items give 7 / 3 = 2 full rows
		// holding items 0 to 5, then a last row with item 6 and 3 - 1 = 2 fillers.
		int pageCount = 0;
		int rows = 0;
		int goodsPerPage = 3; // 3 items per row
		int columns = 0;
		int remainder = 0;
		ArrayList pages;		// pages vector
		
		// Picks and clears the row list for the type; an unknown type returns and leaves every
		// list untouched.
		if (type == 0) {
			pages = mallPages;
			pages.clear();
		} else if (type == 1) {
			pages = goodsPages;
			pages.clear();
		} else if (type == 2) {
			pages = couponPages;
			pages.clear();
		} else if (type == 3) {
			pages = exchangePages;
			pages.clear();
		} else {
			return;
		}
		int m = items.size();	// goods count
		// When the count is a multiple of three, zero included, only full rows are made; zero
		// items leave the list empty.
		if (m % goodsPerPage == 0) {
			pageCount = m / goodsPerPage;
			rows = pageCount;
			columns = goodsPerPage;
			int i = 0;
			for (int j = 0; j < rows; j++) {
				GoodsRow goodsRow = new GoodsRow(type, getDefaultIcon());
				for (int k = 0; k < columns; k++, i++) {
					goodsRow.items.add((GoodsItem) items.get(i));
				}
				pages.add(goodsRow);
			}
			
		} else {
			pageCount = m / goodsPerPage;
			columns = goodsPerPage;
			int i = 0;
			for (int j = 0; j < pageCount; j++) {
				GoodsRow goodsRow = new GoodsRow(type, getDefaultIcon());
				for (int k = 0; k < columns; k++, i++) {
					goodsRow.items.add((GoodsItem) items.get(i));
				}
				pages.add(goodsRow);
			}
			
			GoodsRow goodsRow = new GoodsRow(type, getDefaultIcon());
			remainder = m % goodsPerPage;
			for (int k = 0; k < remainder; k++, i++) {
				goodsRow.items.add((GoodsItem) items.get(i));
			}
			// remainder is 1 or 2 here, so n is 1 or 2 and one or two fillers follow.
			int n = goodsRow.items.size();
			
			// fill the last row with empty items
			for (int k = 0; k < goodsPerPage - n; k++) {
				// Fillers get -1 for both constructor arguments and show bitmaps[3] when it is
				// loaded, otherwise null.
				GoodsItem goodsItem = new GoodsItem(-1, -1);
				goodsItem.setIcon((3 < bitmaps.size()) ? (Bitmap) bitmaps.get(3) : null);
				goodsRow.items.add(goodsItem);
			}
			pages.add(goodsRow);
		}
	}
	
	/**
	 * Only queues message 7 on handler; the caller does not wait for the refresh.
	 */
	public final void notifyRefresh() {
		handler.sendEmptyMessage(7);
	}
	
	private void showMallGoods() {
		JSONObject obj;

		// The loading dialog is shown before any reading; this method does not dismiss it.
		loadingDialog.show();
		// mallCacheFile was built in onCreate from the same path that is read below.
		if (mallCacheFile.exists()) {
			obj = CommonTool.readJsonFile(CommonTool.getShopInfoDir() + "mallGoods.dat");
			if (obj != null) {
				loadMallGoods(obj);
			} else {
				// cache corrupted, delete cache file and load from asset json file
				new File(CommonTool.getShopInfoDir() + "mallGoods.dat").delete();
				obj = CommonTool.readJsonAsset(this, "shop/mallGoods.dat");
				loadMallGoods(obj);
			}
		} else {
			obj = CommonTool.readJsonAsset(this, "shop/mallGoods.dat");
			if (obj != null) {
				loadMallGoods(obj);
			}
		}
		
		// refresh mall goods
		handler.sendEmptyMessage(0);
		// Cached or bundled rows are posted first through message 0; enterMall then asks the
		// server for current goods, with responseListener as the callback.
		MallApi.getInstance();
		MallApi.enterMall(responseListener);
	}
	
	/**
	 * Same cache, fallback and refresh steps as showMallGoods, for the exchange goods file,
	 * posting message 2.
	 */
	private void showExchangeGoods() {
		JSONObject obj;
		
		loadingDialog.show();
		if (exchangeCacheFile.exists()) {
			obj = CommonTool.readJsonFile(CommonTool.getShopInfoDir() + "exchangeGoods.dat");
			if (obj != null) {
				loadCoupons(obj);
			} else {
				// cache corrupted, delete cache file and load from asset json file
				new File(CommonTool.getShopInfoDir() + "exchangeGoods.dat").delete();
				obj = CommonTool.readJsonAsset(this, "shop/exchangeGoods.dat");
				loadCoupons(obj);
			}
		} else {
			// load asset json file
			obj = CommonTool.readJsonAsset(this, "shop/exchangeGoods.dat");
			if (obj != null) {
				loadCoupons(obj);
			}
		}
		
		// refresh actual goods list
		handler.sendEmptyMessage(2);
		VirtualGoodsApi.getInstance();
		SocketMessageManager manager = SocketMessageManager.getInstance();
		// The listeners are registered before the request is queued, so they are in place before
		// any reply to it.
		synchronized (manager) {
			manager.registerListener("GetGoodsRsp", responseListener);
			manager.registerListener("CommonRsp", responseListener);
			manager.registerListener("AuthFailRsp", responseListener);
		}
		SocketMessageManager.getInstance().enqueue(new GetGoodsRequest().toBytes());
	}
	
	public final void onExchangeGoodsResponse(GenericMessage resp) {
		try {
			JSONObject obj = resp.getJson();
			// Acts only when succ is 0; a missing succ key throws JSONException, which is printed,
			// and nothing changes.
			if (obj.getInt("succ") == 0) {
				loadCoupons(resp.getJson());
				// The cache is written after parsing, so the next showExchangeGoods starts from
				// this reply.
				CommonTool.writeJsonFile(resp.getJson(), CommonTool.getShopInfoDir() + "exchangeGoods.dat");
				handler.sendEmptyMessage(2);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public final void onMallGoodsResponse(GenericMessage resp) {
		try {
			JSONObject obj = resp.getJson();
			// Same steps as onExchangeGoodsResponse, for the mall cache file, then message 0.
			if (obj.getInt("succ") == 0) {
				loadMallGoods(resp.getJson());
				CommonTool.writeJsonFile(resp.getJson(), CommonTool.getShopInfoDir() + "mallGoods.dat");
				handler.sendEmptyMessage(0);	// refresh mall goods
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public final void onMyItemsResponse(GenericMessage response) {
		try {
			JSONObject obj = response.getJson();
			if (obj.getInt("succ") == 0) {
				obj = response.getJson();
				// My items are not cached; only the in-memory list and rows are rebuilt.
				myItems.clear();
				myItemParser.clearItems();
				myItemParser.fillFromJson(obj);
				for (ExchangeRecord record : (List<ExchangeRecord>) myItemParser.getItems()) {
					GoodsItem item = new GoodsItem(1, record.getId());
					item.setQuantity(record.getQuantity());
					// ShipState also goes into position; 0 labels the item 未发货 (not shipped) and
					// any other value 已发货 (shipped).
					item.setPosition(record.getShipState());
					if (record.getShipState() == 0) {
						item.setLabel("未发货");
					} else {
						item.setLabel("已发货");
					}
					// With quantity 0 the icon is looked up as a goods icon, otherwise as an
					// exchange icon, both by record id.
					if (item.getQuantity() == 0) {
						item.setIcon(getGoodsIcon(record.getId()));
					} else {
						item.setIcon(getExchangeIcon(record.getId()));
					}
					item.setBadge(getIconAt(0));
					myItems.add(item);
				}
				
				// rebuild my item rows
				buildPages(myItems, 1);
				// goodsPages is shown by couponAdapter, which only tab 2 selects.
				handler.sendEmptyMessage(1);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	// toast on the lobby; a pending message is shown again on resume
	public final void showMessage(String message, boolean pending) {
		// Does nothing when the lobby activity is gone, not even storing a pending message.
		if (LobbiesActivity.getInstance() != null) {
			Toast.makeText(LobbiesActivity.getInstance(), message, Toast.LENGTH_LONG).show();
			if (pending == true) {
				// onResume reads this flag and shows the text once in a dialog.
				pendingMessage.setPending(true);
				pendingMessage.setMessage(message);
			}
		}
	}
	
	public final void showToast(String message) {
		Toast.makeText(MarketActivity.this, message, Toast.LENGTH_SHORT).show();
	}
	
	public final void showAlert(String message) {
		new AlertDialog.Builder(this).setTitle("系统提示").setMessage(message).setPositiveButton("确定", null).show();
	}
	
	/**
	 * Copies the same balances as onBuyResponse, plus the exchange ticket into setSeatIndex, then
	 * posts message 4 and requests task 11.
	 */
	public final void onRewardResponse(GenericMessage resp) {
		ItemBalanceResponse result = new ItemBalanceResponse();
		result.fillFromJson(resp.getJson());
		GameApplication.getInstance().setUserState(result.getGold());
		GameApplication.getInstance().setRoomCount(result.getGem());
		GameApplication.getInstance().setGoldCount(result.getDjHuanpai());
		GameApplication.getInstance().setSilverCount(result.getDjX4());
		GameApplication.getInstance().setBronzeCount(result.getDjX8());
		GameApplication.getInstance().setRank(result.getDjJinbi());
		GameApplication.getInstance().setSeatIndex(result.getExchangeTicket());
		
		handler.sendEmptyMessage(4);
		
		TaskCenterRequests.getInstance();
		TaskCenterRequests.requestWithId(11, responseListener);
	}
	
	/**
	 * Updates only the exchange ticket and gold, then posts message 5 and requests task 11.
	 */
	public final void onChargeResponse(GenericMessage resp) {
		ItemBalanceResponse result = new ItemBalanceResponse();
		result.fillFromJson(resp.getJson());
		GameApplication.getInstance().setSeatIndex(result.getExchangeTicket());
		GameApplication.getInstance().setUserState(result.getGold());
		
		handler.sendEmptyMessage(5);
		
		TaskCenterRequests.getInstance();
		TaskCenterRequests.requestWithId(11, responseListener);
	}
	
	public final void onBuyResponse(GenericMessage resp) {
		ItemBalanceResponse result = new ItemBalanceResponse();
		result.fillFromJson(resp.getJson());
		// Each setter receives the balance listed beside it, in that order. The text below reads
		// the gold and gem counts from result directly.
		GameApplication.getInstance().setUserState(result.getGold());
		GameApplication.getInstance().setRoomCount(result.getGem());
		GameApplication.getInstance().setGoldCount(result.getDjHuanpai());
		GameApplication.getInstance().setSilverCount(result.getDjX4());
		GameApplication.getInstance().setBronzeCount(result.getDjX8());
		GameApplication.getInstance().setRank(result.getDjJinbi());

		// The text travels in m.obj. Example: goodsName X, gold 500 and gem 3 give
		// 获得X,您当前的账户剩余金币为：500个，剩余宝石为：3枚 inside the message.
		Message m = new Message();
		m.what = 3;
		// listener.goodsName holds the name of the item just bought and goes into the success text
		// for message 3.
		String label = this.listener.goodsName;
		m.obj = "亲，购买成功啦，获得" + label + ",您当前的账户剩余金币为："
				+ result.getGold() + "个，剩余宝石为：" + result.getGem()
				+ "枚，请点击左上角头像详细查询。";
		handler.sendMessage(m);
		
		TaskCenterRequests.getInstance();
		// Task 15 is requested here, where the reward and charge replies request task 11.
		TaskCenterRequests.requestWithId(15, responseListener);
	}
	
	public final void showExchangeResult() {
		// Types 0 and 1 say the request was submitted, while type 2 and any other value say the
		// item is already in the account. Each call builds a new dialog that replaces the field.
		if (lastRequestType == 1 || lastRequestType == 0) {
			dialog = new AlertDialog.Builder(this).setTitle("系统提示")
					.setMessage("你的请求已经提交，我们将尽快为你处理")
					.setPositiveButton("确定", null).create();
		} else {
			dialog = new AlertDialog.Builder(this).setTitle("系统提示")
					.setMessage("亲，兑换成功。兑换物品已经放入你的帐户，请点击左上角头像详细查询。")
					.setPositiveButton("确定", null).create();

		}
		dialog.show();
	}
	
	/**
	 * amount is sent as the goods id; name and address are used only for type 1.
	 */
	public final void exchange(int exchangeType, int amount, String name, String mobile, String address) {
		loadingDialog.show();
		// Cancelling the loading dialog runs MarketPayCancelListener.
		loadingDialog.setOnCancelListener(new MarketPayCancelListener(this));
		if (exchangeType == 1) {
			lastRequestType = 1;
			VirtualGoodsApi.getInstance();
			ExchangeActualGoodsRequest request = new ExchangeActualGoodsRequest();
			request.goodsId = amount;
			request.name = name;
			request.tel = mobile;
			request.addr = address;
			// Type 1 goes straight over the socket: the listeners are registered under the
			// manager's lock, then the request bytes are queued.
			SocketMessageManager manager = SocketMessageManager.getInstance();
			synchronized (manager) {
				manager.registerListener("ExchangeActualGoodsRsp", responseListener);
				manager.registerListener("CommonRsp", responseListener);
				manager.registerListener("AuthFailRsp", responseListener);
			}
			SocketMessageManager.getInstance().enqueue(request.toBytes());
		} else if (exchangeType == 0) {
			// Types 0 and 2 send the same call; only lastRequestType differs, which changes the
			// text in showExchangeResult. Any other type shows the loading dialog and sends
			// nothing.
			lastRequestType = 0;
			VirtualGoodsApi.getInstance();
			VirtualGoodsApi.exchangeVirtualGoods(amount, mobile, responseListener);
		} else if (exchangeType == 2) {
			lastRequestType = 2;
			VirtualGoodsApi.getInstance();
			VirtualGoodsApi.exchangeVirtualGoods(amount, mobile, responseListener);
		}
	}
	
	/**
	 * Shows the loading dialog, runs MarketCancelListener if it is cancelled, and asks MallApi to
	 * buy amount.
	 */
	public final void requestGoods(int amount) {
		loadingDialog.show();
		loadingDialog.setOnCancelListener(new MarketCancelListener(this));
		MallApi.getInstance();
		MallApi.buyProps(amount, responseListener);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The tab is chosen before super.onCreate and before any view exists; only its value is
		// needed at this point.
		Intent intent = this.getIntent();
		Bundle b = intent.getBundleExtra("market_value");
		if (b != null && b.isEmpty() == false) {
			// A non-empty bundle without a value key gives 0 from getInt, so tab 0; start page 2
			// maps to tab 3.
			int startPage = b.getInt("value");
			switch (startPage) {
				case 0:		// start page: my items
					tab = 0;
					break;
				case 1:		// start page: goods list
					tab = 1;
					break;
				case 2:		// start page: exchange
					tab = 3;
					break;
				default:	// start page: goods list
					tab = 1;
					break;
			}
		} else if (CommonTool.findSuitableAmount(1) != 0d
				|| CommonTool.findSuitableAmount(2) != 0d
				|| CommonTool.findSuitableAmount(5) != 0d
				|| CommonTool.findSuitableAmount(6) != 0d
				|| CommonTool.findSuitableAmount(10) != 0d) {
			tab = 0;
		} else {
			tab = 1;
		}
		
		super.onCreate(savedInstanceState);
		instance = this;
		sdkManager = SolvarioSDKManager.getInstance(this);
		setContentView(R.layout.game_shop);
		pendingMessage = new PendingDialog();
		pendingMessage.setPending(false);
		pendingMessage.setMessage(null);
		matrix = CommonTool.createScaleMatrix(this);
		shopLayout = (RelativeLayout) findViewById(R.id.game_shop_layout);
		background = CommonTool.loadRawBitmap(MarketActivity.this, R.drawable.shop_bg);
		backgroundDrawable = new BitmapDrawable(background);
		if ((shopLayout != null) && (backgroundDrawable != null)) {
			shopLayout.setBackgroundDrawable(backgroundDrawable);
		}
		
		// Icons are loaded before any goods parsing, because the item builders read bitmaps by
		// index.
		loadIcons();	// load shop icons
		
		// init data
		mallCacheFile = new File(CommonTool.getShopInfoDir() + "mallGoods.dat");
		exchangeCacheFile = new File(CommonTool.getShopInfoDir() + "exchangeGoods.dat");
		
		// init pages
		exchangeItems = new ArrayList();
		mallPages = new ArrayList();
		goodsPages = new ArrayList();
		couponPages = new ArrayList();
		exchangePages = new ArrayList();
		mallParser = new MallGoodsList();
		myItemParser = new ExchangeRecordList();
		couponParser = new CouponList();
		
		// init views
		resources = getResources();
		listView = (ListView) findViewById(R.id.gridview_shop);
		// In onClick iv_item_btn_1 selects tab 1 and iv_item_btn_2 selects tab 0; updateTabIcons
		// highlights myItemButton for tab 1 and goodsListButton for tab 0.
		myItemButton = (ImageView) findViewById(R.id.iv_item_btn_1);
		goodsListButton = (ImageView) findViewById(R.id.iv_item_btn_2);
		exchangeButton = (ImageView) findViewById(R.id.iv_item_btn_3);
		myItemButton.setOnClickListener(this);
		goodsListButton.setOnClickListener(this);
		exchangeButton.setOnClickListener(this);
		ImageView backButton = (ImageView) findViewById(R.id.iv_shop_back_btn);
		ImageView chargeButton = (ImageView) findViewById(R.id.iv_shop_charge_btn);
		ImageView helpButton = (ImageView) findViewById(R.id.iv_charge_help_btn);
		chargeButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		helpButton.setOnClickListener(this);
		
		updateTabIcons(tab);

		ViewGroup parentView = (ViewGroup) findViewById(R.id.vg_profile_title);
		ImageView userAvatarView = (ImageView) parentView.findViewById(R.id.iv_profile_in_bg);
		titleBar = new ProfileTitleHelper(this).setParentView(parentView).setAvatarView(userAvatarView);
		titleBar.updateProfile(ProfileMode.FOR_MALL);
		loadingDialog = new LoadingDialog(this);
		// A default dialog is created so the field is set from the start; showExchangeResult
		// replaces it.
		dialog = new AlertDialog.Builder(this).setTitle("系统提示")
				.setMessage("你的请求已经提交，我们将尽快为你处理")
				.setPositiveButton("确定", null).create();
		
		// init adapters
		mallAdapter = new GoodsAdapter(this, mallPages);
		couponAdapter = new GoodsAdapter(this, goodsPages);
		exchangeAdapter = new GoodsAdapter(this, couponPages);
		myItemAdapter = new ShopListAdapter(this, exchangePages);
		
		// Tab 3 loads the exchange file; tabs 0 and 1 both come from the mall file.
		if (tab == 3) {
			showExchangeGoods();
		} else {
			showMallGoods();
		}
		
		// preparation for buying goods
		listener = new SessionListener();
		listener.buying = false;
		listener.state = 0;
		listener.level = 0;
		listener.handler = new MarketRechargeHandler(this);
		GameApplication.getInstance().setLoginSession(listener);
	}
	
	@Override
	protected void onDestroy() {
		// free bitmap space
		if (backgroundDrawable != null) {
			// The callback is detached before the background bitmap is recycled, and the icons are
			// recycled too, all before super.onDestroy.
			backgroundDrawable.setCallback(null);
			CommonTool.recycleBitmap(backgroundDrawable.getBitmap());
			backgroundDrawable = null;
		}
		recycleIcons();
		System.gc();
		
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The pending text is shown once; the flag is cleared but the message stays stored.
		if (pendingMessage.isPending() == true && pendingMessage.getMessage() != null) {
			new AlertDialog.Builder(this).setMessage(pendingMessage.getMessage()).setPositiveButton("确定", new MarketNoOpClickListener(this)).show();
			pendingMessage.setPending(false);
		}
	}
}
