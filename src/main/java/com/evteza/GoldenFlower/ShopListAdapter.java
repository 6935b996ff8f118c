/*
 * List adapter for the shop screen, where each row (a GoodsRow) shows three goods, each with an
 * icon, a badge and button text. getView reuses a row view only when its holder was built for the
 * same row type. It tags each icon with its GoodsItem unless that item's action is -1. Clicking an
 * icon whose action is 0 compares the application's gem count with the price. It then opens either
 * a direct-purchase confirmation or a recharge prompt, and the listeners of that dialog drive
 * MarketActivity.
 */
package com.evteza.GoldenFlower;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evteza.GoldenFlower.util.EventTracer;
import com.zjh.cmge.R;

import java.util.List;

/**
 * 道具商场、话费商场Adapter
 * 
 *
 */
public final class ShopListAdapter extends BaseAdapter implements View.OnClickListener {
	
	/**
	 * 上下文
	 */
	private Context context;
	
	/**
	 * 显示内容
	 */
	private List items;


	/**
	 * 构造函数
	 * 
	 * @param context 上下文
	 * @param items 内容
	 */
	public ShopListAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
	}
	
	/**
	 * 设置tag数据
	 * 
	 * @param image icon image
	 * @param sgoods GoodsItem
	 */
	private static void bindTag(ImageView image, GoodsItem sgoods) {
		// Icons for items with action -1 get a null tag, so onClick ignores them. Other actions
		// are tagged, but only action 0 leads to a purchase.
		if(sgoods.getAction() != -1) {
			image.setTag(sgoods);
		} else {
			image.setTag(null);
		}
	}

	/**
	 * 获取条目数目
	 * 
	 * @return list中条目数目
	 */
	@Override
	public int getCount() {
		return items.size();
	}

	/**
	 * 获取索引条目
	 * 
	 * @param position 索引
	 * @return GoodsRow对象
	 */
	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	/**
	 * 获取当前条目索引
	 * 
	 * @return 索引
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * 获取条目
	 * 
	 * @param position 当前条目位置
	 * @param convertView 可复用的条目View
	 * @param viewGroup 父容器
	 * 
	 * @return 列表条目View对象
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		
		GoodsRow row = (GoodsRow) items.get(position);
		
		ShopItemHolder holder;
		// The holder is read from the recycled view inside the condition. If its goodsId differs
		// from this row's type, a fresh layout is inflated, because the background bitmap is set
		// only here and would otherwise belong to another row type.
		if(convertView == null || (holder = (ShopItemHolder) convertView.getTag()).goodsId != row.type) {
			holder = new ShopItemHolder();
			holder.goodsId = row.type;
			
			convertView = LayoutInflater.from(context).inflate(R.layout.shop_list_items, null);
			
			holder.image1 = (ImageView) convertView.findViewById(R.id.iv_goods_img_1);
			holder.label1 = (ImageView) convertView.findViewById(R.id.iv_goods_label_1);
			holder.button1Text = (TextView) convertView.findViewById(R.id.tv_btn_text_1);
			holder.image1.setOnClickListener(this);
			
			holder.image2 = (ImageView) convertView.findViewById(R.id.iv_goods_img_2);
			holder.label2 = (ImageView) convertView.findViewById(R.id.iv_goods_label_2);
			holder.button2Text = (TextView) convertView.findViewById(R.id.tv_btn_text_2);
			holder.image2.setOnClickListener(this);
			
			holder.image3 = (ImageView) convertView.findViewById(R.id.iv_goods_img_3);
			holder.label3 = (ImageView) convertView.findViewById(R.id.iv_goods_label_3);
			holder.button3Text = (TextView) convertView.findViewById(R.id.tv_btn_text_3);
			holder.image3.setOnClickListener(this);
			
			holder.background = (ImageView) convertView.findViewById(R.id.iv_shop_item_bg);
			holder.background.setImageBitmap(row.background);
			
			convertView.setTag(holder);
		}
		
		// Each row is expected to hold at least three goods, read by index 0 to 2.
		holder.image1.setImageBitmap(((GoodsItem) row.items.get(0)).getIcon());
		holder.image2.setImageBitmap(((GoodsItem) row.items.get(1)).getIcon());
		holder.image3.setImageBitmap(((GoodsItem) row.items.get(2)).getIcon());
		
		// Tags are reset on every bind, so a recycled view never keeps the GoodsItem of a previous
		// position.
		bindTag(holder.image1, (GoodsItem)row.items.get(0));
		bindTag(holder.image2, (GoodsItem)row.items.get(1));
		bindTag(holder.image3, (GoodsItem)row.items.get(2));
		
		holder.label1.setImageBitmap(((GoodsItem) row.items.get(0)).getBadge());
		holder.label2.setImageBitmap(((GoodsItem) row.items.get(1)).getBadge());
		holder.label3.setImageBitmap(((GoodsItem) row.items.get(2)).getBadge());
		
		holder.button1Text.setText(((GoodsItem) row.items.get(0)).getDescription());
		holder.button2Text.setText(((GoodsItem) row.items.get(1)).getDescription());
		holder.button3Text.setText(((GoodsItem) row.items.get(2)).getDescription());
		
		return convertView;
		
	}

	/**
	 * 单击处理
	 * 
	 * @param view View对象
	 */
	@Override
	public void onClick(View view) {
		// 获取按钮信息
		GoodsItem sgoods = (GoodsItem) view.getTag();
		// Only action 0 opens a purchase dialog; a null tag or any other action makes the click do
		// nothing.
		if(sgoods != null && sgoods.getAction() == 0) {
			EventTracer.onEvent("BuyPropclick", "Good_" + sgoods.getGoodsId());
			
			// 初始化数据
			int coins = GameApplication.getInstance().getRoomCount();
			int goodsId = sgoods.getGoodsId();
			int price = sgoods.getPrice();
			String goodsName = sgoods.getName();
			
			// 宝石不足
			if(coins < price) {
				// The shortfall is passed to findSuitableAmount; for example, price 30 with 12
				// gems gives 18. A result of 0 selects the plain recharge prompt, and any other
				// value selects an SMS prompt quoting that amount. The same value becomes
				// ChargeConfirmListener2's extraCost.
				double msgAcount = CommonTool.findSuitableAmount(price - coins);
				String promptMsg = (msgAcount == 0) ? 
						"您的宝石不足以购买该商品！您是否要通过充值购买？" : 
							"您的宝石不足以购买该商品！您将通过短信方式获得" + (int)msgAcount + "宝石用于购买，" +
							"1元=1宝石，（" + msgAcount + "元/条，不含通讯费）" +
							"如有问题，请拨打投诉电话：4001234567，取消不扣费,确认购买？";
				
				// 弹出充值类型提示
				new AlertDialog.Builder(MarketActivity.getInstance())
				.setMessage(promptMsg)
				.setPositiveButton(R.string.CANCEL, new ChargeCancelListener2(this))        
				.setNegativeButton(R.string.CONFIRM, new ChargeConfirmListener2(this, price, goodsId, goodsName, msgAcount))   
				.show(); 
				
			} else {
				// 弹出确认对话框
				new AlertDialog.Builder(MarketActivity.getInstance())
				.setMessage("您正在请求购买" + goodsName + "，确定购买吗？")
				.setPositiveButton(R.string.CONFIRM, new BuyConfirmListener(this, price, goodsId, goodsName))
				.setNegativeButton(R.string.CANCEL, new BuyCancelListener(this))                                       
				.show(); 
			}
		}
		
	}

}
