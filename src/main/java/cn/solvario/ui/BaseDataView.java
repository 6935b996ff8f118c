package cn.solvario.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solvario.sdk.CmgeAppService;
import cn.solvario.sdk.LoginActivity;
import cn.solvario.sdk.entity.BaseRequest;
import cn.solvario.sdk.net2.DensityUtil;

/**
 * The forgot-password page: the account's basic data fields (a title and its hint each) under the
 * title bar, whose back button returns to the login form. Built from the config's fields, or
 * for the session (user id and token) the server opened for this device.
 */
public class BaseDataView extends TitledPageLayout {
	public String userId;
	public String token;
	public EditText[] fields;

	public BaseDataView(Context context, String[] fieldTitles, String[] fieldOptions) {
		super((Activity) context);
		buildLayout((Activity) context);
		TextView title = new TextView(context);
		title.setText("找回密码");
		title.setTextSize(18);
		title.setTextColor(0xff747474);
		contentContainer.addView(title);
		fields = new EditText[fieldTitles == null ? 0 : fieldTitles.length];
		for (int i = 0; i < fields.length; i++) {
			LinearLayout row = new LinearLayout(context);
			row.setPadding(0, DensityUtil.dip2px(context, 8), 0, 0);
			TextView label = new TextView(context);
			label.setText(fieldTitles[i]);
			row.addView(label);
			fields[i] = new EditText(context);
			fields[i].setSingleLine();
			if (fieldOptions != null && i < fieldOptions.length)
				fields[i].setHint(fieldOptions[i]);
			row.addView(fields[i], new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			contentContainer.addView(row);
		}
	}

	public BaseDataView(Context context, String userId, String token) {
		this(context, CmgeAppService.config == null ? null : CmgeAppService.config.fieldTitles,
				CmgeAppService.config == null ? null : CmgeAppService.config.fieldOptions);
		this.userId = userId;
		this.token = token;
	}

	public void setActionListener(View.OnClickListener listener) {
		setBackClickListener(listener);
	}

	public void setOwner(LoginActivity owner) {
		setBackClickListener(owner);
	}

	@Override
	public BaseRequest createContent() {
		return null;
	}
}
