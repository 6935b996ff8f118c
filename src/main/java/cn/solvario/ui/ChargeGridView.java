package cn.solvario.ui;

import android.content.Context;
import android.view.View;
import android.widget.GridView;

/**
 * GridView that measures itself to the height of all its rows so it can live inside a ScrollView.
 */
class ChargeGridView  extends GridView{

	final RechargeView owner;

	public ChargeGridView(RechargeView view, Context paramContext) {
		super(paramContext);
		this.owner = view;
	}

	// measure with an unbounded height so every row shows inside the ScrollView
	protected void onMeasure(int paramInt1, int paramInt2)
	{
		// The largest size a MeasureSpec can carry, as AT_MOST, so the grid may grow as tall as its
		// content.
		super.onMeasure(paramInt1, View.MeasureSpec.makeMeasureSpec(536870911, View.MeasureSpec.AT_MOST));
	}
}
