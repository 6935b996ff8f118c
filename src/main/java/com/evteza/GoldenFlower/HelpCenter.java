/*
 * Runs the help screen, where four tab buttons switch the content area between FAQ, rules, friend
 * recommendation and contact pages, each inflated fresh from its own layout. onClick routes both
 * tab presses and the send buttons. The recommendation page texts an invitation link to a typed
 * number, and the contact page passes a short message to SpeakerApi. Tab header backgrounds are
 * cropped lazily from one shared strip, cached per tab and recycled with the other bitmaps in
 * onDestroy.
 */
package com.evteza.GoldenFlower;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.evteza.GoldenFlower.util.TagLog;
import com.evteza.c.api.SpeakerApi;
import com.evteza.utils.Base64;
import com.zjh.cmge.R;

import java.net.URLEncoder;
import java.util.ArrayList;

public class HelpCenter extends Activity implements View.OnClickListener {
	
	/**
	 * Tab indexes, also used as positions in tabBackgrounds and in the crop offset of
	 * getTabBackground.
	 */
	final static int TAB_FAQ = 0;
	final static int TAB_RULE = 1;
	final static int TAB_STATE = 2;
	final static int TAB_CONT = 3;
 
	private ImageView faqButton; // 常见问题
	private ImageView ruleButton; // 规则
	private ImageView stateButton; // 荐友
	private ImageView contButton; // 联系我们
	private ViewGroup tabBox;
	private ScrollView contentBox;
	
	/**
	 * Four lazily created crops of titleBitmap, one per tab index.
	 */
	private BitmapDrawable[] tabBackgrounds;
	private Bitmap titleBitmap;
	
	private ProfileTitleHelper profileHelper;

	/**
	 * Starts on the FAQ tab; onClick changes it before calling showTab.
	 */
	private int selectedTab = TAB_FAQ;
	
	/**
	 * Marks exactly one button as selected and swaps the box background for the current tab's
	 * crop.
	 */
	private void showTab() {
		// 按钮状态
		switch (this.selectedTab) {
			case TAB_FAQ:
				this.faqButton.setSelected(true);
				this.ruleButton.setSelected(false);
				this.stateButton.setSelected(false);
				this.contButton.setSelected(false);
				this.tabBox.setBackgroundDrawable(this.getTabBackground());
				break;
			case TAB_RULE:
				this.faqButton.setSelected(false);
				this.ruleButton.setSelected(true);
				this.stateButton.setSelected(false);
				this.contButton.setSelected(false);
				this.tabBox.setBackgroundDrawable(this.getTabBackground());
				break;
			case TAB_STATE:
				this.faqButton.setSelected(false);
				this.ruleButton.setSelected(false);
				this.stateButton.setSelected(true);
				this.contButton.setSelected(false);
				this.tabBox.setBackgroundDrawable(this.getTabBackground());
				break;
			case TAB_CONT:
				this.faqButton.setSelected(false);
				this.ruleButton.setSelected(false);
				this.stateButton.setSelected(false);
				this.contButton.setSelected(true);
				this.tabBox.setBackgroundDrawable(this.getTabBackground());
				break;
			default:
				break;
		}
		// 显示数据
		this.contentBox.removeAllViews();
		LayoutInflater inflater = (LayoutInflater)
			this.getSystemService(LAYOUT_INFLATER_SERVICE);
		View contentView = null;
		switch (this.selectedTab) {
			case TAB_FAQ:
				contentView = inflater.inflate(R.layout.hc_faq, null);
				break;
			case TAB_RULE:
				contentView = inflater.inflate(R.layout.hc_rule, null);
				break;
			case TAB_STATE:
				contentView = inflater.inflate(R.layout.hc_state, null);
				// 荐友功能
				contentView.findViewById(R.id.send_recommend_msg).setOnClickListener(this);
				this.recommendInput = (EditText)contentView.findViewById(R.id.friend_number);
				break;
			case TAB_CONT:
				contentView = inflater.inflate(R.layout.hc_cont, null);
				((TextView) contentView.findViewById(R.id.version)).setText(
					"当前版本号：v"
						+ GameApplication.getInstance().getVersionName());
				contentView.findViewById(R.id.send_help_msg).setOnClickListener(this);			
				helpMsgInput = (EditText) contentView.findViewById(R.id.help_msg_content);
				helpMsgInput.setOnEditorActionListener(new HelpCenterEditorListener(this));
				break;
			default:
				break;
		}
		this.contentBox.addView(contentView);
	}
	
	private Drawable getTabBackground() {
		// Locks on the activity while the cache is filled.
		synchronized (this) {
			if (this.tabBackgrounds == null) {
				this.tabBackgrounds = new BitmapDrawable[4];
			}
			BitmapDrawable drawable = this.tabBackgrounds[this.selectedTab];
			if (drawable == null) {
				if (this.titleBitmap == null) {
					this.titleBitmap = BitmapFactory.decodeStream(this.getResources()
							.openRawResource(R.drawable.rank_title_bg));	
				}
				// rate scales coordinates laid out for a 1460-pixel-wide strip to the decoded
				// width. With width 1460, rate is 1 and tabs 0 to 3 are cut at x 620, 418, 216 and
				// 14, each 773 wide and 44 high; a width of 730 roughly halves all of these.
				double rate = this.titleBitmap.getWidth() / 1460.0;
				final int STEP = 202;
				this.tabBackgrounds[this.selectedTab] = new BitmapDrawable(Bitmap.createBitmap(titleBitmap, 
						(int)((620 - STEP * this.selectedTab) * rate), 0, 
						(int)(773 * rate), (int)(44 * rate)));
				drawable = this.tabBackgrounds[this.selectedTab];
			}
			return drawable;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_faq:
				this.selectedTab = TAB_FAQ;
				this.showTab();
				break;
			case R.id.btn_rule:
				this.selectedTab = TAB_RULE;
				this.showTab();
				break;
			case R.id.btn_state:
				this.selectedTab = TAB_STATE;
				this.showTab();
				break;
			case R.id.btn_cont:
				this.selectedTab = TAB_CONT;
				this.showTab();
				break;
			case R.id.send_help_msg:
				this.sendHelpMessage();
				break;
			case R.id.send_recommend_msg:
				if (this.recommendInput != null) {
					String target = this.recommendInput.getEditableText().toString().trim();
					// trim never returns null, so only the length is tested. Fewer than 5
					// characters, e.g. 1234, shows a hint toast and stops, while 5 or more are
					// accepted with no further format check.
					if (target != null && target.length() < 5) {
						Toast.makeText(HelpCenter.this, "请填写常规11位手机号码, 例如 1378058XXXX " + target,
								Toast.LENGTH_SHORT).show();
						return;
					}
					// The payload joins user id, whole hours since the epoch and the target number
					// with colons, e.g. 7200000 ms gives hour 2. It is Base64-encoded and then
					// URL-encoded into the invite link's s parameter.
					String plain = GameApplication.getInstance().getUserId() + ":"
							+ (System.currentTimeMillis() / 3600000l) + ":" + target;
					String msg = "一起来玩炸金花吧！ http://invite.example/dc/d?s="
							+ URLEncoder.encode(new String(Base64.encode(plain.getBytes())));
					TagLog.logInfo(">>>>发送短信到：" , target);
					SmsManager smsMgr = SmsManager.getDefault();
					// divideMessage splits text longer than one SMS into parts, and all parts are
					// sent without sent or delivery intents.
					ArrayList<String> ms = smsMgr.divideMessage(msg); 
					smsMgr.sendMultipartTextMessage(target, null, ms, null, null);
					this.recommendInput.getEditableText().clear();
					Toast.makeText(HelpCenter.this, "发送成功!", Toast.LENGTH_SHORT).show();
				}
				else {
					Toast.makeText(HelpCenter.this, "输入框为空",
							Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
		}
	}
	
	/**
	 * Length limits use the trimmed text: blank text is refused, and so is anything over 120
	 * characters, e.g. 121. The text sent keeps its surrounding spaces, and nothing happens if the
	 * contact tab has never been shown.
	 */
	final void sendHelpMessage() {
		if (this.helpMsgInput != null) {
			Editable msg = this.helpMsgInput.getEditableText();
			String chars = msg.toString();
			if (chars.trim().length() == 0) {
				Toast.makeText(HelpCenter.this, "不能发送空消息!",
						Toast.LENGTH_SHORT).show();
			}
			else if (chars.trim().length() > 120) {
				Toast.makeText(HelpCenter.this, "字数太多，请不要超过120个字。",
						Toast.LENGTH_SHORT).show();
			}
			else {
				SpeakerApi.getInstance();
				SpeakerApi.sendNotice(chars);
				this.helpMsgInput.getEditableText().clear();
				Toast.makeText(HelpCenter.this, "发送成功!",
						Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	private RelativeLayout rootLayout;
	private BitmapDrawable rootBackground;
	private ImageView backButton;
	private EditText recommendInput;
	EditText helpMsgInput;
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

		// 加载场景
		setContentView(R.layout.help_center);
		
		// 加载背景
		this.rootLayout = (RelativeLayout) this.findViewById(R.id.hcbg);
		// The background bitmap is kept through rootBackground so onDestroy can recycle it.
		Bitmap bitmap = BitmapFactory.decodeStream(this.getResources()
				.openRawResource(R.drawable.lob_bg));
		this.rootBackground = new BitmapDrawable(bitmap);
		if (this.rootLayout != null && this.rootBackground != null) {
			this.rootLayout.setBackgroundDrawable(this.rootBackground);
		}

		// 加载返回按钮
		this.backButton = (ImageView) findViewById(R.id.iv_lob_game_back);
		this.backButton.setOnClickListener(new HelpCenterCloseListener(this));
		
		// 加载Tab按钮和事件处理
		this.tabBox = (ViewGroup)findViewById(R.id.hc_btn_box);
		this.faqButton = (ImageView)this.tabBox.findViewById(R.id.btn_faq);
		this.ruleButton = (ImageView)this.tabBox.findViewById(R.id.btn_rule);
		this.stateButton = (ImageView)this.tabBox.findViewById(R.id.btn_state);
		this.contButton = (ImageView)this.tabBox.findViewById(R.id.btn_cont);
		this.faqButton.setOnClickListener(this);
		this.ruleButton.setOnClickListener(this);
		this.stateButton.setOnClickListener(this);
		this.contButton.setOnClickListener(this);

		// 加载显示内容容器
		this.contentBox = (ScrollView)findViewById(R.id.hc_content_box);
		
		// 加载头像标题
		ViewGroup titleBox = (ViewGroup)findViewById(R.id.vg_profile_title);
		ImageView avatarView =
			(ImageView)titleBox.findViewById(R.id.iv_profile_in_bg);
		// Fills the profile header in common mode.
		this.profileHelper = new ProfileTitleHelper(HelpCenter.this);
		this.profileHelper.setParentView(titleBox).setAvatarView(avatarView)
			.updateProfile(ProfileMode.FOR_COMMON);
		
		// Builds the initial FAQ tab.
		this.showTab();
	}

	@Override
	protected void onDestroy() {

		// Recycles the shared strip and every cached tab crop, clearing each slot.
		if (this.titleBitmap != null) {
			this.titleBitmap.recycle();
			this.titleBitmap = null;
		}
		if (this.tabBackgrounds != null) {
			for (int i = 0; i < this.tabBackgrounds.length; i++) {
				BitmapDrawable bd = this.tabBackgrounds[i];
				if (bd != null) {
					bd.setCallback(null);
					bd.getBitmap().recycle();
				}
				this.tabBackgrounds[i] = null;
			}
		}

		// The background is detached from the layout before its bitmap is recycled.
		if (this.rootLayout != null) {
			this.rootLayout.setBackgroundResource(0);
		}
		if (this.rootBackground != null) {
			this.rootBackground.setCallback(null);
			Bitmap tmpBitmap = this.rootBackground.getBitmap();
			tmpBitmap.recycle();
			this.rootBackground = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
