/*
 * Checks that an optional update resumes a partial download. The test enlarges the package
 * HttpStandIn serves and leaves the first half of it in a .temp file beside the target. It then
 * accepts the lobby's offer and waits for the install intent. Finally it checks that the finished
 * file matches the full package byte for byte and that the progress bar ended at the full length
 * and 100%.
 */
package com.evteza.GoldenFlower;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.zjh.cmge.R;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.HttpStandIn;
import stubs.LoginService;
import stubs.StandInRunner;

/** An optional update: offered in the lobby, downloaded on the update screen, handed to the installer. */
@RunWith(StandInRunner.class)
public class UpdateTest {
	@Test
	public void theOfferedPackageIsDownloadedWhereTheLastTryStoppedAndInstalled() throws Exception {
		LobbiesActivity lobby = AppHost.lobby("update02");
		View icon = lobby.findViewById(R.id.iv_lob_update);
		assertEquals(View.VISIBLE, icon.getVisibility());
		// A 24 MB package, of which an earlier try stopped half way.
		byte[] small = HttpStandIn.get(LoginService.APK_PATH), apk = Arrays.copyOf(small, 24 << 20);
		HttpStandIn.put(LoginService.APK_PATH, apk);
		File apkFile = new File(CommonTool.getVersionDir() + new File(LoginService.APK_PATH).getName());
		// The finished file is removed, so only the 12,582,912-byte .temp file is there to resume
		// from.
		apkFile.delete();
		Files.write(new File(apkFile.getPath() + ".temp").toPath(), Arrays.copyOf(apk, apk.length / 2));

		icon.performClick();
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("有新版" + LoginService.NEW_VERSION + "\n更新内容为：\n修正已知问题。", shadowOf(offer).getMessage().toString());
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		UpdateActivity update = AppHost.await(UpdateActivity.class);

		// The first intent collected in AppHost.external is taken as the install request.
		AppHost.waitUntil(() -> !AppHost.external.isEmpty());
		Intent install = AppHost.external.get(0);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apkFile.getPath(), install.getData().getPath());
		// The whole file, zero padding included, must equal the enlarged package.
		assertArrayEquals(apk, Files.readAllBytes(apkFile.toPath()));
		assertEquals(apk.length, update.progressBar.getMax());
		assertEquals(apk.length, update.progressBar.getProgress());
		assertEquals("100%", update.progressBar.percentText);
		// Puts the original package back for later tests.
		HttpStandIn.put(LoginService.APK_PATH, small);
	}
}
