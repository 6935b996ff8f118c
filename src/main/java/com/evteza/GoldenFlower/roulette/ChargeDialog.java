/*
 * Full-screen dialog, owned by a RouletteActivity, that offers three charge images and a close
 * image. onCreate inflates the layout and attaches one listener to each image. Each listener keeps
 * this dialog so that it can reach the activity or dismiss the dialog.
 */
package com.evteza.GoldenFlower.roulette;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.ImageView;

import com.zjh.cmge.R;

public final class ChargeDialog extends Dialog {

	/**
	 * Assigned at the end of onCreate. CloseDialogClickListener dismisses the dialog through this
	 * field.
	 */
	ChargeDialog self;

	private ImageView charge1View;
	private ImageView charge2View;
	private ImageView charge3View;
	private ImageView closeView;

	RouletteActivity activity;

	public ChargeDialog(final RouletteActivity theActivity) {
		super(theActivity, R.style.Chat_Fullscreen);
		this.activity = theActivity;
	}

	@Override
	protected final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_playcharge);

		charge1View = (ImageView) findViewById(R.id.iv_play_charge1);
		charge1View.setOnClickListener(new Charge1ClickListener(this));

		charge2View = (ImageView) findViewById(R.id.iv_play_charge2);
		// The second and third images map to the 5-unit and 15-unit listeners, not to listeners
		// named 2 and 3.
		charge2View.setOnClickListener(new Charge5ClickListener(this));

		charge3View = (ImageView) findViewById(R.id.iv_play_charge3);
		charge3View.setOnClickListener(new Charge15ClickListener(this));

		closeView = (ImageView) findViewById(R.id.iv_play_charge_close);
		closeView.setOnClickListener(new CloseDialogClickListener(this));
		
		self = this;
	}
}
