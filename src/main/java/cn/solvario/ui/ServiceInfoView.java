/*
 * Builds a fixed help panel as a vertical stack, centred horizontally: a description paragraph, a
 * hotline row, a QQ row and a closing note about binding a phone. Each row is a horizontal
 * LinearLayout holding a label and, for the two contact rows, a value. The hotline and QQ values
 * are read from the shared config once during construction and set as text. The view never
 * re-reads them afterwards.
 */
package cn.solvario.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.util.Linkify;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solvario.sdk.CmgeAppService;
import cn.solvario.sdk.net2.DensityUtil;
import cn.solvario.sdk.net2.Logger;

public class ServiceInfoView extends LinearLayout {
	private int screenWidth;
	public ServiceInfoView(Context context) {
		super(context);
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		this.setOrientation(LinearLayout.VERTICAL);
		this.setGravity(Gravity.CENTER_HORIZONTAL);

		// 描述
		LinearLayout descriptionLayout = new LinearLayout(context);
		descriptionLayout.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams descriptionLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Only the description row gets 30 side margins, which keeps its long wrapped text off the
		// screen edges.
		descriptionLayoutParams.leftMargin = DensityUtil
				.dip2px(context, 30);
		descriptionLayoutParams.rightMargin = DensityUtil.dip2px(context, 30);
		descriptionLayout.setPadding(0,
				DensityUtil.spToPx(context, 10), 0, 0);
		TextView descriptionLabel = new TextView(context);
		descriptionLabel.setTextColor(0xFF525252);
		descriptionLabel.setTextSize(18);

		descriptionLabel.setText("亲爱的ACME晨光互娱用户,若您的帐号未绑定手机，请通过以下方式联系我们客服进行帐号申诉。");
		descriptionLayout.addView(descriptionLabel);
		this.addView(descriptionLayout, descriptionLayoutParams);

		// 客服热线
		LinearLayout hotLineLayout = new LinearLayout(context);
		hotLineLayout.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams hotLineParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		this.addView(hotLineLayout, hotLineParams);
		TextView hotLineLabel = new TextView(context);
		hotLineLabel.setTextSize(18);
		hotLineLabel.setText("客服热线：");
		// The label and the value carry the same 20 top padding, so their text lines up in the
		// row.
		hotLineLabel.setPadding(0, DensityUtil.dip2px(context, 20), 0, 0);
		hotLineLabel.setTextColor(0xFF525252);
		hotLineLayout.addView(hotLineLabel);
		TextView hotLine = new TextView(context);
		hotLine.setTextSize(18);
		// PHONE_NUMBERS auto-linking makes a recognised number in the hotline text tappable.
		hotLine.setAutoLinkMask(Linkify.PHONE_NUMBERS);
        Logger.log("customerServiceHotline" + CmgeAppService.config.serviceHotline);
		hotLine.setText(CmgeAppService.config.serviceHotline);
		hotLine.setPadding(0, DensityUtil.dip2px(context, 20), 0, 0);
		hotLineLayout.addView(hotLine);

		// QQ
		LinearLayout qqLayout = new LinearLayout(context);
		qqLayout.setOrientation(LinearLayout.HORIZONTAL);
		TextView qqLabel = new TextView(context);
		qqLabel.setTextSize(18);
		qqLabel.setTextColor(0xFF000000);
		qqLabel.setPadding(0, DensityUtil.dip2px(context, 5), 0, 0);
		qqLabel.setText("客服 Q Q：");
		// This second setTextColor replaces the one set above; only the last call counts.
		qqLabel.setTextColor(0xFF525252);
		qqLayout.addView(qqLabel);

		TextView qq = new TextView(context);
		qq.setTextSize(18);
		qq.setTextColor(0xFF000000);
		qq.setPadding(0, DensityUtil.dip2px(context, 5), 0, 0);

        Logger.log("appQQ" + CmgeAppService.config.qqNumber);
		qq.setText(CmgeAppService.config.qqNumber);
		// Replaces the colour set above, so the number is drawn in a different colour from its
		// label.
		qq.setTextColor(0xFF5251F7);
		qqLayout.addView(qq);

		// hotLineParams is one object reused for this row and the bind row, so all three rows
		// share the same WRAP_CONTENT sizing.
		this.addView(qqLayout, hotLineParams);

		// 绑定手机
		LinearLayout scurityBindLayout = new LinearLayout(context);
		scurityBindLayout.setOrientation(LinearLayout.HORIZONTAL);
		// The 30 top padding sets the note apart from the contact rows above it.
		scurityBindLayout.setPadding(0, DensityUtil.dip2px(context, 30), 0, 0);
		TextView bindLabel = new TextView(context);
		bindLabel.setTextColor(Color.GRAY);
		bindLabel.setTextSize(16);
		bindLabel.setText("绑定手机保障帐号安全，享受更多贴心服务！");
		scurityBindLayout.addView(bindLabel);
		this.addView(scurityBindLayout, hotLineParams);

	}

}
