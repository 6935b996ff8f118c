/*
 * Builds a chat screen entirely in code inside a RelativeLayout. A title column is pinned to the
 * top, with a header panel below it holding a welcome text and a dashed rule. An input bar is
 * pinned to the bottom. Between them sits a message ListView fed by a ChatAdapter over the
 * caller's list, with a hidden tip layer stacked over it. The constructor has to create the
 * adapter before building the views. Every clickable view uses this view as its listener, and
 * onClick logs the id and passes the click to the listener given to setClickListener, which tells
 * the controls apart by id.
 */
package cn.solvario.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.solvario.sdk.adapter.ChatAdapter;
import cn.solvario.sdk.net2.CommonUtil;
import cn.solvario.sdk.net2.DensityUtil;
import cn.solvario.sdk.net2.Logger;
import cn.solvario.sdk.net2.ResourceLoader;

public class ChatView extends RelativeLayout implements View.OnClickListener {

	public ListView messageList;
	private Context context;
	public ChatAdapter adapter;
	public LinearLayout inputPanel;
	public EditText inputBox;
	public TextView inputBorderView;
	public ImageView hornButton;
	public LinearLayout bottomBar;
	public LinearLayout tipLayer;
	public TextView tipText,noticeText,welcomeText;
	/**
	 * The constructor replaces this with the list it is given, and ChatAdapter receives that same
	 * reference. A null list fails in initViews, which calls size() on it.
	 */
	public List messages=new ArrayList();
	/**
	 * Receives every click this view gets; while it is null, clicks are only logged.
	 */
	private OnClickListener clickListener;
	
	public ChatView(Context context,List msgs) {
		super(context);
		this.context = context;
		this.messages=msgs;
		this.setBackgroundColor(0xffefefef);
		// createAdapter must run first, because initViews binds messageList to the adapter field,
		// which would otherwise still be null.
		createAdapter();
		initViews();
	}

	private void createAdapter() {
	
		adapter=new ChatAdapter(context,messages);
		
	}

	private void initViews() {
		// title layout
		LinearLayout linearLayout = new LinearLayout(context);
		// Id 1 is the target of the header panel's BELOW rule, so that panel sits under this title
		// column.
		linearLayout.setId(1);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		LayoutParams titleParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		addView(linearLayout, titleParams);

		RelativeLayout titleLayout = new RelativeLayout(context);
		titleLayout.setId(1);
		titleLayout.setBackgroundColor(0xfffcfcfc);
		titleLayout.setPadding(0, DensityUtil.dip2px(context, 10), 0,
				DensityUtil.dip2px(context, 10));
		linearLayout.addView(titleLayout, titleParams);
		// The labels on these blocks only group the code, and each block scopes its own locals,
		// which is why names such as layout repeat. This block must run before list, since it
		// creates tipLayer, which list adds to the message frame.
		tile: {
			tipLayer=new LinearLayout(context);
			tipLayer.setGravity(Gravity.CENTER);
			// INVISIBLE rather than GONE, so it is already laid out over the list and a caller
			// only has to set tipText and flip visibility. The 0x8a alpha makes the black about
			// 54% opaque.
			tipLayer.setVisibility(View.INVISIBLE);
			tipLayer.setBackgroundColor(0x8a000000);
			tipText=new TextView(context);
			tipText.setText("提示");
			tipText.setGravity(Gravity.CENTER);
			tipText.setTextSize(14);
			tipLayer.addView(tipText,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			
			// logo
			LinearLayout logoLayout = new LinearLayout(context);
			logoLayout.setGravity(Gravity.CENTER);
			logoLayout.setPadding(0, DensityUtil.dip2px(context, 5), 0,
					DensityUtil.dip2px(context, 5));
			LinearLayout centerLayout = new LinearLayout(context);
			centerLayout.setGravity(Gravity.CENTER);
			ImageView logo = new ImageView(context);
			logo.setBackgroundDrawable(ResourceLoader.loadDrawable(context,
					"solvario_res/cmge_logo.png"));
			centerLayout.addView(logo, new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			logoLayout.addView(centerLayout);

			RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			logoParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			logoParams.bottomMargin = DensityUtil.dip2px(context, 20);
			titleLayout.addView(logoLayout, logoParams);
			// logo end

			// back button
			ImageView btn1 = new ImageView(context);
			btn1.setImageDrawable(CommonUtil.createImageSelector(context, "fanhui2_03.png",
					"fanhui_03.png"));
			// Ids 15 (back), 17 (horn), 31 (send), 32 (voice) and 33 (help) are what the outer
			// listener reads from v.getId() to tell these controls apart.
			btn1.setId(15);
			btn1.setOnClickListener(this);
			RelativeLayout.LayoutParams btnParams1 = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			btnParams1.addRule(RelativeLayout.CENTER_VERTICAL);
			btnParams1.leftMargin = DensityUtil.dip2px(context, 15);
			titleLayout.addView(btn1, btnParams1);
			// end

			// horn
			hornButton = new ImageView(context);
			hornButton.setImageDrawable(ResourceLoader.loadDrawable(context,
					"solvario_res/horn.png"));
			hornButton.setId(17);
			hornButton.setOnClickListener(this);
			RelativeLayout.LayoutParams btnParams2 = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			btnParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			btnParams2.addRule(RelativeLayout.CENTER_VERTICAL);
			btnParams2.rightMargin = DensityUtil.dip2px(context, 15);
			titleLayout.addView(hornButton, btnParams2);
			// end

			// title line
			ImageView titleLine = new ImageView(context);
			titleLine
					.setBackgroundDrawable(ResourceLoader.loadDrawable(context,
							"solvario_res/titleline.9.png"));
			linearLayout.addView(titleLine, new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}

		bottom: {

			bottomBar = new LinearLayout(context);
			bottomBar.setOrientation(LinearLayout.VERTICAL);
			// Id 2 is the anchor for the message frame's ABOVE rule, which keeps the list clear of
			// this bar.
			bottomBar.setId(2);
			bottomBar.setGravity(Gravity.CENTER);

			RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

			layout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			this.addView(bottomBar, layout);

			// send panel
			LinearLayout inputPanel = new LinearLayout(context);
			inputPanel.setBackgroundDrawable(ResourceLoader.loadNinePatch(context,
					"button_bg4.9.png"));
			inputPanel.setGravity(Gravity.CENTER);
			// The input row is fixed at 50dp tall, and its 35dp controls are centred inside it.
			bottomBar.addView(inputPanel, LayoutParams.MATCH_PARENT,
					DensityUtil.dip2px(context, 50));

			// voice
			LinearLayout.LayoutParams layout2 = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layout2.leftMargin = DensityUtil.dip2px(context, 5);
			layout2.rightMargin = DensityUtil.dip2px(context, 5);
			ImageView voice = new ImageView(context);
			voice.setId(32);
			// Starts GONE, so it takes no room in the row until a caller shows it.
			voice.setVisibility(View.GONE);
			voice.setOnClickListener(this);
			voice.setBackgroundDrawable(CommonUtil.createImageSelector(context,
					"voice_hover.png", "voice.png"));
			inputPanel.addView(voice, layout2);

			// help
			ImageView help = new ImageView(context);
			help.setId(33);
			help.setOnClickListener(this);
			help.setBackgroundDrawable(CommonUtil.createImageSelector(context, "help_hover.png",
					"help.png"));
			help.setFocusable(true);
			// Because it is focusable in touch mode, the framework makes a first tap only take
			// focus without firing onClick; a tap while it is focused clicks.
			help.setFocusableInTouchMode(true);
			LinearLayout.LayoutParams layout4 = new LinearLayout.LayoutParams(
					DensityUtil.dip2px(context, 35), DensityUtil.dip2px(context, 35));
			layout4.rightMargin = DensityUtil.dip2px(context, 5);
			layout4.leftMargin = DensityUtil.dip2px(context, 5);
			inputPanel.addView(help, layout4);

			inputBox = new EditText(context);
			LinearLayout.LayoutParams layout3 = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(context, 35));
			// Weight 1 lets the text box take all the width left after the help icon and the send
			// button.
			layout3.weight = 1;
			layout3.rightMargin = DensityUtil.dip2px(context, 5);
			inputBox.setGravity(Gravity.CENTER_VERTICAL);
			// LengthFilter(120) rejects input beyond 120 characters. setFilters replaces the whole
			// filter array rather than adding to it.
			inputBox.setFilters(new InputFilter[]{new InputFilter.LengthFilter(120)});
			
			inputBox.setBackgroundDrawable(ResourceLoader.loadNinePatch(context,
					"sms_embeded_text_editor_bg.9.png"));
			inputBox.setFilters(new InputFilter[]{new InputFilter.LengthFilter(120)});
			inputPanel.addView(inputBox, layout3);

			// button
			Button button2 = new Button(context);
			LinearLayout.LayoutParams layout5 = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layout5.rightMargin = DensityUtil.dip2px(context, 5);
			button2.setBackgroundDrawable(CommonUtil.createStateDrawable(context, 0xff39d002,
					0xff41ab33));
			button2.setText("发送");
			button2.setPadding(DensityUtil.dip2px(context, 15),
					DensityUtil.dip2px(context, 5), DensityUtil.dip2px(context, 15),
					DensityUtil.dip2px(context, 5));
			button2.setGravity(Gravity.CENTER);
			button2.setTextSize(16);
			button2.setTextColor(Color.WHITE);
			button2.setId(31);
			button2.setOnClickListener(this);
			inputPanel.addView(button2, layout5);
			
			noticeText = new TextView(context);
			noticeText = new TextView(context);
			noticeText.setPadding(DensityUtil.dip2px(context, 5), DensityUtil.dip2px(context, 5),DensityUtil.dip2px(context, 5),DensityUtil.dip2px(context, 5));
			noticeText.setTextSize(16);
			noticeText.setTextColor(Color.WHITE);
			// Hidden until a caller shows it. It sits under the input row inside the bottom bar,
			// as white text on black at 0xdd alpha, about 87% opaque.
			noticeText.setVisibility(View.GONE);
			noticeText.setBackgroundColor(0xdd000000);
			noticeText.setText("  欢迎使用CMGE中国手游在线客服系统，您可以通过本系统提交任何与游戏相关的问题与建议，我们的客服mm将在第一时间给您满意的答复。感谢您的关注与支持，祝您游戏愉快！");
			bottomBar.addView(noticeText, LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
			
		}
		
		chat: {

			// Header panel with id 5, placed below the title column; the message frame's BELOW
			// rule points at this id.
			inputPanel = new LinearLayout(context);
			inputPanel.setOrientation(LinearLayout.VERTICAL);
			inputPanel.setId(5);
			RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			layout.addRule(RelativeLayout.BELOW, 1);
			this.addView(inputPanel, layout);

			welcomeText = new TextView(context);
			welcomeText.setTextSize(16);
			welcomeText.setTextColor(0xff525252);

			
			welcomeText.setText("  欢迎使用CMGE中国手游在线客服系统，您可以通过本系统提交任何与游戏相关的问题与建议，我们的客服mm将在第一时间给您满意的答复。感谢您的关注与支持，祝您游戏愉快！");
			welcomeText.setPadding(DensityUtil.dip2px(context, 5),
					DensityUtil.dip2px(context, 5), DensityUtil.dip2px(context, 5),
					DensityUtil.dip2px(context, 5));
			inputPanel.addView(welcomeText);

			inputBorderView = new TextView(context);
			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			llp.rightMargin=DensityUtil.dip2px(context, 10);
			llp.leftMargin=DensityUtil.dip2px(context, 10);
			GradientDrawable gd=new GradientDrawable();
			gd.setShape(GradientDrawable.LINE);
			// Dashed horizontal line: a 1dp stroke drawn as 5dp dashes with 2dp gaps. The empty
			// TextView only carries it, inset 10dp on each side.
			gd.setStroke(DensityUtil.dip2px(context, 1), 0xff8aafd3, DensityUtil.dip2px(context, 5), DensityUtil.dip2px(context, 2));
			inputBorderView.setBackgroundDrawable(gd);
			inputPanel.addView(inputBorderView, llp);
		}

		list: {
			messageList = new ListView(context);
			messageList.setBackgroundDrawable(null);
			messageList.setCacheColorHint(0);
			// The transparent selector, null background and cache hint 0 keep the grey page colour
			// showing behind rows, including while scrolling.
			messageList.setSelector(android.R.color.transparent);
			messageList.setDivider(null);
			// always scroll to the newest message
			messageList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
			messageList.setId(4);
			RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

			// Both rules go on the frame, not the list. The frame fills the space between header
			// panel 5 and bottom bar 2, and the list and tip layer stack inside it, with the tip
			// layer on top because it is added last.
			layout.addRule(RelativeLayout.BELOW,5);
			layout.addRule(RelativeLayout.ABOVE,2);

			messageList.setAdapter(adapter);
			// Moves to index messages.size(), one past the last row, so the list opens at its
			// newest message. With an empty list this is 0.
			messageList.setSelectionFromTop(messages.size(), 0);
			FrameLayout messageFram=new FrameLayout(context);
			messageFram.addView(messageList,LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			messageFram.addView(tipLayer,LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			this.addView(messageFram, layout);
			
		}

	}


	@Override
	public void onClick(View v) {
		// Each click is logged with the view id before it is passed on; without a listener nothing
		// else happens.
		Logger.log("chattingOnlick"+v.getId());
		if(clickListener!=null){
			clickListener.onClick(v);
		}
	}

	public void setClickListener(OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

}
