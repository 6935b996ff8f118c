package cn.solvario.ui;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solvario.sdk.net2.DensityUtil;
import cn.solvario.sdk.net2.ResourceLoader;

/**
 * One horizontal row on a nine-patch background, holding a select icon followed by a text label.
 * The public labelView is left empty, so the caller sets its text.
 */
class SelectItemView extends LinearLayout {
   /**
    * Kept so the label can be created with the owner's activity.
    */
   final TitledPageLayout owner;
   public TextView labelView;

   public SelectItemView(TitledPageLayout owner, Context context) {
      super(context);
      this.owner = owner;
      this.setOrientation(0);
      this.setGravity(17);
      // The nine-patch file name has no "solvario_res/" prefix, unlike the other images in this
      // row.
      this.setBackgroundDrawable(ResourceLoader.loadNinePatch(context, "chargebackgrd.9.png"));
      LayoutParams fillParams = new LayoutParams(-1, -1);
      LinearLayout content = new LinearLayout(context);
      content.setGravity(16);
      content.setOrientation(0);
      content.setPadding(0, DensityUtil.dip2px(context, 8), 0, DensityUtil.dip2px(context, 8));
      this.addView(content, fillParams);
      ImageView selectIcon = new ImageView(context);
      selectIcon.setScaleType(ImageView.ScaleType.CENTER);
      selectIcon.setBackgroundDrawable(ResourceLoader.loadDrawable(context, "solvario_res/select.png"));
      LayoutParams params = new LayoutParams(-2, -2);
      params.leftMargin = DensityUtil.dip2px(context, 10);
      content.addView(selectIcon, params);
      // The label uses the owner's activity as its context, not the context passed in. The owner's
      // buildLayout must already have set that activity.
      this.labelView = new TextView(owner.activity);
      this.labelView.setTextSize(18.0F);
      this.labelView.setTextColor(-12500671);
      this.labelView.setGravity(17);
      this.labelView.setPadding(DensityUtil.dip2px(context, 15), 0, DensityUtil.dip2px(context, 15), 0);
      params = new LayoutParams(-2, -2);
      content.addView(this.labelView, params);
   }
}
