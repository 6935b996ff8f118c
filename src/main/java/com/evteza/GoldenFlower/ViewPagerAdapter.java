/*
 * Pager adapter over a fixed list of page views. Each page's key object is the View itself, which
 * is added to and removed from the ViewPager by position.
 */
package com.evteza.GoldenFlower;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * 活动广告view adapter
 * 
 *
 */
public final class ViewPagerAdapter extends PagerAdapter {
	
	/**
	 * 页面集合
	 */
	private List pages;
	
	/**
	 * 构造函数
	 * 
	 * @param pages 页面集合
	 */
	public ViewPagerAdapter(List pages) {
		this.pages = pages;
	}
	
	@Override
	public void destroyItem(View arg0, int arg1, Object arg2) {
		// 从ViewPager中删除页面
		((ViewPager) arg0).removeView((View) pages.get(arg1));
	}

	@Override
	public int getCount() {
		return pages.size();
	}


	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}


	@Override
	public Object instantiateItem(View arg0, int arg1) {
		// 将页面固定在ViewPager的指定位置
		((ViewPager) arg0).addView((View) pages.get(arg1));
		
		return pages.get(arg1);
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// Identity comparison works because instantiateItem returns the page View itself as the
		// key.
		return arg0 == arg1;
	}
}
