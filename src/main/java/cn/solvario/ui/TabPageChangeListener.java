/*
 * Keeps the tab headers in step with the pager. When a page is selected, the listener records the
 * index in the owner, calls selectTab, and then restyles every tab view. The selected tab gets one
 * text colour and gradient, and all others get another. Scroll callbacks are ignored.
 */
package cn.solvario.ui;

import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {

    final TabPageView owner;

    TabPageChangeListener(TabPageView owner) {
        this.owner = owner;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        this.owner.currentIndex = position;
        this.owner.selectTab(position);

        // tabViews is expected to hold TextViews in page order, since each index i is compared
        // with currentIndex.
        for (int i = 0; i < this.owner.tabViews.size(); ++i) {
            TextView tabView = (TextView) this.owner.tabViews.get(i);
            if (i == this.owner.currentIndex) {
                tabView.setTextColor(-12099974);
                tabView.setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{-4463873, -1}));
            } else {
                tabView.setTextColor(-16747331);
                tabView.setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{-592138, -1}));
            }
        }
    }
}
