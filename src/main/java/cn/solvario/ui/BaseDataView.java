/*
 * Builds its rows in the constructor on top of TitledPageLayout, which provides buildLayout,
 * contentContainer, the activity and the back button. A click on submit checks the fields in order
 * and packs them, with the user id and token, into JSON. SubmitTask then sends that JSON as
 * AccountInfo type 4 away from the main thread. Field i is sent under the i-th key of the config's
 * baseItems, so the two orders must match.
 */
package cn.solvario.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solvario.sdk.CmgeAppService;
import cn.solvario.sdk.LoginActivity;
import cn.solvario.sdk.entity.AccountInfo;
import cn.solvario.sdk.entity.ApiResponse;
import cn.solvario.sdk.entity.BaseRequest;
import cn.solvario.sdk.net2.CommonUtil;
import cn.solvario.sdk.net2.DensityUtil;
import cn.solvario.sdk.net2.ServerClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The forgot-password page: the account's basic data fields (a title and its hint each) under the
 * title bar, whose back button returns to the login form. Built from the config's fields, or
 * for the session (user id and token) the server opened for this device. Its one action sends
 * what the user typed, under the config's baseItems keys, with the session as info type 4.
 */
public class BaseDataView extends TitledPageLayout implements View.OnClickListener {
	public String userId;
	public String token;
	public EditText[] fields;
	/**
	 * Kept so the toast can name an empty field.
	 */
	private String[] titles;

	public BaseDataView(Context context, String[] fieldTitles, String[] fieldOptions) {
		super((Activity) context);
		buildLayout((Activity) context);
		TextView title = new TextView(context);
		title.setText("找回密码");
		title.setTextSize(18);
		title.setTextColor(0xff747474);
		contentContainer.addView(title);
		// Without titles there are no fields, and a submit sends only the user id and token.
		fields = new EditText[fieldTitles == null ? 0 : fieldTitles.length];
		for (int i = 0; i < fields.length; i++) {
			LinearLayout row = new LinearLayout(context);
			row.setPadding(0, DensityUtil.dip2px(context, 8), 0, 0);
			TextView label = new TextView(context);
			label.setText(fieldTitles[i]);
			row.addView(label);
			fields[i] = new EditText(context);
			fields[i].setSingleLine();
			// Hints are optional: a shorter options array leaves the later fields without one.
			if (fieldOptions != null && i < fieldOptions.length)
				fields[i].setHint(fieldOptions[i]);
			// Width 0 with weight 1 lets the field fill whatever space the label leaves.
			row.addView(fields[i], new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			contentContainer.addView(row);
		}
		titles = fieldTitles;
		TextView submit = new TextView(context);
		submit.setId(80001);
		submit.setText("  提   交  ");
		submit.setTextSize(20);
		submit.setTextColor(Color.WHITE);
		submit.setBackgroundDrawable(CommonUtil.createStateDrawable(context, 0xffff7e00, 0xffe27000, 7));
		submit.setOnClickListener(this);
		contentContainer.addView(submit);
	}

	public BaseDataView(Context context, String userId, String token) {
		// Without a config, the page has no fields, and onClick never reads the config.
		this(context, CmgeAppService.config == null ? null : CmgeAppService.config.fieldTitles,
				CmgeAppService.config == null ? null : CmgeAppService.config.fieldOptions);
		this.userId = userId;
		this.token = token;
	}

	/**
	 * Both this and setOwner only wire the back button; submit always goes to this view's onClick.
	 */
	public void setActionListener(View.OnClickListener listener) {
		setBackClickListener(listener);
	}

	public void setOwner(LoginActivity owner) {
		setBackClickListener(owner);
	}

	/** An empty field is named to the user; else the fields go to the server (request 24). */
	public void onClick(View v) {
		JSONObject data = new JSONObject();
		try {
			// JSONObject.put with a null value leaves the key out, so a page made by the first
			// constructor sends neither "b" nor "c".
			data.put("b", userId).put("c", token);
			for (int i = 0; i < fields.length; i++) {
				String text = fields[i].getText().toString().trim();
				// Nothing is sent while any field is empty; the toast names the first empty field
				// in order.
				if (text.length() == 0) {
					CommonUtil.showToast(activity, "请输入" + titles[i]);
					return;
				}
				// baseItems is split again for each field and must hold at least as many keys as
				// there are fields.
				data.put(CmgeAppService.config.baseItems.split(",")[i], text);
			}
		} catch (JSONException e) {
			return;
		}
		AccountInfo info = new AccountInfo();
		info.type = 4;
		info.data = data.toString();
		new SubmitTask(this, info).execute();
	}

	@Override
	public BaseRequest createContent() {
		// Returns null because this page builds no charge order.
		return null;
	}

	/** Sends the page's info and shows the server's answer; on success the login form comes back. */
	static class SubmitTask extends AsyncTask<Void, Void, ApiResponse> {
		final BaseDataView page;
		final AccountInfo info;

		SubmitTask(BaseDataView page, AccountInfo info) {
			this.page = page;
			this.info = info;
		}

		@Override
		protected ApiResponse doInBackground(Void... params) {
			return ServerClient.getInstance(page.activity).reportUserAction(null, info);
		}

		@Override
		protected void onPostExecute(ApiResponse response) {
			CommonUtil.showToast(page.activity, response == null ? "请稍后重试.." : response.message);
			// Only code 0 leaves the page, through the activity's back handling; otherwise the
			// typed fields stay for another try.
			if (response != null && response.code == 0)
				page.activity.onBackPressed();
		}
	}
}
