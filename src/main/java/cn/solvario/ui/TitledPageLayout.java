/*
 * Abstract page base that builds a title bar and an empty content area in code. The constructor
 * builds nothing. A subclass must call buildLayout, which stores the activity, stacks the title
 * bar, a title line image and contentContainer in rootLayout, and creates backButton. Subclasses
 * fill contentContainer and implement createContent.
 */
package cn.solvario.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.solvario.sdk.entity.BaseRequest;
import cn.solvario.sdk.net2.CommonUtil;
import cn.solvario.sdk.net2.DensityUtil;
import cn.solvario.sdk.net2.Logger;
import cn.solvario.sdk.net2.ResourceLoader;

public abstract class TitledPageLayout extends LinearLayout {
   protected Activity activity;
   public Bitmap backIconBitmap;
   protected ImageView backButton;
   protected LinearLayout contentContainer;
   public Bitmap logoBitmap;
   protected LinearLayout rootLayout;

   /**
    * Builds no views, so every view field stays null until buildLayout runs.
    */
   public TitledPageLayout(Activity activity) {
      super(activity);
   }

    /**
     * Stores the activity, logs the display metrics, then builds the page from top to bottom: a
     * title bar with a centred logo and a back button, then a line image, then the content
     * container.
     */
    protected void buildLayout(Activity activity) {
       this.activity = activity;
       this.setOrientation(1);
       this.setBackgroundColor(-1610612736);
       this.setGravity(17);
       this.setLayoutParams(new LayoutParams(-1, -1));
       DisplayMetrics metrics = new DisplayMetrics();
       ((WindowManager)activity.getSystemService("window")).getDefaultDisplay().getMetrics(metrics);
       int densityDpi = metrics.densityDpi;
       Logger.debug("metrics.widthPixels---->" + metrics.widthPixels);
       Logger.debug("metrics.heightPixels---->" + metrics.heightPixels);
       Logger.debug("densityDpi---->" + densityDpi);
       int widthPixels = this.getResources().getDisplayMetrics().widthPixels;
       int heightPixels = this.getResources().getDisplayMetrics().heightPixels;
       this.rootLayout = new LinearLayout(activity);
       LayoutParams rootParams = new LayoutParams(-1, -1);
       this.rootLayout.setOrientation(1);
       this.rootLayout.setBackgroundColor(-1052689);
       this.addView(this.rootLayout, rootParams);
       RelativeLayout titleBar = new RelativeLayout(activity);
       // Id 2 is given to the title bar.
       titleBar.setId(2);
       titleBar.setBackgroundColor(-197380);
       titleBar.setPadding(0, DensityUtil.dip2px(activity, 10), 0, DensityUtil.dip2px(activity, 10));
       RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(-1, -2);
       relativeParams.addRule(10);
       this.rootLayout.addView(titleBar, relativeParams);
       LinearLayout logoWrapper = new LinearLayout(activity);
       logoWrapper.setGravity(17);
       logoWrapper.setPadding(0, DensityUtil.dip2px(activity, 5), 0, DensityUtil.dip2px(activity, 5));
       LinearLayout logoBox = new LinearLayout(activity);
       logoBox.setGravity(17);
       ImageView imageView = new ImageView(activity);
       imageView.setBackgroundDrawable(ResourceLoader.loadDrawable(activity, "solvario_res/cmge_logo.png"));
       logoBox.addView(imageView, new LayoutParams(-2, -2));
       logoWrapper.addView(logoBox);
       RelativeLayout.LayoutParams centerParams = new RelativeLayout.LayoutParams(-2, -2);
       // Rule 13 (CENTER_IN_PARENT) centres the logo in the title bar, whatever the width of the
       // back button.
       centerParams.addRule(13);
       titleBar.addView(logoWrapper, centerParams);
       this.backButton = new ImageView(activity);
       relativeParams = new RelativeLayout.LayoutParams(-2, -2);
       // The back image is a selector built from two image files, so it changes appearance by
       // state.
       this.backButton.setImageDrawable(CommonUtil.createImageSelector(activity, "fanhui2_03.png", "fanhui_03.png"));
       // Rule 15 (CENTER_VERTICAL) centres the back button vertically, 15dp from the left edge.
       relativeParams.addRule(15);
       relativeParams.leftMargin = DensityUtil.dip2px(activity, 15);
       this.backButton.setId(40001);
       // The cast assumes the activity implements View.OnClickListener. If it does not, a
       // ClassCastException is thrown here. The id 40001 is what identifies the back button in
       // that listener.
       this.backButton.setOnClickListener((View.OnClickListener)activity);
       titleBar.addView(this.backButton, relativeParams);
       imageView = new ImageView(activity);
       imageView.setBackgroundDrawable(ResourceLoader.loadDrawable(activity, "solvario_res/titleline.9.png"));
       LayoutParams params = new LayoutParams(-1, -2);
       this.rootLayout.addView(imageView, params);
       // The content container fills the rest of rootLayout, with 5dp side margins and a 3dp
       // bottom margin. Subclasses add their views here.
       this.contentContainer = new LinearLayout(activity);
       this.contentContainer.setOrientation(1);
       params = new LayoutParams(-1, -1);
       params.setMargins(DensityUtil.dip2px(activity, 5), 0, DensityUtil.dip2px(activity, 5), DensityUtil.dip2px(activity, 3));
       this.rootLayout.addView(this.contentContainer, params);
    }

   /**
    * Replaces the activity listener set in buildLayout. It must be called after buildLayout,
    * because backButton is null before then.
    */
   public void setBackClickListener(View.OnClickListener listener) {
      this.backButton.setOnClickListener(listener);
   }

   /**
    * Each subclass supplies its own BaseRequest.
    */
   public abstract BaseRequest createContent();
}
