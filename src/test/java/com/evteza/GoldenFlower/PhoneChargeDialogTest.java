/*
 * Checks PhoneChargeDialog's confirm button in one pass. An empty number gives a toast, and two
 * numbers that differ show a mismatch tip. Matching numbers that are not eleven digits give a
 * toast and keep the dialog open. Only a matching eleven-digit number reaches the StatusListener's
 * onMessage and dismisses the dialog.
 */
package com.evteza.GoldenFlower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.evteza.callback.StatusListener;
import com.zjh.cmge.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import stubs.StandInRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(StandInRunner.class)
public class PhoneChargeDialogTest {
	/**
	 * Set only by onMessage, so it stays null until the dialog hands a number on; the assertions
	 * after each refused attempt rely on that.
	 */
	private String received;

	@Test
	public void asksTwiceForAnElevenDigitNumberBeforeHandingItOn() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PhoneChargeDialog dialog = new PhoneChargeDialog(activity, new StatusListener() {
			public void onNotify(String status, String type, String message) {}
			public void onMessage(String message) { received = message; }
		});
		dialog.show();
		View confirm = dialog.findViewById(R.id.iv_shop_charge_confirm);
		EditText number = (EditText) dialog.findViewById(R.id.et_shop_charge_num);
		EditText again = (EditText) dialog.findViewById(R.id.et_shop_charge_num_confirm);

		confirm.performClick();
		assertEquals(activity.getString(R.string.ss_phonenum_null), ShadowToast.getTextOfLatestToast());

		number.setText("13800000000");
		again.setText("13800000001");
		confirm.performClick();
		// A mismatch is reported in the dialog's tip view rather than a toast, and nothing is
		// passed on.
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_shop_phone_num_tip).getVisibility());
		assertNull(received);

		number.setText("1380000");
		again.setText("1380000");
		confirm.performClick();
		assertEquals("请输入11位有效手机号码！", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());

		number.setText("13800000000");
		again.setText("13800000000");
		confirm.performClick();
		assertEquals("13800000000", received);
		assertFalse(dialog.isShowing());
	}
}
