/*
 * Shows a message center with three lists (system, personal and exchange), switched by three tab
 * images, and currentTab is the shared state that decides which list, tab highlight and header
 * background are shown. The system and personal lists are copied from content-provider cursors
 * into the shared items list and bound through a new SimpleAdapter. The exchange list is built
 * from exchangeMessages, which loadExchangeMessages fills from JSON. Switching between the system
 * and personal tabs drops one provider's observer and registers the other's, and onDestroy
 * unregisters both. currentTab must be set before selectTab or refreshList runs, because both read
 * it.
 */
package com.evteza.GoldenFlower;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import cn.solvario.ui.LoadingDialog;

import com.evteza.message.body.list.ExchangeRecordList;
import com.evteza.message.body.record.ExchangeRecord;
import com.evteza.db.chat.SystemMessageProvider;
import com.evteza.db.chat.UserMessageProvider;
import com.evteza.c.api.PropsApi;
import com.zjh.cmge.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 功能：   消息中心（系统信息、个人信息、兑换信息）
 */
public class MessageActivity extends Activity implements View.OnClickListener{
	
	private ImageView									backButton,systemTab,personTab,exchangeTab;
	

	LoadingDialog loadingDialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_main);
		// The screen always opens on the system tab, so the switch below takes case 0 on every
		// create.
		currentTab=0;
		
		ViewGroup profileTitleBar = (ViewGroup) findViewById(R.id.vg_profile_title);
		
		ImageView avatarView = (ImageView) profileTitleBar.findViewById(R.id.iv_profile_in_bg);
		titleBarStyler = new ProfileTitleHelper(this);
		titleBarStyler.setParentView(profileTitleBar).setAvatarView(avatarView)
				.updateProfile(ProfileMode.FOR_COMMON);
				
		listView = (ListView) this.findViewById(R.id.listView_message);
		listView.setSelector(R.drawable.pm_mulu_bg);
		
		systemTab = (ImageView)this.findViewById(R.id.iv_message_system);
		systemTab.setOnClickListener(this);
		
		personTab = (ImageView)this.findViewById(R.id.iv_message_person);
		personTab.setOnClickListener(this);
		
		exchangeTab = (ImageView)this.findViewById(R.id.iv_message_exchange);
		exchangeTab.setOnClickListener(this);
		
		backButton = (ImageView)this.findViewById(R.id.iv_lob_game_back);
		backButton.setOnClickListener(new MessageCloseListener(this));

		titleLayout = (ViewGroup)this.findViewById(R.id.ly_title_top);
		
		loadingDialog = new LoadingDialog(this);
		
		GameApplication.getInstance().clearNewMail();
		
		// selectTab and refreshList both depend on currentTab, which is already set at this point.
		selectTab(currentTab);
		refreshList();
		
		switch(currentTab)
		{
			case 0:
			{
				// The user provider's observer is dropped and a system one registered, so the
				// observer matches the tab being shown.
				UserMessageProvider.getInstance(this).unregisterObserver();
				registerSystemListener();
				break;
			}
			case 1:
			{
				SystemMessageProvider.getInstance(this).unregisterObserver();
				registerPersonListener();
				break;
			}
			case 2:
			{
				// The exchange tab registers no provider observer.
				break;
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		// Both observers are unregistered whatever tab is showing, because either one may be
		// registered.
		SystemMessageProvider.getInstance(this).unregisterObserver();
		UserMessageProvider.getInstance(this).unregisterObserver();
		super.onDestroy();
	}
		
	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Marks one tab image as selected and swaps the header background; the background comes from
	 * currentTab, not a_tab, so callers pass currentTab. A value outside 0 to 2 changes nothing.
	 */
	void selectTab(int a_tab)
	{
		if(a_tab==0)
    	{
			systemTab.setSelected(true);
			personTab.setSelected(false);
			exchangeTab.setSelected(false);
			titleLayout.setBackgroundDrawable(getTabBackground());
    	}
    	else if(a_tab==1)
    	{
    		systemTab.setSelected(false);
			personTab.setSelected(true);
			exchangeTab.setSelected(false);
			titleLayout.setBackgroundDrawable(getTabBackground());
    	}
    	else if(a_tab==2)
    	{
    		systemTab.setSelected(false);
			personTab.setSelected(false);
			exchangeTab.setSelected(true);
			titleLayout.setBackgroundDrawable(getTabBackground());
    	}
	}
	
	/**
	 * Rebuilds items from scratch for the current tab and binds a new adapter each time; an empty
	 * result shows a long toast. A currentTab outside 0 to 2 leaves the list as it was.
	 */
	final void refreshList()
	{
		SimpleAdapter adapter = null;
		switch(currentTab) {
			// 系统信息
			case 0:
				final Cursor query = getContentResolver().query(
						SystemMessageProvider.getInstance(this).getUri(),
						new String[] { "title", "content" }, null, null, "_id desc");
				items.clear();
				// On an empty cursor isAfterLast is already true, so the loop adds nothing and the
				// empty-list toast fires.
				query.moveToFirst();
				while (!query.isAfterLast()) {
					Map<String, String> item = new HashMap<String, String>();
					item.put("msg_title", query.getString(0));
					item.put("msg_content", query.getString(1));
					items.add(item);
					query.moveToNext();
				}
				// The cursor is closed only after its rows are copied into maps, so the adapter
				// reads only items.
				query.close();
				
				adapter = new SimpleAdapter(
						this, items, R.layout.message_system_list_item_view,
						new String[] { "msg_title", "msg_content" },
						new int[] { R.id.tv_sysMessage_title, R.id.tv_sysMessage_content });
				listView.setAdapter(adapter);
				if (items.size() == 0) {
					Toast.makeText(MessageActivity.this, "没有系统信息",
							Toast.LENGTH_LONG).show();
				}
				break;
				
				// 个人信息
			case 1:
				final Cursor query2 = getContentResolver().query(
						UserMessageProvider.getInstance(this).getUri(),
						new String[] { "content", "sender" }, "sender=0", null, "_id desc");
				
				items.clear();
				query2.moveToFirst();
				while (!query2.isAfterLast()) {
					Map<String, String> item = new HashMap<String, String>();
					item.put("msg_content", query2.getString(0));
					items.add(item);
					query2.moveToNext();
				}
				query2.close();
				
				adapter = new SimpleAdapter(
						this, items, R.layout.message_person_list_item_view,
						new String[] { "msg_content" },
						new int[] { R.id.tv_sysMessage_content });
				listView.setAdapter(adapter);
				if (items.size() == 0) {
					Toast.makeText(MessageActivity.this, "没有个人信息",
							Toast.LENGTH_LONG).show();
				}
				break;
				
				// 兑换信息
			case 2:
				// exchangeMessages is filled only by loadExchangeMessages, so this list stays
				// empty until that runs.
				items.clear();
				Map<String, String> item = null;
				for(String record : exchangeMessages){
					item = new HashMap<String, String>();
					item.put("msg_content", record);
					items.add(item);
				}
				
				adapter = new SimpleAdapter(
						this, items, R.layout.message_person_list_item_view,
						new String[] { "msg_content" },
						new int[] { R.id.tv_sysMessage_content });
				listView.setAdapter(adapter);
				if (items.size() == 0) {
					Toast.makeText(MessageActivity.this, "没有兑换信息",
							Toast.LENGTH_LONG).show();
				}
				break;
		}
	}
	
	/**
	 * Crops and caches one header background per tab, building it only on first use, and the
	 * synchronized block guards the lazy creation. currentTab must be 0 to 2 or the array index
	 * throws.
	 */
	private Drawable getTabBackground() {
		synchronized(this)
		{
			if(tabBackgrounds==null)
			{
				//采用延时技术仅在需要时才初始化对象
				tabBackgrounds = new BitmapDrawable[3];
			}
			BitmapDrawable ret=tabBackgrounds[currentTab];
			if(ret==null)
			{
				if (tabBackgroundBitmap == null) {
					// The source bitmap is decoded once and reused to crop the other tabs.
					tabBackgroundBitmap =BitmapFactory
					.decodeStream(this.getResources().openRawResource(R.drawable.rank_title_bg));
				}
				
				// Crop offsets are scaled to the decoded width: with a width of 730, ratio is 0.5,
				// so tab 1 starts at x=(572-255)*0.5=158 and is 386 wide and 22 high.
				double ratio=tabBackgroundBitmap.getWidth()/1460.0;

				tabBackgrounds[currentTab]=
					new BitmapDrawable(Bitmap.createBitmap(
							tabBackgroundBitmap, 
							(int)((572-255*currentTab)*ratio), 
							0, 
							(int)(773*ratio), 
							(int)(44*ratio)));
				
				ret=tabBackgrounds[currentTab];
			}
			
			return ret;
		}
	}
	
	private void registerSystemListener() {
		SystemMessageProvider.getInstance(this)
				.registerObserver(new MessageRefreshCallback(this));
	}
	
	private void registerPersonListener() {
		UserMessageProvider.getInstance(this).registerObserver(
				new MessageReloadCallback(this));
	}

	/**
	 * 读取兑换信息
	 * 
	 * @param jsonData
	 */
	public final void loadExchangeMessages(JSONObject jsonData) {
		// Previous messages and records are cleared first, so repeated loads replace the list
		// instead of appending to it.
		exchangeMessages.clear();
		exchangeRecords.clearItems();
		exchangeRecords.fillFromJson(jsonData);
		String message = null;
		for(ExchangeRecord record : exchangeRecords.getItems()){
			// A ship state of 0 gives the not-shipped text, and every other value gives the
			// shipped text.
			if(record.getShipState() == 0){
				message = "你兑换了:" + record.getName() + "。\n\n状态：未发货。";
			}else{
				message = "你兑换了" + record.getName() + "。\n\n状态：已发货。";
			}
			exchangeMessages.add(message);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_message_system:
				// A click on the tab already shown does nothing, which avoids reloading the list
				// and registering the observer again.
				if(currentTab != 0){
					// currentTab is updated before selectTab and refreshList because both read it.
					currentTab = 0;
					selectTab(currentTab);
					refreshList();
					UserMessageProvider.getInstance(this).unregisterObserver();
					registerSystemListener();
				}
				break;

			case R.id.iv_message_person:
				if(currentTab != 1){
					currentTab = 1;
					selectTab(currentTab);
					refreshList();
					SystemMessageProvider.getInstance(this).unregisterObserver();
					registerPersonListener();
				}
				break;
				
			case R.id.iv_message_exchange:
				// This does not change currentTab. It only shows the loading dialog and starts the
				// props request, whose reply goes through wHandler, which switches to this tab.
				if(currentTab != 2){
					Handler wHandler = new Handler(new MessageCallbackHandler(this));
					// The dialog is shown before the request starts, and its cancel listener is
					// set each time it opens.
					loadingDialog.show();
					loadingDialog.setOnCancelListener(new MessageCancelListener(this));
					PropsApi.getInstance();
					PropsApi.getMyProps(new MessagePropsListener(this, wHandler));
				}
				break;
		}
	}
	
	/**
	 * 0 is the system tab, 1 the personal tab and 2 the exchange tab; selectTab, refreshList and
	 * getTabBackground all read this value.
	 */
	int currentTab = 0;
	
	private ProfileTitleHelper titleBarStyler;

	/**
	 * list 界面的可显示对象.
	 */
	private ListView listView;

	/**
	 * Three cached cropped backgrounds, indexed by tab, with the array and its entries created
	 * lazily in getTabBackground.
	 */
	private BitmapDrawable[] tabBackgrounds;
	private Bitmap tabBackgroundBitmap;
	
	/**
	 * 邮件,系统信息展现的list对象.
	 */
	private List items = new ArrayList();
	
	/**
	 * The header view whose background is replaced on every selectTab.
	 */
	private ViewGroup titleLayout;
	
	/**
	 * 查询的兑换信息
	 */
	private ArrayList<String> exchangeMessages = new ArrayList<String>();
	/**
	 * 兑换记录集合对象
	 */
	private ExchangeRecordList exchangeRecords = new ExchangeRecordList();
}
