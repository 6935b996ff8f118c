/*
 * Drives the launch path end to end under StandInRunner. The first test follows a new account from
 * the logo activity through the SDK login and the game's loading screen to the lobby. The second
 * closes the SDK login and expects the process to exit with status 0. Both rely on AppHost.await
 * blocking until the named activity is in front.
 */
package com.evteza.GoldenFlower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solvario.sdk.LoginActivity;

import com.zjh.cmge.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import stubs.Accounts;
import stubs.SdkServer;
import stubs.StandInRunner;

/** The start: the launcher's logo, the SDK's login view, the game's login screen, the lobby. */
@RunWith(StandInRunner.class)
public class StartTest {
	/**
	 * Index of the first of the ten seat views whose bottom margin is 12, or -1 when none is; the
	 * test reads a change of index as the loading animation moving on.
	 */
	private static int raisedIcon(GameLoginActivity waiting) {
		for (int i = 0; i < 10; i++)
			if (((RelativeLayout.LayoutParams) waiting.seatViews[i].getLayoutParams()).bottomMargin == 12)
				return i;
		return -1;
	}

	@Test
	public void aNewUserGoesFromTheLogoThroughTheSdkLoginToTheLobby() throws Exception {
		LogoActivity logo = AppHost.launch();
		assertNotNull(logo.findViewById(R.id.game_logo_layout).getBackground());

		LoginActivity login = AppHost.await(LoginActivity.class);
		// The account must exist on SdkServer before the credentials are submitted.
		SdkServer.addAccount("starter01", "secret01");
		ShadowDialog.getLatestDialog().findViewById(110).performClick();
		((EditText) login.findViewById(100)).setText("starter01");
		((EditText) login.findViewById(102)).setText("secret01");
		login.findViewById(105).performClick();

		GameLoginActivity waiting = AppHost.await(GameLoginActivity.class);
		// By the time the game's login screen is up, the logo activity must already be finishing.
		assertTrue(logo.isFinishing());
		// The loading animation raises one icon after another.
		AppHost.waitUntil(() -> raisedIcon(waiting) >= 0);
		int raised = raisedIcon(waiting);
		// raised is captured first, so this wait only ends when a different icon is up.
		AppHost.waitUntil(() -> raisedIcon(waiting) != raised);
		assertTrue(((TextView) waiting.findViewById(R.id.waiting_text_1)).getText().toString().startsWith("小提示"));

		AppHost.await(LobbiesActivity.class);
		// The lobby's user id must equal the uid the server gave the account.
		assertEquals(Accounts.byName("starter01").uid, GameApplication.getInstance().getUserId());
	}

	@Test
	public void closingTheSdkLoginViewEndsTheProcess() throws Exception {
		AppHost.launch();
		LoginActivity login = AppHost.await(LoginActivity.class);
		ShadowDialog.getLatestDialog().findViewById(110).performClick();
		login.onBackPressed();
		// exitStatus stays null until the process calls System.exit.
		AppHost.waitUntil(() -> AppHost.exitStatus() != null);
		assertEquals(0, AppHost.exitStatus().intValue());
	}
}
