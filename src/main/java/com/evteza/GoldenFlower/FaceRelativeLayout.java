/*
 * A RelativeLayout inflated from XML, hence the AttributeSet constructor, whose only addition is
 * hideFaceView.
 */
package com.evteza.GoldenFlower;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.zjh.cmge.R;

/**
 * The chat's input bar, holding the face panel (ll_facechoose) that taps elsewhere and the back
 * key close.
 */
public final class FaceRelativeLayout extends RelativeLayout {

	public FaceRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Hides the face panel; true when it was showing.
	 */
	public boolean hideFaceView() {
		View panel = findViewById(R.id.ll_facechoose);
		// A missing panel, or one already hidden, returns false, so the caller can let the back
		// key act as usual.
		if (panel != null && panel.getVisibility() == View.VISIBLE) {
			panel.setVisibility(View.GONE);
			return true;
		}
		return false;
	}
}
