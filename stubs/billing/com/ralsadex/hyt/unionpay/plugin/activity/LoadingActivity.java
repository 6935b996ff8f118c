package com.ralsadex.hyt.unionpay.plugin.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the UnionPay plugin's payment screen (a billing SDK that no registry serves). It
 * takes the signed order ("xml") and closes at once, cancelled, unless a test sets paid.
 */
public class LoadingActivity extends Activity {
	/** Set only by a test: the plugin reports the payment as made. */
	public static boolean paid = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		boolean hasOrder = getIntent().getStringExtra("xml") != null;
		setResult(paid && hasOrder ? RESULT_OK : RESULT_CANCELED);
		finish();
	}
}
