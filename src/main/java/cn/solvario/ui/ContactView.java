package cn.solvario.ui;

import android.app.Activity;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.solvario.sdk.CmgeAppService;
import cn.solvario.sdk.net2.CommonUtil;
import cn.solvario.sdk.net2.DensityUtil;
import cn.solvario.sdk.net2.ResourceLoader;

/**
 * 
 * 联系我们页面
 *
 */
public class ContactView extends LinearLayout implements View.OnClickListener{

	public ContactView(Activity activity) {
		super(activity);
		  // Used as both the left and right padding of the content panel, converted from 40dp.
		  int contentPaddingLeft = DensityUtil.dip2px(activity, 40);//40dip
		  
		  setOrientation(LinearLayout.VERTICAL);
		  setBackgroundColor(0xffefefef);
		  // The page fills its parent and has the same light grey background as the title bar.
		  setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		  //1.标题部分
		  RelativeLayout titleLayout = new RelativeLayout(activity);
		  titleLayout.setPadding(0, DensityUtil.dip2px(activity, 10), 0, DensityUtil.dip2px(activity, 10));
		  LinearLayout centerTitleLayout = new LinearLayout(activity);
		  centerTitleLayout.setGravity(Gravity.CENTER);
		  centerTitleLayout.setPadding(0, DensityUtil.dip2px(activity, 5), 0, DensityUtil.dip2px(activity, 5));
		  
		  titleLayout.setId(2);
		  titleLayout.setBackgroundColor(0xffefefef);
		  RelativeLayout.LayoutParams titleLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		  titleLP.addRule(RelativeLayout.ALIGN_PARENT_TOP);

		  // Added first, so the title bar is the topmost child of this vertical layout.
		  addView(titleLayout, titleLP);
		 
		  LinearLayout cmgeLogo = new LinearLayout(activity);
		  cmgeLogo.setGravity(Gravity.CENTER);
		  ImageView cmgeLogoImg = new ImageView(activity);
		  cmgeLogoImg.setBackgroundDrawable(ResourceLoader.loadDrawable(activity, "solvario_res/cmge_logo.png"));
		  cmgeLogo.addView(cmgeLogoImg, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		  centerTitleLayout.addView(cmgeLogo);
		  
		  android.widget.RelativeLayout.LayoutParams titleRLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);  
		  // The logo container is centred in the title bar, whatever the width of the back button.
		  titleRLP.addRule(RelativeLayout.CENTER_IN_PARENT);
		  titleLayout.addView(centerTitleLayout,titleRLP);
		  
		  // This id travels with the view passed to clickListener, so the listener can recognise
		  // the back button through v.getId().
		  int backImgTitleId = 15;
		  ImageView backImgTitleLeft = new ImageView(activity);
		  android.widget.RelativeLayout.LayoutParams btl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);  
		  backImgTitleLeft.setImageDrawable(CommonUtil.createImageSelector(activity, "fanhui2_03.png", "fanhui_03.png"));
		  btl.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		  btl.leftMargin = DensityUtil.dip2px(activity, 15);
		  // With the parent-left rule, the 15dp margin and vertical centring, the back button sits
		  // at the left edge, level with the logo.
		  btl.addRule(RelativeLayout.CENTER_VERTICAL);
		  backImgTitleLeft.setId(backImgTitleId);
		  // Clicks go to this view's onClick, which forwards them to clickListener.
		  backImgTitleLeft.setOnClickListener(this);
		  titleLayout.addView(backImgTitleLeft, btl);
		   
		  ImageView title_line = new ImageView(activity);
		  title_line.setBackgroundDrawable(ResourceLoader.loadDrawable(activity, "solvario_res/titleline.9.png"));
		  LinearLayout.LayoutParams tlLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		  // The divider spans the full width directly under the title bar.
		  addView(title_line, tlLP);
		  
		  //scrollView
		  ScrollView sv = new ScrollView(activity);
		  LinearLayout scroll_panel = new LinearLayout(activity);
		  scroll_panel.setOrientation(LinearLayout.VERTICAL);
		  scroll_panel.setPadding(0, 0, 0, DensityUtil.dip2px(activity, 20));
		  // A ScrollView takes a single child, so every content row is stacked inside
		  // scroll_panel.
		  sv.addView(scroll_panel);
		  
		  // Added without layout params, so it gets the vertical LinearLayout defaults: full width
		  // and wrap-content height.
		  addView(sv);
		  
		  
		  //联系我们
		  LinearLayout contact_lable_panel = new LinearLayout(activity);
		  LinearLayout.LayoutParams contact2LP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		  contact_lable_panel.setPadding(0, DensityUtil.dip2px(activity, 15), 0, 0);
		  contact_lable_panel.setOrientation(LinearLayout.HORIZONTAL);
		  contact_lable_panel.setGravity(Gravity.LEFT);
		  // This margin indents the heading 50dp, and the label adds 10dp more.
		  contact2LP.leftMargin = DensityUtil.dip2px(activity, 50);
		  scroll_panel.addView(contact_lable_panel,contact2LP);
		  
			TextView contactLable = new TextView(activity);
			contactLable.setTextSize(20);
			contactLable.setTextColor(0xff009cff);
			contactLable.setText("联系我们");
			LinearLayout.LayoutParams contactLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			contactLP.leftMargin = DensityUtil.dip2px(activity, 10);
			contact_lable_panel.addView(contactLable, contactLP);
			
			//内容面板
			LinearLayout content_panel = new LinearLayout(activity);
			content_panel.setOrientation(LinearLayout.VERTICAL);
			
			LinearLayout.LayoutParams contentLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// The same 40dp value is used for left and right, so the rows keep equal side insets.
			content_panel.setPadding(contentPaddingLeft, 0, contentPaddingLeft, 0);
			scroll_panel.addView(content_panel, contentLP);
			
			LinearLayout cmge1 = new LinearLayout(activity);
			cmge1.setPadding(0, DensityUtil.dip2px(activity, 10), 0, 0);
			cmge1.setOrientation(LinearLayout.HORIZONTAL);
			introText = new TextView(activity);
			introText.setTextColor(0xff3f3f3f);
			introText.setText("Acme将为您提供最好玩的游戏、最热诚的服务。");
			introText.setTextSize(16);
			introText.setPadding(DensityUtil.dip2px(activity, 15), 0, 0, 0);
			// One LayoutParams object is reused for all four rows added to content_panel, so
			// changing it changes every row.
			LinearLayout.LayoutParams ll4lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			ll4lp.rightMargin = DensityUtil.dip2px(activity, 3);
			ll4lp.leftMargin = DensityUtil.dip2px(activity, 3);
			cmge1.addView(introText);
			content_panel.addView(cmge1, ll4lp);
			
			//客服电话
			LinearLayout cmge_contact = new LinearLayout(activity);
			cmge_contact.setPadding(0, DensityUtil.dip2px(activity, 10), 0, 0);
			cmge_contact.setOrientation(LinearLayout.HORIZONTAL);
			
			serviceHotlineLabel = new TextView(activity);
			serviceHotlineLabel.setTextColor(0xff3f3f3f);
			serviceHotlineLabel.setPadding(DensityUtil.dip2px(activity, 15), 0, 0, 0);
			
			serviceHotlineLabel.setText("客服电话: ");
			serviceHotlineLabel.setTextSize(16);
			cmge_contact.addView(serviceHotlineLabel);
			
			//客服电话值	
			serviceHotline = new TextView(activity);
			// With phone-number auto-linking, a recognised hotline becomes a tappable tel: link.
			serviceHotline.setAutoLinkMask(Linkify.PHONE_NUMBERS);
			serviceHotline.setSingleLine(true);
			// The config is read only when an account exists. Without an account, the value stays
			// empty and the user is asked to log in again.
			if(CmgeAppService.currentAccount==null){
				serviceHotline.setText("");
				Toast.makeText(activity, "请重新登录", Toast.LENGTH_LONG).show();
			} else {
				serviceHotline.setText(CmgeAppService.config.serviceHotline);
			}
			serviceHotline.setTextColor(0xff3f3f3f);
			serviceHotline.setTextSize(16);
			
			cmge_contact.addView(serviceHotline);
			content_panel.addView(cmge_contact, ll4lp);
			
			//客服QQ
			LinearLayout cmge_qq = new LinearLayout(activity);
			cmge_qq.setOrientation(LinearLayout.HORIZONTAL);
			cmge_qq.setPadding(0, DensityUtil.dip2px(activity, 10), 0, 0);
			
			TextView cmgeQQText = new TextView(activity);
			cmgeQQText.setTextColor(0xff3f3f3f);
			cmgeQQText.setText("客服 Q Q:");
			cmgeQQText.setPadding(DensityUtil.dip2px(activity, 15), 0, 0, 0);
			cmgeQQText.setTextSize(16);
			cmge_qq.addView(cmgeQQText);
			
			//客服Q值
			qqNumber = new TextView(activity);
			qqNumber.setSingleLine(true);
			// This is the same check as for the hotline, so with no account the toast is shown
			// twice.
			if(CmgeAppService.currentAccount==null){
				qqNumber.setText("");
				Toast.makeText(activity, "请重新登录", Toast.LENGTH_LONG).show();
			} else {
				// The leading space separates the number from its label, which, unlike the hotline
				// label, has no trailing space.
				qqNumber.setText(" "+CmgeAppService.config.qqNumber);
			}
			qqNumber.setTextColor(0xff3f3f3f);
			qqNumber.setTextSize(16);
			// This call comes after the first setTextColor, so the number shows in 0xff5251f7 and
			// not in the grey used by the other values.
			qqNumber.setTextColor(0xff5251f7);
			cmge_qq.addView(qqNumber);
			content_panel.addView(cmge_qq, ll4lp);
			LinearLayout copyright_layout = new LinearLayout(activity);
			copyright_layout.setPadding(0, DensityUtil.dip2px(activity, 10), 0, DensityUtil.dip2px(activity, 20));
			copyright_layout.setOrientation(LinearLayout.HORIZONTAL);
			
			copyrighText = new TextView(activity);
			copyrighText.setPadding(DensityUtil.dip2px(activity, 15), 0, 0, 0);
			copyrighText.setText("Acme   v2.1.3   版权所有");
			copyrighText.setTextColor(0xff838383);
			copyrighText.setTextSize(16);
			copyright_layout.addView(copyrighText);
			
			content_panel.addView(copyright_layout, ll4lp);
	}
	
	
    private TextView serviceHotlineLabel;
	private TextView serviceHotline;
	
	private TextView qqNumber;
	private TextView copyrighText;
	private TextView introText;
	
    /**
     * Null until setContactListener is called; while it is null, clicks on the back button are
     * dropped.
     */
    public OnClickListener clickListener;
	
	public void setContactListener(OnClickListener listener) {
		this.clickListener = listener;
	}

	public void onClick(View v) {
		if(clickListener != null)
			clickListener.onClick(v);
	}

}
