package com.evteza.GoldenFlower;

import android.graphics.Bitmap;

//存放图片的数据信息  
public final class ImageEntry {
	/**
	 * 活动ID
	 */
	int id = 0;
	
	/**
	 * 活动名称
	 */
	String name = null;
	
	/**
	 * 活动图片
	 */
	Bitmap image = null;
	
	/**
	 * 构造函数
	 * 
	 * @param id 活动ID
	 * @param name 活动名称
	 */
	public ImageEntry(int id, String name) {
		this.id = id;
		// The image stays null until it is loaded later.
		this.image = null;
		this.name = name;		
	}
};
