/*
 * Adapter that serves the owner RechargeView's rechargeItems array to a grid, one centred TextView
 * per item. The count and the items are read live from that array on each call, so the array must
 * be in place before the grid asks for views.
 */
package cn.solvario.ui;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.DecimalFormat;

import cn.solvario.sdk.net2.CommonUtil;
import cn.solvario.sdk.net2.DensityUtil;

class ChargeAdapter extends BaseAdapter{

	final RechargeView owner;
	ChargeAdapter(RechargeView view) {
		this.owner =view;
	}

	@Override
	public int getCount() {
		return this.owner.rechargeItems.length;
	}

	@Override
	public Object getItem(int position) {
		return this.owner.rechargeItems[position];
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses convertView when the grid passes one back, so styling is done only for new views.
		// The label is rebuilt on every call. For example, 10.0 gives "充值10元" and 9.5 gives
		// "充值9.5元".
		TextView textView = (TextView)convertView;
		if(textView==null){
			textView = new TextView(this.owner.activity);
			textView.setBackgroundDrawable(CommonUtil.createStateDrawable(this.owner.activity, -33280, -1937408, 7));
			textView.setTextColor(Color.WHITE);
			textView.setTextSize(18);
			textView.setGravity(Gravity.CENTER);
			textView.setPadding(0, DensityUtil.dip2px(this.owner.activity, 5), 0, DensityUtil.dip2px(this.owner.activity, 5));
		} 
		double amount = owner.rechargeItems[position].amount;
		textView.setText("充值" +new DecimalFormat("##.#").format(amount)+"元");
		return textView;
	}

}
