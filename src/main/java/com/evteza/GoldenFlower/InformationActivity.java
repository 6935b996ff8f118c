/*
 * Shows a player's profile screen, for the player's own account or for another player chosen by
 * userId. onCreate either loads the user info from a per-user .inf JSON cache or requests it
 * through FriendApi. The public handle*Response methods turn server replies into state changes and
 * numbered messages for handler, which runs them on the main thread where refreshProfileView and
 * other UI work can happen. For the player's own profile, the screen can save edited fields, add
 * fans as friends, and replace the avatar by gallery or camera, then crop, save and upload in a
 * background thread. VIP icons, avatars, fan images and the background are held in fields and
 * recycled in onDestroy.
 */
package com.evteza.GoldenFlower;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.solvario.ui.LoadingDialog;

import com.evteza.GoldenFlower.util.AppConfig;
import com.evteza.listener.ResponseCallback;
import com.evteza.c.api.FriendApi;
import com.evteza.c.api.ProfileApi;
import com.evteza.c.api.TaskCenterRequests;
import com.evteza.message.response.UserInfoResponse;
import com.evteza.message.GenericMessage;
import com.evteza.utils.DateUtils;
import com.zjh.cmge.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class InformationActivity extends Activity implements View.OnClickListener
{
	/**
	 * Both userId and isSelf come from the "user_info" bundle in onCreate. isSelf switches between
	 * the editable own profile and the read-only view of another player.
	 */
	int userId = 0;
	boolean isSelf = false;
	/**
	 * This is evaluated during construction, while userId is still 0. onCreate recomputes it once
	 * the id is known, and saveProfile writes to whatever path it holds then.
	 */
	String infoFilePath = CommonTool.getUserInfoDir() + userId + ".inf";
	private BitmapDrawable backgroundDrawable;
	private RelativeLayout profileLayout;
	UserInfoResponse userInfo = new UserInfoResponse();
	private Bitmap avatarBitmap = null;
	private Bitmap defaultFanBitmap = null;

	/**
	 * Holds ImageEntry items from buildFanList, in the same order as fanViews, so it must never
	 * hold more than three entries.
	 */
	ArrayList fanEntries = new ArrayList();

	TextView userIdText;
	TextView winRateText;
	TextView nickNameText;
	TextView accountText;
	TextView signText;
	TextView contactText;
	TextView locationText;
	TextView genderText;
	TextView ageText;
	TextView diamondText;
	TextView coinText;
	TextView exchangeText;
	TextView receivePresentText1;
	TextView receivePresentText2;
	TextView receivePresentText3;
	TextView receivePresentText4;
	TextView receivePresentText5;
	TextView switchCardText;
	TextView mul4CardText;
	TextView mul8CardText;
	TextView forbidCardText;
	TextView modifyTipsText;
	ModifyInfoDialog avatarDialog;

	ImageView backButton;
	ImageView picBgButton;
	ImageView vipIcon;
	ImageView titleImage;
	ImageView picImage;
	ImageView[] fanViews = new ImageView[3];
	ImageView giftIcon;
	LoadingDialog loadingDialog;

	/**
	 * The handler is built during construction on the main thread, so messages sent from network
	 * callbacks or worker threads are processed there.
	 */
	Handler handler = new InformationHandler(this);
	ResponseCallback responseCallback = new ResponseDispatcher(this);

	/**
	 * Set in onCreate. takePhoto starts the camera through it, so onCreate must have run first.
	 */
	private static InformationActivity instance = null;

	/**
	 * 获得当前界面实例
	 * 
	 * @return
	 */
	public static InformationActivity getInstance()
	{
		return instance;
	}

	/**
	 * VIP等级图标及默认头像资源id列表
	 */
	private int vipResIds[] = { R.drawable.user_vip_0, R.drawable.user_vip_1,
			R.drawable.user_vip_2, R.drawable.user_vip_3, R.drawable.user_vip_4,
			R.drawable.user_photo_boy, R.drawable.user_photo_girl };


	/**
	 * The camera writes to "<userId>raw.jpg". It is kept in fields so onActivityResult can crop
	 * that file once the camera returns.
	 */
	private String rawPhotoPath;
	private File rawPhotoFile;
	/**
	 * "<userId>.jpg" is the same path that refreshProfileView checks for a saved avatar.
	 */
	private String avatarPath;
	File avatarFile;

	/**
	 * loadVipIcons fills this in vipResIds order. Indexes 0 to 4 are the VIP level icons chosen by
	 * FeeGrade, and 5 and 6 are the boy and girl default avatars.
	 */
	private ArrayList vipBitmaps = new ArrayList();

	/**
	 * Asks the system crop activity for a 1:1 crop scaled to 200x200. Because of "return-data",
	 * the bitmap comes back inline as the "data" extra, which case 2 of onActivityResult reads.
	 */
	private void cropImage(Uri uri)
	{
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("return-data", true);
		// 请求码2：剪裁图片
		InformationActivity.this.startActivityForResult(intent, 2);
	}

	/**
	 * 将玩家信息写入缓存。
	 * 
	 * @param ui
	 */
	public static void applyUserInfo(UserInfoResponse ui)
	{
		// Static, so it works without an open profile. It copies each counter into its
		// GameApplication setter; for example, gold goes to setUserState, the same setter that
		// handleGoldResponse uses.
		GameApplication.getInstance().setCar(ui.getCar());
		GameApplication.getInstance().setEgg(ui.getEgg());
		GameApplication.getInstance().setFlower(ui.getFlower());
		GameApplication.getInstance().setShip(ui.getShip());
		GameApplication.getInstance().setHouse(ui.getHouse());
		GameApplication.getInstance().setRoomCount(ui.getGem());
		GameApplication.getInstance().setUserState(ui.getGold());
		GameApplication.getInstance().setSeatIndex(ui.getExchangeTicket());
		GameApplication.getInstance().setDisplayMode(ui.getGender());
		GameApplication.getInstance().setSilverCount(ui.getDjX4());
		GameApplication.getInstance().setBronzeCount(ui.getDjX8());
		GameApplication.getInstance().setRank(ui.getDjJinbi());
		GameApplication.getInstance().setGoldCount(ui.getDjHuanpai());

		GameApplication.getInstance().setWinCount(ui.getWin());
		GameApplication.getInstance().setLoseCount(ui.getLose());
		GameApplication.getInstance().setFlee(ui.getFlee());

	}

	/**
	 * Returns null for an index out of range instead of throwing, so the ImageView simply shows no
	 * bitmap.
	 */
	private Bitmap getCachedBitmap(int index)
	{
		if (index >= 0 && index < vipBitmaps.size())
			return (Bitmap) vipBitmaps.get(index);
		else
			return null;
	}

	private void showAddFanDialog(int position)
	{
		// position is 0, 1 or 2, coming from the fan slot clicked in onClick.
		int uid = ((ImageEntry) fanEntries.get(position)).id;
		String nick = ((ImageEntry) fanEntries.get(position)).name;
		// Empty slots carry id 0, and only the own profile may add fans as friends, so in every
		// other case no dialog appears.
		if (uid == 0 || !isSelf)
			return;

		AlertDialog dialog = new AlertDialog.Builder(this).setMessage(
				"是否添加粉丝《" + nick + "》为好友？").setPositiveButton("确定",
				new ConfirmPurchaseListener(this, uid)).setNegativeButton("取消",
				new NoopClickListener(this)).show();
	}

	/**
	 * 显示已加载的粉丝头像
	 */
	final void showFanAvatars()
	{
		for (int i = 0; i < fanEntries.size(); i++)
		{
			// Empty slots are skipped, so their views keep whatever image they already show.
			if (((ImageEntry) fanEntries.get(i)).id != 0)
			{
				fanViews[i].setImageBitmap(((ImageEntry) fanEntries.get(i)).image);
			}
		}
	}

	private void buildFanList()
	{
		// Clearing first keeps the list at exactly three entries when refreshProfileView runs
		// again. getFans and getFansNick must each hold at least three items.
		fanEntries.clear();
		for (int i = 0; i < 3; i++)
		{
			ImageEntry fan = new ImageEntry(
					userInfo.getFans()[i], userInfo.getFansNick()[i]);
			// Every entry starts with the shared default bitmap. loadFanAvatars replaces it only
			// for fans whose cached file exists and decodes.
			fan.image = defaultFanBitmap;
			fanEntries.add(fan);
		}
	}

	final void loadFanAvatars()
	{
		Bitmap raw, scaled;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = false;
		// A sample size of 2 decodes at half width and height (a 200x200 file becomes 100x100)
		// before the image is scaled to 71x71.
		options.inSampleSize = 2;
		File file;
		for (int i = 0; i < fanEntries.size(); i++)
		{
			if (((ImageEntry) fanEntries.get(i)).id != 0)
			{
				String headPath = CommonTool.getFriendUserHeadDir()
						+ "/"
						+ ((ImageEntry) fanEntries.get(i)).id + ".jpg";
				file = new File(headPath);
				if (file.exists())
				{
					raw = BitmapFactory.decodeFile(headPath, options);
					if (raw != null)
					{
						scaled = Bitmap.createScaledBitmap(raw, 71, 71, true);
						((ImageEntry) fanEntries.get(i)).image = scaled;
						// createScaledBitmap can return the source itself when the size already
						// matches, so raw is recycled only when a separate bitmap was made.
						if (scaled != raw)
							CommonTool.recycleBitmap(raw);
					}
				}
			}
		}
		// 消息11：粉丝头像加载完成
		handler.sendEmptyMessage(11);
	}

	private void downloadFanAvatars()
	{
		String filePath;
		String dirName;
		for (int i = 0; i < fanEntries.size(); i++)
		{
			if (((ImageEntry) fanEntries.get(i)).id != 0)
			{
				filePath = CommonTool.getFriendUserHeadDir() + "/"
						+ ((ImageEntry) fanEntries.get(i)).id + ".jpg";
				// The remote address is the configured base URL + "avatar/" + levelOf(id) + "/" +
				// id + ".jpg". It is saved locally as <id>.jpg in the friend head directory, the
				// same file loadFanAvatars reads.
				dirName = CommonTool.levelOf(((ImageEntry) fanEntries.get(i)).id)
						+ "/";
				DownloadManager.getInstance().download(
						AppConfig.getString("network.down.pic.url") + "avatar/"
								+ dirName
								+ ((ImageEntry) fanEntries.get(i)).id
								+ ".jpg", filePath, new RefreshHandler(this));
			}
		}
	}


	/**
	 * 创建VIP图标。
	 */
	private void loadVipIcons()
	{
		Bitmap bmp;
		// Recycling first means a repeated call replaces the old set instead of adding to it. This
		// also recycles avatarBitmap.
		recycleVipIcons();
		for (int i = 0; i < vipResIds.length; ++i)
		{
			bmp = CommonTool.loadRawBitmap(this, vipResIds[i]);
			vipBitmaps.add(bmp);
		}
	}

	/**
	 * 释放VIP图标bitmap及头像bitmap
	 */
	private void recycleVipIcons()
	{
		Bitmap bmp;
		for (Iterator localIt = vipBitmaps.iterator(); localIt.hasNext();)
		{
			bmp = (Bitmap) localIt.next();
			CommonTool.recycleBitmap(bmp);
		}
		vipBitmaps.clear();
		CommonTool.recycleBitmap(avatarBitmap);
	}

	/**
	 * 请求赠送礼物
	 * 
	 * @param giftType
	 */
	public final void requestUserInfo(int giftType)
	{
		// Sends a gift of giftType to the viewed player through FriendApi; the reply comes back
		// through responseCallback.
		FriendApi.getInstance().sendGift(userId, false, giftType,
				responseCallback);
	}

	/**
	 * 处理用户信息响应
	 * 
	 * @param msg
	 */
	protected final void handleInfoResponse(GenericMessage msg)
	{
		try
		{
			// A "succ" of 0 means success, here and in every other reply handled in this class.
			int result = msg.getJson().getInt("succ");
			if (result == 0)
			{
				// This local path shadows the field and is rebuilt from the current userId, so the
				// cache is written to the same file that onCreate checks. Failure sends message 8,
				// the same one showNetworkError sends. A JSONException is only logged and sends no
				// message.
				String infoFilePath = CommonTool.getUserInfoDir() + userId
						+ ".inf";
				userInfo.fillFromJson(msg.getJson());
				// 保存用户信息文件
				CommonTool.writeJsonFile(msg.getJson(), infoFilePath);
				handler.sendEmptyMessage(0);
			}
			else
			{
				handler.sendEmptyMessage(8);
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	public final void showToast(String text)
	{
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	public final void saveProfile(String nick, String birthday, int gender,
			String sign, String contact, String location) throws JSONException
	{
		// 保存用户信息文件
		JSONObject json = new JSONObject();
		// Rebuilds the full cache record from userInfo plus the six edited fields, so the file
		// stays complete for the next fillFromJson. "succ" is set to 0 so the record looks like a
		// successful reply. The file is written before userInfo is refilled and message 0 redraws
		// the screen.
		json.put("type", userInfo.getType());
		json.put("succ", 0);
		json.put("UserID", userInfo.getUserId());
		json.put("FeeGrade", userInfo.getFeeGrade());
		json.put("LoginAccount", userInfo.getLoginAccount());
		json.put("LoginPlatform", userInfo.getLoginPlatform());
		json.put("laud", userInfo.getLaud());
		json.put("laudTopPlace", userInfo.getLaudTopPlace());
		json.put("gold", userInfo.getGold());
		json.put("Experience", userInfo.getExperience());
		json.put("exchangeTicket", userInfo.getExchangeTicket());
		json.put("gem", userInfo.getGem());
		json.put("win", userInfo.getWin());
		json.put("los", userInfo.getLose());
		json.put("flee", userInfo.getFlee());
		json.put("egg", userInfo.getEgg());
		json.put("flower", userInfo.getFlower());
		json.put("car", userInfo.getCar());
		json.put("house", userInfo.getHouse());
		json.put("ship", userInfo.getShip());
		json.put("dj-huanpai", userInfo.getDjHuanpai());
		json.put("dj-x4", userInfo.getDjX4());
		json.put("dj-x8", userInfo.getDjX8());
		json.put("dj-jinbi", userInfo.getDjJinbi());
		json.put("nickname", nick);
		json.put("birthday", birthday);
		json.put("gender", gender);
		json.put("sign", sign);
		json.put("contact", contact);
		json.put("location", location);
		CommonTool.writeJsonFile(json, infoFilePath);
		userInfo.fillFromJson(json);
		handler.sendEmptyMessage(0);
	}

	public final void showUpdateFailed()
	{

		handler.sendEmptyMessage(9);
	}

	public final void handleModifyResponse(GenericMessage msg)
	{
		try
		{
			// Success sends message 2; any other succ sends message 3.
			int succ = msg.getJson().getInt("succ");
			if (succ == 0)
			{
				handler.sendEmptyMessage(2);
			}
			else
			{
				handler.sendEmptyMessage(3);
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	public final void showNetworkError()
	{
		handler.sendEmptyMessage(8);
	}

	public final void handleGoldResponse(GenericMessage msg)
	{
		try
		{
			if (msg.getJson().getInt("succ") == 0)
			{
				// 更新游戏币数目
				final int gold = msg.getJson().getInt("gold");
				// The new gold balance goes into GameApplication through setUserState before
				// message 6 is sent.
				GameApplication.getInstance().setUserState(gold);
				handler.sendEmptyMessage(6);
			}
			else
			{
				// 显示错误信息
				final String errorMsg = msg.getJson().getString("emsg");
				Message errorMsgMessage = new Message();
				// The server's "emsg" text travels as the message obj so the handler can show it.
				errorMsgMessage.what = 7;
				errorMsgMessage.obj = errorMsg;
				handler.sendMessage(errorMsgMessage);
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

	}

	public final void refreshProfileView()
	{
		// Redraws everything from userInfo. It ends by rebuilding the fan list, starting fan
		// downloads, and then decoding whichever fan files already exist.
		float winRate = 0;
		String avatarPath = CommonTool.getFriendUserHeadDir()
				+ "/" + userId + ".jpg";
		File avatarFile = new File(avatarPath);
		if (isSelf)
		{
			titleImage.setImageDrawable(getResources().getDrawable(
					R.drawable.user_title));
			picBgButton.setVisibility(View.VISIBLE);
			picBgButton.setClickable(true);
			picBgButton.setOnClickListener(this);
			// The own profile shows the last login id; everyone else sees fixed privacy text.
			accountText.setText("登录账号：" + GameApplication.getInstance().getLastUserId());
			giftIcon.setVisibility(View.INVISIBLE);
		}
		else
		{
			titleImage.setImageDrawable(getResources().getDrawable(
					R.drawable.user_title_1));
			modifyTipsText.setVisibility(View.INVISIBLE);
			picBgButton.setClickable(false);
			accountText.setText("登录账号：隐私信息不可见！");

			giftIcon.setVisibility(View.INVISIBLE);
			giftIcon.setOnClickListener(this);

		}
		// A saved avatar file wins. Otherwise gender 0 picks the boy default (index 5) and any
		// other value picks the girl default (index 6); both come from the shared vipBitmaps list.
		if (avatarFile.exists())
		{
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = false;
			CommonTool.recycleBitmap(avatarBitmap);
			avatarBitmap = BitmapFactory.decodeFile(avatarPath, options);
		}
		else
		{
			if (userInfo.getGender() == 0)
				avatarBitmap = getCachedBitmap(5);
			else
				avatarBitmap = getCachedBitmap(6);
		}

		picImage.setImageBitmap(avatarBitmap);

		if (userInfo.getGender() == 0)
		{
			genderText.setText("性别：男生  ");
		}
		else
		{
			genderText.setText("性别：女生  ");
		}
		// A new dialog is made on every refresh, holding the current avatar.
		avatarDialog = new ModifyInfoDialog(this, avatarBitmap);
		// FeeGrade is used directly as the index, so grade 2 shows user_vip_2.
		vipIcon.setImageBitmap(getCachedBitmap(0 + userInfo.getFeeGrade()));
		userIdText.setText("用户ID：" + userInfo.getUserId());
		signText.setText("个性签名：" + userInfo.getSign());
		contactText.setText("联系方式：" + userInfo.getContact());
		nickNameText.setText("个人昵称：" + userInfo.getNickname());
		locationText.setText("所在地：" + userInfo.getLocation());

		diamondText.setText("" + userInfo.getGem());
		coinText.setText("" + userInfo.getGold());
		exchangeText.setText("" + userInfo.getExchangeTicket());
		receivePresentText1.setText("" + userInfo.getFlower());
		receivePresentText2.setText("" + userInfo.getEgg());
		receivePresentText3.setText("" + userInfo.getCar());
		receivePresentText4.setText("" + userInfo.getHouse());
		receivePresentText5.setText("" + userInfo.getShip());
		switchCardText.setText("" + userInfo.getDjHuanpai());
		mul4CardText.setText("" + userInfo.getDjX4());
		mul8CardText.setText("" + userInfo.getDjX8());
		forbidCardText.setText("" + userInfo.getDjJinbi());
		float win = userInfo.getWin();
		float lose = userInfo.getLose();
		// For example, 3 wins and 1 loss give 3/4 = 0.75. With no games played the rate stays 0,
		// which avoids dividing by zero.
		if ((win + lose) != 0)
		{
			winRate = win / (win + lose);
		}
		String rateStr = NumberFormat.getPercentInstance().format(winRate);
		winRateText.setText("  胜：" + (int) win + "  负：" + (int) lose);
		int age = 0;
		String birthdayStr = userInfo.getBirthday();
		try
		{
			// Date.getYear counts years since 1900 on both sides, so only calendar years are
			// subtracted and the month and day are ignored. An unparsable birthday leaves the age
			// at 0.
			int birthdayYear = DateUtils.parseDate(birthdayStr).getYear();
			int nowYear = new Date().getYear();
			age = nowYear - birthdayYear;

		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
		ageText.setText("年龄：" + age);

		// The default fan image is scaled to 71x71, the same size as loaded fan avatars, and the
		// source is recycled.
		Bitmap d = BitmapFactory.decodeResource(getResources(),
				R.drawable.user_fan_defualt);
		Bitmap s = Bitmap.createScaledBitmap(d, 71, 71, true);
		CommonTool.recycleBitmap(d);
		defaultFanBitmap = s;
		buildFanList();
		downloadFanAvatars();
		loadFanAvatars();
	}

	public final void handleUploadResponse(GenericMessage msg)
	{
		try
		{
			// Success sends message 4; any other succ sends message 5.
			int succ = msg.getJson().getInt("succ");
			if (succ == 0)
			{
				handler.sendEmptyMessage(4);
			}
			else
			{
				handler.sendEmptyMessage(5);
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	public final UserInfoResponse getUserInfo()
	{
		return userInfo;
	}


	/**
	 * Request code 0 makes onActivityResult pass the chosen image on to cropImage.
	 */
	public final void pickImageFromGallery()
	{
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		// 请求码0：从相册选取
		InformationActivity.this.startActivityForResult(intent, 0);
	}

	public final void takePhoto()
	{
		rawPhotoPath = CommonTool.getFriendUserHeadDir()
				+ "/" + userId + "raw.jpg";
		rawPhotoFile = new File(rawPhotoPath);
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		// When no storage is mounted, the camera is not launched and the user gets no feedback.
		if (CommonTool.isSdCardMounted())
		{
			intent.putExtra("output", Uri.fromFile(rawPhotoFile));
			// 请求码1：拍照
			instance.startActivityForResult(intent, 1);
		}

	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Canceled or failed results are ignored at every step of the gallery, camera and crop
		// flow.
		if (resultCode == RESULT_OK)
		{
			switch (requestCode)
			{
			case 0:
				// A gallery result arrives as a content URI. A camera result is read from the file
				// the camera was told to write (case 1).
				cropImage(data.getData());
				break;

			case 1:
				if (CommonTool.isSdCardMounted())
					cropImage(Uri.fromFile(rawPhotoFile));
				else
					Toast.makeText(this, "未找到存储卡，无法存储照片！",
							Toast.LENGTH_LONG).show();
				break;

			case 2:

				if (data == null)
					return;
				avatarPath = CommonTool.getFriendUserHeadDir()
						+ "/" + userId + ".jpg";
				avatarFile = new File(avatarPath);
				Bundle extras = data.getExtras();
				if (extras != null)
				{
					TaskCenterRequests.getInstance().requestWithId(10, null);
					Bitmap photo = extras.getParcelable("data");
					// 通知编辑头像对话框
					BitmapDrawable avatarDrawable = new BitmapDrawable(photo);
					avatarDialog.setHeadDrawable(avatarDrawable);
					// 通知主界面
					picImage.setImageDrawable(avatarDrawable);
					// 将剪裁后的图片保存到SD卡
					FileOutputStream fos;
					try
					{
						fos = new FileOutputStream(avatarFile);
						// Writes the image as a quality-50 JPEG to the avatar path. Write errors
						// are only logged.
						photo.compress(Bitmap.CompressFormat.JPEG, 50, fos);
						fos.flush();
						fos.close();
					}
					catch (FileNotFoundException e)
					{
						e.printStackTrace();
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
				}
				new AvatarUploadThread(this, "upPicThread").start();
				break;
			}
		}
	}

	public void onClick(View v)
	{
		// The back button closes the screen, the avatar frame opens the avatar dialog, the three
		// fan slots map to positions 0 to 2, and the gift button opens SendGiftDialog.
		switch (v.getId())
		{
		case R.id.iv_info_back_btn:
			finish();
			break;
		case R.id.iv_info_pic_bg:
			avatarDialog.show();
			break;
		case R.id.iv_fan_first:
			showAddFanDialog(0);
			break;
		case R.id.iv_fan_second:
			showAddFanDialog(1);
			break;
		case R.id.iv_fan_third:
			showAddFanDialog(2);
			break;
		case R.id.iv_give_prisent:
			SendGiftDialog giftDialog = new SendGiftDialog(this);
			giftDialog.show();
			break;	
	
		}
	}

	protected void onCreate(Bundle savedInstanceState)
	{
		// The "user_info" bundle must be present; without it, extras is null and the next line
		// throws.
		Bundle extras = getIntent().getBundleExtra("user_info");
		userId = extras.getInt("user_id");
		isSelf = extras.getBoolean("user_meflag");
		super.setContentView(R.layout.game_profile);
		profileLayout = (RelativeLayout) findViewById(R.id.profile_bg);
		backgroundDrawable = new BitmapDrawable(BitmapFactory
				.decodeStream(getResources().openRawResource(R.drawable.pm_bg)));
		if (profileLayout != null && backgroundDrawable != null)
			profileLayout.setBackgroundDrawable(backgroundDrawable);
		// instance is set before anything that might use it, such as takePhoto.
		instance = this;
		// 初始化VIP等级图标
		loadVipIcons();
		userIdText = (TextView) findViewById(R.id.tv_info_user_id);
		accountText = (TextView) findViewById(R.id.tv_user_accout);
		signText = (TextView) findViewById(R.id.tv_user_sign);
		contactText = (TextView) findViewById(R.id.tv_user_contact);
		locationText = (TextView) findViewById(R.id.tv_user_location);
		winRateText = (TextView) findViewById(R.id.tv_user_winrate);
		nickNameText = (TextView) findViewById(R.id.tv_nick_name);
		genderText = (TextView) findViewById(R.id.tv_user_gender);
		ageText = (TextView) findViewById(R.id.tv_user_age);
		diamondText = (TextView) findViewById(R.id.tv_user_diamond);
		coinText = (TextView) findViewById(R.id.tv_user_coin);
		exchangeText = (TextView) findViewById(R.id.tv_user_exchange);
		receivePresentText1 = (TextView) findViewById(R.id.tv_ReceivePresent_1);
		receivePresentText2 = (TextView) findViewById(R.id.tv_ReceivePresent_2);
		receivePresentText3 = (TextView) findViewById(R.id.tv_ReceivePresent_3);
		receivePresentText4 = (TextView) findViewById(R.id.tv_ReceivePresent_4);
		receivePresentText5 = (TextView) findViewById(R.id.tv_ReceivePresent_5);
		switchCardText = (TextView) findViewById(R.id.tv_switch_card);
		mul4CardText = (TextView) findViewById(R.id.tv_mul4_card);
		mul8CardText = (TextView) findViewById(R.id.tv_mul8_card);
		forbidCardText = (TextView) findViewById(R.id.tv_forbid_card);
		modifyTipsText = (TextView) findViewById(R.id.tv_modify_tips);
		titleImage = (ImageView) findViewById(R.id.iv_info_title);
		picImage = (ImageView) findViewById(R.id.iv_info_pic);
		giftIcon = (ImageView) findViewById(R.id.iv_give_prisent);
		backButton = (ImageView) findViewById(R.id.iv_info_back_btn);
		backButton.setOnClickListener(this);
		picBgButton = (ImageView) findViewById(R.id.iv_info_pic_bg);
		vipIcon = (ImageView) findViewById(R.id.iv_info_vip_icon);
		fanViews[0] = (ImageView) findViewById(R.id.iv_fan_first);
		fanViews[1] = (ImageView) findViewById(R.id.iv_fan_second);
		fanViews[2] = (ImageView) findViewById(R.id.iv_fan_third);

		fanViews[0].setClickable(true);
		fanViews[1].setClickable(true);
		fanViews[2].setClickable(true);

		fanViews[0].setOnClickListener(this);
		fanViews[1].setOnClickListener(this);
		fanViews[2].setOnClickListener(this);
		
		loadingDialog = new LoadingDialog(this);
		loadingDialog.show();
		
		infoFilePath = CommonTool.getUserInfoDir() + userId + ".inf";

		File file = new File(infoFilePath);
		// The own profile always refetches. Another player's profile uses the cache when the file
		// exists.
		if (!file.exists() || isSelf)
		{

			loadingDialog.setOnCancelListener(new ExitOnCancelListenerAlt(this));
			FriendApi.getInstance().getUserInfo(userId, responseCallback);
		}
		else
		{
			JSONObject jObj = CommonTool.readJsonFile(infoFilePath);
			if (jObj != null)
			{
				userInfo.fillFromJson(jObj);
				// Cached data is drawn right away, even if a refetch follows.
				handler.sendEmptyMessage(0);
			}
			// Compares calendar days formatted in local time. A file modified yesterday formats
			// differently from today and triggers a refetch; a cache written the same day is used
			// as is.
			long ft = file.lastModified();
			long ct = System.currentTimeMillis();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			// 缓存不是今天的则重新请求
			if (!sdf.format(ct).equals(sdf.format(ft)))
			{

				loadingDialog
						.setOnCancelListener(new ExitOnCancelListener(this));
				FriendApi.getInstance().getUserInfo(userId, responseCallback);
			}
		}
		super.onCreate(savedInstanceState);
	}

	protected void onDestroy()
	{
		// Resets the callbacks and results held by the shared API singletons before the bitmaps
		// are released.
		FriendApi.getInstance().clearBuyPropsCallback();
		FriendApi.getInstance().clearBuyPropsResult();
		ProfileApi.getInstance().clearModifyProfile();
		TaskCenterRequests.getInstance().clearAuthListeners();
		recycleVipIcons();
		if (profileLayout != null)
		{
			// The background is detached before its bitmap is recycled, so the layout never draws
			// a recycled bitmap.
			profileLayout.setBackgroundResource(0);
		}
		if (backgroundDrawable != null)
		{
			backgroundDrawable.setCallback(null);
			backgroundDrawable.getBitmap().recycle();
			backgroundDrawable = null;
		}
		CommonTool.recycleBitmap(defaultFanBitmap);
		for (int i = 0; i < fanEntries.size(); i++)
		{
			// Each fan image is recycled and its reference cleared.
			CommonTool.recycleBitmap(((ImageEntry) fanEntries.get(i)).image);
			((ImageEntry) fanEntries.get(i)).image = null;
		}
		super.onDestroy();
	}

	protected void onPause()
	{
		super.onPause();
	}

	protected void onResume()
	{
		super.onResume();
	}

}
