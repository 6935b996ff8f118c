/*
 * Exercises the player's own profile screen. AppHost logs an account in, opens the lobby, taps the
 * avatar and waits until InformationActivity's loading dialog is gone. The tests then edit the
 * profile through ModifyInfoDialog, replace the avatar through the gallery and crop intents the
 * app sends out, and add a fan as a friend. Results are checked on screen and in the Account and
 * FriendsService records that the app's requests update.
 */
package com.evteza.GoldenFlower;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zjh.cmge.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.Account;
import stubs.Accounts;
import stubs.FriendsService;
import stubs.HttpStandIn;
import stubs.StandInRunner;

/** The player's own profile, opened from the avatar in the lobby's profile bar. */
@RunWith(StandInRunner.class)
public class ProfileTest {
	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** A picture file's bytes (PNG), in one colour. */
	static byte[] picture(int colour) {
		// The PNG holds a 142 by 142 bitmap filled with one colour, so any pixel sampled later,
		// such as 35,35, shows that colour.
		Bitmap bitmap = Bitmap.createBitmap(142, 142, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(colour);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	static InformationActivity openProfile(String user) throws Exception {
		AppHost.lobby(user).findViewById(R.id.iv_profile_in_bg).performClick();
		InformationActivity info = AppHost.await(InformationActivity.class);
		// The profile loads asynchronously, so its fields are read only after the loading dialog
		// has closed.
		AppHost.waitUntil(() -> !info.loadingDialog.isShowing());
		return info;
	}

	@Test
	public void theProfileShowsThePlayerAndSavesANewNicknameGenderAndBirthday() throws Exception {
		Account account = Accounts.login("prof01");
		account.gold = 123456;
		InformationActivity info = openProfile("prof01");
		int year = Calendar.getInstance().get(Calendar.YEAR);
		assertEquals("用户ID：" + account.uid, text(info, R.id.tv_info_user_id));
		assertEquals("个人昵称：prof01", text(info, R.id.tv_nick_name));
		assertEquals("123456", text(info, R.id.tv_user_coin));
		assertEquals("性别：男生  ", text(info, R.id.tv_user_gender));
		// A fresh account's age is expected as the current year minus 2000, so its birthday year
		// is 2000.
		assertEquals("年龄：" + (year - 2000), text(info, R.id.tv_user_age));

		info.findViewById(R.id.iv_info_pic_bg).performClick();
		ModifyInfoDialog dialog = (ModifyInfoDialog) ShadowDialog.getLatestDialog();
		EditText nickname = (EditText) dialog.findViewById(R.id.et_user_nicknam);
		// An emptied nickname is refused with a toast, and the dialog stays open for correction.
		nickname.setText("");
		dialog.findViewById(R.id.iv_modify_confirm).performClick();
		assertEquals("坑爹的，昵称不能为空！", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());

		nickname.setText("小明");
		((EditText) dialog.findViewById(R.id.et_user_contact)).setText("13800000000");
		((EditText) dialog.findViewById(R.id.et_user_location)).setText("北京");
		dialog.findViewById(R.id.iv_radio_btn_fmale).performClick();
		dialog.findViewById(R.id.iv_pull_timer).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from zero, so month 4 is May and the field shows 1995-05-06.
		picker.updateDate(1995, 4, 6);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets the date listener's update reach the birthday field before it is read.
		AppHost.step();
		assertEquals("1995-05-06", ((TextView) dialog.findViewById(R.id.tv_birthday_in)).getText().toString());
		dialog.findViewById(R.id.iv_modify_confirm).performClick();
		// The save goes through the service, so the test waits for the success toast before
		// checking the screen and the stored profile.
		AppHost.waitUntil(() -> "修改成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("个人昵称：小明", text(info, R.id.tv_nick_name));
		assertEquals("性别：女生  ", text(info, R.id.tv_user_gender));
		assertEquals("年龄：" + (year - 1995), text(info, R.id.tv_user_age));
		FriendsService.Profile saved = FriendsService.profile(account.uid);
		assertEquals("小明", account.nickname);
		// Choosing the female button is stored as gender 1.
		assertEquals(1, saved.gender);
		assertEquals("1995-05-06", saved.birthday);
		assertEquals("13800000000", saved.contact);
		assertEquals("北京", saved.location);
	}

	@Test
	public void aPictureFromTheGalleryIsCroppedAndUploadedAsTheAvatar() throws Exception {
		Account account = Accounts.login("prof02");
		InformationActivity info = openProfile("prof02");
		info.findViewById(R.id.iv_info_pic_bg).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.iv_modify_head).performClick();
		// Item 0 of the avatar source list asks for a picture, and the GET_CONTENT intent it sends
		// shows up in AppHost.external.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		AppHost.waitUntil(() -> !AppHost.external.isEmpty());
		Intent pick = AppHost.external.remove(0);
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

		// The host's gallery and cropper: a picture picked, then its 200x200 crop returned as data.
		Uri picked = Uri.parse("content://media/external/images/media/7");
		// Handing back the picked URI makes the app send a crop intent for that same URI.
		shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		AppHost.waitUntil(() -> !AppHost.external.isEmpty());
		Intent crop = AppHost.external.remove(0);
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(picked, crop.getData());
		Bitmap cropped = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		cropped.eraseColor(Color.RED);
		// The crop comes back as a bitmap in the data extra, which the app saves and uploads.
		shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));

		// The upload is stored under pic/avatar/0 with the uid as its name, and its bytes must
		// equal the file saved in the friend head directory.
		String path = "pic/avatar/0/" + account.uid + ".jpg";
		AppHost.waitUntil(() -> HttpStandIn.get(path) != null);
		File saved = new File(CommonTool.getFriendUserHeadDir(), account.uid + ".jpg");
		assertArrayEquals(Files.readAllBytes(saved.toPath()), HttpStandIn.get(path));
		// The avatar view shows the red crop, sampled at 100,100, the centre of 200.
		assertEquals(Color.RED, ((BitmapDrawable) ((ImageView) info.findViewById(R.id.iv_info_pic)).getDrawable()).getBitmap().getPixel(100, 100));
	}

	@Test
	public void aFanIsShownWithTheirAvatarAndAddedAsAFriendWithAGift() throws Exception {
		Account account = Accounts.login("prof03");
		Account fan = Accounts.login("fan03");
		// The fan first sends the player a gift of type 2 and the call returns null; the profile's
		// second gift counter then reads 1.
		assertNull(FriendsService.gift(fan, account.uid, 2, true));
		// The fan's avatar is a blue picture, so the fan slot can be recognised once the picture
		// has loaded.
		HttpStandIn.put("pic/avatar/0/" + fan.uid + ".jpg", picture(Color.BLUE));
		InformationActivity info = openProfile("prof03");
		assertEquals("1", text(info, R.id.tv_ReceivePresent_2));
		ImageView slot = (ImageView) info.findViewById(R.id.iv_fan_first);
		AppHost.waitUntil(() -> ((BitmapDrawable) slot.getDrawable()).getBitmap().getPixel(35, 35) == Color.BLUE);

		slot.performClick();
		AlertDialog add = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否添加粉丝《fan03》为好友？", shadowOf(add).getMessage().toString());
		add.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.waitUntil(() -> "添加好友成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(FriendsService.profile(account.uid).friends.contains(fan.uid));
		// After the add, the fan's gift counter at index 1 is 1, the player's gold is 1000 below
		// 100000, and the app's cached gold matches it.
		assertEquals(1, FriendsService.profile(fan.uid).gifts[1]);
		assertEquals(100000 - 1000, account.gold);
		assertEquals(account.gold, GameApplication.getInstance().getUserState());
	}
}
