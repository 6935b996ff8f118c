/*
 * Adapter that backs the channel grid with a PaymentChannel array and turns each entry into a
 * ChannelItemView. The icon and label of each item are chosen from its channelId. Views handed
 * back for reuse are cast and refilled; new ones are built for the owning ChannelView with its
 * activity2.
 */
package cn.solvario.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.solvario.sdk.entity.PaymentChannel;
import cn.solvario.sdk.net2.ResourceLoader;

class ChannelAdapter extends BaseAdapter{
    
	final ChannelView owner;

	private PaymentChannel[]items;
	

	public ChannelAdapter(ChannelView owner, PaymentChannel[] items) {
		super();
		this.owner = owner;
		this.items = items;
	}

	public int getCount() {
		// items must not be null, because its length is read directly; an empty array gives an
		// empty grid.
		return items.length;
	}

	public Object getItem(int index) {
		return items[index];
	}

	public long getItemId(int index) {
		// The position doubles as the id, so ids follow array order and are not tied to the
		// channel.
		return index;
	}

	public View getView(int index, View view, ViewGroup vg) {
		// The cast relies on the grid returning only views that this method created earlier.
		ChannelItemView civ = (ChannelItemView) view;
		if (civ == null) {
			civ = new ChannelItemView(owner, owner.activity2);
		}
		
		// Ids 3, 6, 12, 13, 14, 15 and 17 each get their own icon and label. For any other id
		// nothing is set, so a reused view keeps its previous channel's icon and text, and a new
		// view stays blank.
		if (items[index].channelId == 3) {
			civ.iconView.setBackgroundDrawable(ResourceLoader
					.loadDrawable(owner.activity2, "solvario_res/yidong.png"));
			civ.labelView.setText("移动充值卡");
		} else if(items[index].channelId == 6) {
			civ.iconView.setBackgroundDrawable(ResourceLoader
					.loadDrawable(owner.activity2, "solvario_res/liangtong.png"));
			civ.labelView.setText("联通充值卡");
		} else if(items[index].channelId == 12) {
			civ.iconView.setBackgroundDrawable(ResourceLoader
					.loadDrawable(owner.activity2, "solvario_res/dianxin.png"));
			civ.labelView.setText("电信充值卡");
		} else if(items[index].channelId == 13) {
			civ.iconView.setBackgroundDrawable(ResourceLoader
					.loadDrawable(owner.activity2, "solvario_res/zhifubao.png"));
			civ.labelView.setText("支付宝");
		} else if(items[index].channelId == 14) {
			civ.iconView.setBackgroundDrawable(ResourceLoader
					.loadDrawable(owner.activity2, "solvario_res/caifutong.png"));
			civ.labelView.setText("财付通");
		} else if(items[index].channelId == 15) {
			civ.iconView.setBackgroundDrawable(ResourceLoader
					.loadDrawable(owner.activity2, "solvario_res/yinlian.png"));
			civ.labelView.setText("银联卡");
		} else if(items[index].channelId == 17) {
			civ.iconView.setBackgroundDrawable(ResourceLoader
					.loadDrawable(owner.activity2, "solvario_res/huafei.png"));
			civ.labelView.setText("话费支付");
		}
		return civ;
	}

}
