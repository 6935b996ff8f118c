package com.evteza.GoldenFlower;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 单个道具条目数据保持，方便列表刷新
 */
final class ShopItemHolder {
	
	/** 第一个商品的Icon */
	ImageView image1;
	
	/** 第一个商品的角标 */
	ImageView label1;
	
	/** 第一个商品的按钮名称 */
	TextView button1Text;
	
	/** 第二个商品的Icon */
	ImageView image2;
	
	/** 第二个商品的角标 */
	ImageView label2;
	
	/** 第二个商品的按钮名称 */
	TextView button2Text;
	
	/** 第三个商品的Icon */
	ImageView image3;
	
	/** 第三个商品的角标 */
	ImageView label3;
	
	/** 第三个商品的按钮名称 */
	TextView button3Text;
	
	/** 背景 */
	ImageView background;
	
	/** 条目类型，与GoodsRow.type对应 */
	int goodsId;
}
