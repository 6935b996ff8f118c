/*
 * Presses back in the lobby, confirms the dialog, and checks three results: the process exit
 * status, the finishing activity and the stopped SDK service.
 */
package com.evteza.GoldenFlower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import cn.solvario.sdk.CmgeAppService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.StandInRunner;

/** Leaving the game from the lobby. */
@RunWith(StandInRunner.class)
public class ExitTest {
	@Test
	public void backInTheLobbyAsksThenLogsOutAndEndsTheProcess() throws Exception {
		LobbiesActivity lobby = AppHost.lobby("leaver02");
		lobby.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定退出应用吗？", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The exit status is polled because it may be recorded after the click returns; null means
		// the process has not ended yet.
		AppHost.waitUntil(() -> AppHost.exitStatus() != null);
		assertEquals(0, AppHost.exitStatus().intValue());
		assertTrue(lobby.isFinishing());
		// getNextStoppedService returns the earliest service stop not yet read, so the SDK's
		// service must be the first one stopped.
		assertEquals(CmgeAppService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
	}
}
