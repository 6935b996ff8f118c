/*
 * Each tab gets one listener holding its index; a click moves the view pager to that page and
 * marks the tab as selected.
 */
package cn.solvario.ui;

import android.view.View;

 public class TabClickListener implements View.OnClickListener{
	final TabPageView owner;
	private int index;
	public TabClickListener(TabPageView owner, int index) {
        this.owner = owner;
        this.index = index;
    }
	@Override
	public void onClick(View view) {
		owner.viewPager.setCurrentItem(index);
        owner.selectTab(index);	
	}
}
