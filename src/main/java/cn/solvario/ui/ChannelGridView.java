/*
 * GridView that measures its height with AT_MOST and a very large bound, so it takes the height of
 * all its rows inside the enclosing ScrollView instead of scrolling by itself.
 */
package cn.solvario.ui;

import android.content.Context;
import android.view.View;
import android.widget.GridView;

/**
 * 通道之间的切换选择
 * 
 */
class ChannelGridView extends GridView{
	final ChannelView owner;

	public ChannelGridView(ChannelView owner, Context context) {
		super(context);
		this.owner = owner;
	}
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
	}
}
