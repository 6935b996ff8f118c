/*
 * Serves a list of prebuilt page views to a ViewPager. instantiateItem adds the view at a position
 * to the container and returns that view itself as the page key, which is why isViewFromObject is
 * a plain identity check. destroyItem removes the same view.
 */
package cn.solvario.ui;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

class ViewPagerAdapter extends PagerAdapter {

    private List views;
    final TabPageView owner;

    public ViewPagerAdapter(TabPageView owner, List views) {
        this.owner = owner;
        this.views = views;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) this.views.get(position));
    }
    @Override

    public int getCount() {
        return this.views.size();
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView((View) this.views.get(position), 0);
        return this.views.get(position);
    }
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
