package com.ralsadex.hyt.unionpay.plugin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the UnionPay plugin's payment screen (a billing SDK that no registry serves). It
 * takes the signed order ("xml") and answers at once by opening the activity its caller names
 * ("ActivityName") with its pay_result: "cancel", or "success" only when a test sets paid.
 */
public class LoadingActivity extends Activity {
	/** Set only by a test: the plugin reports the payment as made. */
	public static boolean paid = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		boolean hasOrder = getIntent().getStringExtra("xml") != null;
		Intent answer = new Intent().setClassName(this, getIntent().getStringExtra("ActivityName"));
		answer.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		answer.putExtra("pay_result", paid && hasOrder ? "success" : "cancel");
		startActivity(answer);
		finish();
	}
}
