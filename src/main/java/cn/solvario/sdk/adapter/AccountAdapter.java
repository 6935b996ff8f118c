/*
 * Builds every row anew in code, ignoring the recycled view, so each row is a fresh layout with
 * the name and a delete image. A tap on delete posts a message whose what is the row's position
 * and whose obj is that account. The handler is left to remove the account from the list and the
 * store. The list is held by reference, so its changes appear once notifyDataSetChanged is called.
 */
package cn.solvario.sdk.adapter;

import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solvario.sdk.LoginActivity;
import cn.solvario.sdk.entity.Account;
import cn.solvario.sdk.net2.DensityUtil;
import cn.solvario.sdk.net2.ResourceLoader;

import java.util.List;

/**
 * Rows of the login screen's stored-accounts dropdown: the name, and a delete button that sends
 * the row's index and account to the handler.
 */
public class AccountAdapter extends BaseAdapter {
	private LoginActivity activity;
	private Handler handler;
	private List accounts;

	public AccountAdapter(LoginActivity activity, Handler handler, List accounts) {
		this.activity = activity;
		this.handler = handler;
		this.accounts = accounts;
	}

	public int getCount() {
		return accounts.size();
	}

	public Object getItem(int position) {
		return accounts.get(position);
	}

	public long getItemId(int position) {
		// Positions serve as ids, so every id after a removed row shifts down by one.
		return position;
	}

	public View getView(final int position, View view, ViewGroup parent) {
		LinearLayout row = new LinearLayout(activity);
		row.setGravity(Gravity.CENTER_VERTICAL);
		int pad = DensityUtil.dip2px(activity, 10);
		row.setPadding(pad, pad, pad, pad);
		row.setBackgroundColor(0xffffffff);
		TextView name = new TextView(activity);
		name.setText(((Account) accounts.get(position)).userName);
		name.setTextColor(0xff464646);
		name.setTextSize(16);
		row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		ImageView delete = new ImageView(activity);
		delete.setBackgroundDrawable(ResourceLoader.loadDrawable(activity, "solvario_res/login_edite_delete.png"));
		delete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Sends the index the row was built with, so after a removal the list must be
				// redrawn for indices to match again.
				handler.sendMessage(handler.obtainMessage(position, accounts.get(position)));
			}
		});
		row.addView(delete);
		return row;
	}
}
