/*
 * Ends the app from a dialog button: clears cached head images, applies brightness, recycles the
 * SDK manager, calls NetworkManager.startConnecting, stops socket messaging, records the exit and
 * finishes the activity.
 */
package com.evteza.GoldenFlower;

import android.content.DialogInterface;

import cn.solvario.sdk.SolvarioSDKManager;

import com.evteza.c.api.SocketMessageManager;
import com.evteza.GoldenFlower.net.client.NetworkManager;
import com.evteza.GoldenFlower.util.EventTracer;

final class LogoutClickListener implements DialogInterface.OnClickListener {
	final LobbiesActivity activity;

	LogoutClickListener(LobbiesActivity lobbiesActivity) {
		this.activity = lobbiesActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		CommonTool.clearGameUserHeadCache();

		this.activity.applyBrightness();
		SolvarioSDKManager.getInstance(this.activity).recycle();
		NetworkManager.getInstance().startConnecting();
		SocketMessageManager.getInstance().stop();
		EventTracer.trackExit();
		this.activity.finish();
		// System.exit ends the process, so any cleanup must come before it.
		System.exit(0);
	}
}
