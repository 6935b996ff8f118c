/*
 * Runs the activity center screen, which shows one content box holding either a list of activities
 * or one activity's detail, with mode recording which. Each screen change sends a JSON request
 * through SocketMessageManager after registering a listener for the matching response type, with a
 * Handler wrapping a callback and the loading dialog shown first. refreshActivityList builds list
 * rows from the activities array, and showActivityDetail fills the detail view from
 * activityDetail, so those fields must be set before either runs. Item icons come from cached PNG
 * files, which are downloaded again after each list refresh; onDestroy recycles them along with
 * the background and placeholder bitmaps.
 */
package com.evteza.GoldenFlower;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solvario.ui.LoadingDialog;

import com.evteza.GoldenFlower.util.AppConfig;
import com.evteza.GoldenFlower.util.TagLog;
import com.evteza.net.api.ActivityApi;
import com.evteza.c.api.SocketMessageManager;
import com.evteza.c.api.VirtualGoodsApi;
import com.zjh.cmge.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动中心
 * 
 */
public class ActivityCenter extends Activity implements OnClickListener {
	private int pageSize = 30, pageIndex = 1;
	/**
	 * Backing list that the adapter was built on in onCreate; refreshActivityList clears and
	 * refills this same list so the adapter sees the new rows.
	 */
	ArrayList<ActivityItem> activityItems = new ArrayList<ActivityItem>();
	
	/**
	 * Which view contentBox shows; the two request methods set it and goBack reads it to decide
	 * between returning to the list and closing.
	 */
	private ViewMode mode = ViewMode.MODE_LIST;

	ProfileTitleHelper profileTitle;
	LoadingDialog loadingDialog;

	private RelativeLayout backgroundLayout;
	private BitmapDrawable backgroundDrawable;
	private ImageView backButton;
	ViewGroup contentBox;
	private View listBox;
	View detailBox;
	private ListView activityListView;

	BaseAdapter adapter;
	JSONArray activities;
	JSONObject activityDetail;
	/**
	 * Shared placeholder icon for items without a cached image; recycleActivityImages skips items
	 * holding it because onDestroy recycles it once, after the item icons.
	 */
	Bitmap defaultBitmap = null;
	/**
	 * Decodes the cached icon at the activity info directory plus the id plus ".png", the same
	 * path refreshActivityList downloads to. It returns null when the file is absent or cannot be
	 * opened, and callers substitute defaultBitmap.
	 */
	protected static Bitmap loadActivityImage(int activityId) {
		File bitmapFile = new File(CommonTool.getActivityInfoDir()
				+ activityId + ".png");
		if (!bitmapFile.exists()) {
			// 暂时无法加载该图片
			return null;
		}
		try {
			Bitmap ret = BitmapFactory
					.decodeStream(new FileInputStream(bitmapFile));
			return ret;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}
	private void requestActivityList() {
		mode = ViewMode.MODE_LIST;
		
		// The Handler passes the response to ActivityMessageCallback, which holds this activity.
		Handler handler = new Handler(new ActivityMessageCallback(this));
		
		loadingDialog.show();
		final SocketMessageManager messageManager = SocketMessageManager.getInstance();
		
		//先清空数据
		ActivityApi.clear();
		pageIndex++;
		//通信
		messageManager.registerListener("EnterActivityCenterRsp", new ActivityCenterResponseListener(this, handler));
		TagLog.logInfo("YAOMS", "发送请求");
		// The request is a single-quoted JSON-like string built by concatenation, carrying only
		// the type and the session id.
		final String msg = "{'type':'EnterActivityCenterReq','sid':'" + GameApplication.getInstance().getSid() + "'}";
		messageManager.enqueue(msg.getBytes());
	}
	
	final void requestActivityDetail(int id) {
		mode = ViewMode.MODE_DETIAL;
		
		
		Handler handler = new Handler(new DismissHandlerCallback(this));

		loadingDialog.show();
		
		final SocketMessageManager messageManager = SocketMessageManager.getInstance();
		ActivityApi.clear();
		//通信
		
		messageManager.registerListener("GetActivityDetialRsp", new ActivityDetailListener(this, handler));
		// The activity id is sent as a quoted string next to the session id.
		final String msg = "{'type':'GetActivityDetialReq','sid':'" + GameApplication.getInstance().getSid() + "', 'activityId':'" + id + "'}";
		messageManager.enqueue(msg.getBytes());
	}
	
	/**
	 * 填充/刷新活动列表
	 */
	final void refreshActivityList() {
		contentBox.removeAllViews();
		
		
		try {
			// Throws a NullPointerException, outside the JSONException catch, if activities has
			// not been set yet.
			JSONArray jActivities = activities;
			// Old icons are freed before the items are cleared and new bitmaps are decoded, so two
			// sets of icons are never held at once.
			recycleActivityImages();
			activityItems.clear();
			for (int i = 0; i < jActivities.length(); i++) {
				JSONObject activity = jActivities.getJSONObject(i);
				int activeId = activity.getInt("id");
				String activeName = activity.getString("title");
				String startTime = activity.getString("dateRange");
				String activeDesc = activity.getString("info");
				
				Bitmap icon = loadActivityImage(activeId);
				ActivityItem item = new ActivityItem();
				item.imageId = activeId;
				item.name = activeName;
				// The date range goes into iconPath and the info text into imageUrl; the adapter
				// reads the rows from these fields.
				item.iconPath = startTime;
				item.imageUrl = activeDesc;
				if (icon == null) {
					item.icon = defaultBitmap;
				} else {
					item.icon = icon;
				}
				activityItems.add(item);
			}
			adapter.notifyDataSetChanged();
			// Old content is removed at the top of the method, so the list box is attached only
			// once even after the detail view.
			contentBox.addView(listBox);
			contentBox.postInvalidate();
			activityListView.setOnItemClickListener(new ActivityItemClickListener(this));

			// 下载activity活动图片
			for (int i = 0; i < activityItems.size(); i++) {
				int imageId = activityItems.get(i).imageId;
				DownloadManager.getInstance().download(
						AppConfig.getString("network.down.pic.url")
								+ "activity/" + imageId + ".png",
						CommonTool.getActivityInfoDir() + imageId
								+ ".png", new Handler(new ActivityImageRefresher(this)));
			}
		} catch (JSONException e) {
			TagLog.logWarn("YAOMS", "error", e);
		}
	}
	
	/**
	 * 填充活动详情
	 */
	final void showActivityDetail() {
		contentBox.removeAllViews();
		try {
			// Only the first element of "details" is shown; an empty array throws a JSONException,
			// and the detail box is still attached after the catch.
			JSONArray details = activityDetail.getJSONArray("details");
			CommonTool.logDebug("detials : " + details.toString());
			TextView titleView = (TextView) detailBox.findViewById(R.id.tv_detail_title);
			TextView descView = (TextView) detailBox.findViewById(R.id.tv_detail_desc);
			TextView attendButton = (TextView) detailBox.findViewById(R.id.tv_btn_attend);
			TextView chargeButton = (TextView) detailBox.findViewById(R.id.tv_btn_charge);
			TextView getButton = (TextView) detailBox.findViewById(R.id.tv_btn_get);
			JSONObject detail = details.getJSONObject(0);
			titleView.setTextColor(getResources().getColor(R.color.yellow));
			titleView.setText(detail.getString("title"));
			descView.setTextColor(getResources().getColor(R.color.white));
			descView.setText(detail.getString("content"));
			int joinWhat = activityDetail.getInt("joinWhat");
			int status = activityDetail.getInt("status");
			if (!activityDetail.getBoolean("showChargeBtn")) {
				chargeButton.setEnabled(false);
				chargeButton.setVisibility(View.GONE);
			} else {
				chargeButton.setVisibility(View.VISIBLE);
				chargeButton.setEnabled(true);
				chargeButton.setClickable(true);
				chargeButton.setOnClickListener(this);
			}
			// joinWhat 0 hides the attend button; any other value is stored as its tag, and
			// onClick maps 1 to 5 to a destination.
			if (joinWhat == 0) {
				attendButton.setEnabled(false);
				attendButton.setVisibility(View.GONE);
			} else {
				attendButton.setVisibility(View.VISIBLE);
				attendButton.setEnabled(true);
				attendButton.setClickable(true);
				attendButton.setOnClickListener(this);
				attendButton.setTag(Integer.valueOf(joinWhat));
			}
			// 0 不可领取, 2 已领取
			if (status == 0) {
				getButton.setText("不可领取");
				getButton.setEnabled(false);
			} else if (status == 2) {
				getButton.setText("已领取");
				getButton.setEnabled(false);
			} else {
				getButton.setText("我要领取");
				getButton.setEnabled(true);
				getButton.setClickable(true);
				getButton.setOnClickListener(this);
				getButton.setTag(Integer.valueOf(activityDetail.getInt("id")));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		contentBox.addView(detailBox);
	}
	
	/**
	 * Compares by reference, so only the placeholder is skipped; every other item icon is passed
	 * to CommonTool.recycleBitmap.
	 */
	private void recycleActivityImages() {
		for (int i = 0; i < activityItems.size(); i++) {
			if (activityItems.get(i).getIcon() == defaultBitmap) {
				continue;
			}
			CommonTool.recycleBitmap(activityItems.get(i).getIcon());				
		}
	}

	
	protected final void goBack() {
		// From the detail view, the list is rebuilt from the cached activities array with no new
		// request.
		if (mode == ViewMode.MODE_DETIAL) {
			mode = ViewMode.MODE_LIST;
			refreshActivityList();
		} else {
			finish();
		}
	}
	
	@Override 
	public void onBackPressed() {
		goBack();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_btn_attend:
			// The tag is the joinWhat value set in showActivityDetail: 1 market, 2 simply closes
			// this screen, 3 tasks, 4 profile, 5 friends; any other value does nothing.
			final int id = (Integer) v.getTag();
			switch(id) {
			case 1:
				final Intent market = new Intent(this, MarketActivity.class);
				this.startActivity(market);
				this.finish();
				break;
				
			case 2:
				this.finish();
				break;
				
			case 3:
				final Intent task = new Intent(this, TaskActivity.class);
				this.startActivity(task);
				this.finish();
				break;
				
			case 4:
				final Intent i = new Intent(this, ProfileActivity.class);
				this.startActivity(i);
				this.finish();
				break;
				
			case 5:
				final Intent fri = new Intent(this, FriendsActivity.class);
				this.startActivity(fri);
				this.finish();
				break;
				
			}
			break;
		
		case R.id.tv_btn_charge:
			CommonTool.startRecharge(this);
			break;
			
		case R.id.tv_btn_get:
			final int activId = (Integer) v.getTag();
			// Claims the activity's award: the response listener is registered first, then the
			// request is built with JSONObject, which escapes the session id.
			Handler handler = new Handler(new ExchangeAwardHandler(this));
			ExchangeAwardListener exchangeAwardListener = new ExchangeAwardListener(this, handler);
			VirtualGoodsApi.getInstance();
			SocketMessageManager messageManager = SocketMessageManager.getInstance();
			messageManager.registerListener("ReceiveActivityAwardRsp",
					exchangeAwardListener);
			JSONObject jObj = new JSONObject();

			try {
				jObj.put("type", "ReceiveActivityAwardReq");
				jObj.put("sid", GameApplication.getInstance().getSid());
				jObj.put("activityId", activId);
				messageManager.enqueue(jObj.toString().getBytes());
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The "activity_value" bundle is read before super.onCreate; a non-empty one makes the
		// screen open straight onto that activity's detail.
		final Intent activityIntents = getIntent();
		final Bundle activityBundle = activityIntents.getBundleExtra("activity_value");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_center);
		
		backgroundLayout = (RelativeLayout) this.findViewById(R.id.activity_bg);
		// The background is decoded from the raw resource and kept as a field so onDestroy can
		// recycle its bitmap.
		backgroundDrawable = new BitmapDrawable(BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.lob_bg)));
		if(backgroundLayout != null && backgroundDrawable != null) {
			backgroundLayout.setBackgroundDrawable(backgroundDrawable);
		}
		
		defaultBitmap  = CommonTool.loadRawBitmap(this, R.drawable.ac_it1);
		
		backButton = (ImageView) findViewById(R.id.iv_lob_game_back);
		backButton.setOnClickListener(new ActivityCenterClickListener(this));

		contentBox = (ViewGroup) findViewById(R.id.activity_webview_box);

		// Both boxes are inflated once without a parent and later swapped in and out of
		// contentBox.
		listBox = LayoutInflater.from(this).inflate(R.layout.act_list_box, null);
		activityListView = (ListView) listBox.findViewById(R.id.act_listview);

		detailBox = LayoutInflater.from(this).inflate(R.layout.act_scrosview_box, null);
		
		loadingDialog = new LoadingDialog(this);

		ViewGroup vgTitle = (ViewGroup) findViewById(R.id.vg_profile_title);
		ImageView ivAvatar = (ImageView) vgTitle.findViewById(R.id.iv_profile_in_bg);

		profileTitle = new ProfileTitleHelper(this);
		profileTitle.setParentView(vgTitle)
		.setAvatarView(ivAvatar)
		.updateProfile(ProfileMode.FOR_COMMON);
		
		adapter = new ActAdapter(this, activityItems);
		activityListView.setAdapter(null);
		activityListView.setAdapter(adapter);

		// With a non-empty bundle, the screen asks for the list and then for the detail whose id
		// is in the "value" extra.
		if (activityBundle != null && !activityBundle.isEmpty()) {
			final int activityId = activityBundle.getInt("value");
			requestActivityList();
			requestActivityDetail(activityId);
		} else {
			requestActivityList();
		}
	}
	
	@Override
	protected void onDestroy() {
		// Item icons are recycled before defaultBitmap, which the recycle loop needs as a
		// reference to skip.
		recycleActivityImages();
		if (backgroundLayout != null) {
			backgroundLayout.setBackgroundResource(0);
		}
		if (backgroundDrawable != null) {
			backgroundDrawable.setCallback(null);
			backgroundDrawable.getBitmap().recycle();
			backgroundDrawable = null;
		}
		
		CommonTool.recycleBitmap(defaultBitmap);
		
		super.onDestroy();
	}
}
