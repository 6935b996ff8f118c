/*
 * Shows a player's profile over the table. selectSeat asks FriendApi for the seat's user info.
 * UserInfoResponseListener copies the reply into the package-private fields and calls load, which
 * fetches bitmaps and makes the panel visible; draw and onTouch do nothing before that. The close,
 * gift and add-friend actions end by calling unload, which hides the panel and recycles the
 * per-player bitmaps. One's own panel offers the three fan slots; another player's panel offers
 * gift, add-friend and report.
 */
package com.evteza.GoldenFlower.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.evteza.c.api.FriendApi;
import com.evteza.GoldenFlower.game.message.GameNetController;
import com.evteza.listener.ResponseCallback;
import com.evteza.message.response.UserInfoResponse;
import com.zjh.cmge.R;

import java.util.ArrayList;

public final class UserInfoPanel {
	private Bitmap bgBitmap = null;  //含背景的图像
	private Bitmap avatarBitmap = null; //用户头像
	private Bitmap levelBitmap = null;
	private Bitmap reportBitmap = null;

	private ImageButton2 closeButton = null;
	private ImageButton2 giftButton = null;
	private ImageButton2 addFriendButton = null;

	private Bitmap[] userPhotos; //显示用户性别、头像相关的图像
	private Bitmap[] sexPhotos; //显示用户性别、头像相关的图像
	private TouchButton[] presentAreas; //礼物位置上的点击区域
	private TouchButton reportArea;

	int level; //用户级别

	String nickname;
	String winLoseStats; //胜负统计
	String chipText; //银币数
	String playCountText; //游戏次数
	String signature; //个人签名
	String occupation;
	String hometown;
	String[] statValues = new String[5]; //完整属性值
	private boolean panelVisible = false; //面板状态

	boolean isSelf = false;   //true表示查询自己， false表示其他玩家
	int targetUid; //目标玩家的id
	UserInfoResponse userInfo = new UserInfoResponse();
	private Bitmap[] presentPhotos;
	/**
	 * Fan counts from the reply. load reads all three entries, so this must be set before load
	 * runs.
	 */
	int[] presentCounts;
	String[] friendNames; //名字

	private int selectedSeat; //被选中的座位号
	int pendingIndex;
	/**
	 * Holds boxed uids that have been reported during this panel's lifetime. contains(targetUid)
	 * boxes the int, so the equality check works.
	 */
	ArrayList friendUids = new ArrayList();//已举报玩家的id列表
	/**
	 * When true, the report bitmap and report area are hidden for the current player.
	 */
	boolean alreadyFriend = false;

	GameActivity activity;
	ResponseCallback responseListener = new UserInfoResponseListener(this);  //本地监听器

	private Bitmap defaultPhoto;

	int genderIndex;
	
	public UserInfoPanel(GameActivity activity){
		// If the constructor returns here, activity stays null and load refuses to run.
		if (activity == null || activity.isFinished)
			return; //不能加载资源
		
		this.activity = activity;  //保存activity对象
		this.bgBitmap = activity.loadBitmap(R.drawable.game_u_info_bg);  //加载背景图

		userPhotos = new Bitmap[2];
		userPhotos[0] = activity.loadBitmap(R.drawable.user_photo_boy);   
		userPhotos[1] = activity.loadBitmap(R.drawable.user_photo_girl);

		sexPhotos = new Bitmap[2];
		sexPhotos[0] = activity.loadBitmap(R.drawable.user_male);   
		sexPhotos[1] = activity.loadBitmap(R.drawable.user_female);
		
		presentPhotos = new Bitmap[3];

	
		this.defaultPhoto = activity.loadBitmap(R.drawable.user_fan_defualt);

		this.closeButton = new ImageButton2(activity, R.drawable.shop_box_cl, 0, 0, 690, 15, new CloseAction(this));
		this.giftButton =  new ImageButton2(activity, R.drawable.game_u_present_bt_0, R.drawable.game_u_present_bt_1,0, 274,380, new GiftAction(this));		
		this.addFriendButton =  new ImageButton2(activity, R.drawable.game_u_addfrd_0, R.drawable.game_u_addfrd_1,0, 450,380, new AddFriendAction(this));
		
		reportArea = new TouchButton(200,190,260,260, new ReportAction(this));

		presentAreas = new TouchButton[3];
		presentAreas[0] = new TouchButton(310,200, 450,350, new SelectFirstAction(this));
		presentAreas[1] = new TouchButton(455,200, 570,350, new SelectSecondAction(this));
		presentAreas[2] = new TouchButton(575,200, 700,350, new SelectThirdAction(this));

	}

	static String truncateText(String text, int maxLength){
		if (null == text)
			return text;
		
		// Example: "abcdefgh" with 6 becomes "abcdef..". A text of exactly maxLength is returned
		// unchanged.
		return (text.length() > maxLength) ? text.substring(0, maxLength) + ".." : text;
	}
	
	public void selectSeat(int index) {
		// Indices of 5 or more are ignored.
		if (index < 5){
			FriendApi.getInstance().clearBuyPropsResult();
			
			// The progress dialog stays up until the listener receives GetUserInfoRsp, CommonRsp
			// or AuthFailRsp.
			activity.showProgressDialog();
			int uid = GameNetController.getPlayer(index).getUserId();
			// The seat is saved so that load can later decode that seat's avatar.
			this.selectedSeat = index;  //保存选中的座位号
			FriendApi.getInstance().getUserInfo(uid, this.responseListener);
		}

	}
	
	/**
	 * Indices of 3 or more are ignored.
	 */
	public void setPresentPhoto(int index, Bitmap photo){
		if (index < 3)
			presentPhotos[index] = photo;
	}


	public void draw(Canvas canvas, Paint paint) {
		if (!this.panelVisible)
			return;

		canvas.drawColor(0x7f000000);
		paint.setAlpha(255);

		activity.getSettings().drawBitmap(bgBitmap, 67, 30, canvas, paint);
		activity.getSettings().drawBitmap( sexPhotos[this.genderIndex], 88, 46, canvas, paint);
		
		// Without a decoded avatar, the gender's default photo is drawn instead.
		if (avatarBitmap != null)
			activity.getSettings().drawBitmap(avatarBitmap, 96, 84, canvas, paint);
		else
			activity.getSettings().drawBitmap(userPhotos[this.genderIndex], 96, 84, canvas, paint);
		
		if (this.levelBitmap != null)
			activity.getSettings().drawBitmap(this.levelBitmap, 94, 256, canvas, paint);

		// Fan photos go at x = 354, 476 and 598. Null slots are passed on as they are.
		for(int i = 0; i < 3; ++i){
			activity.getSettings().drawBitmap(presentPhotos[i], 354 + i * 122, 237, canvas, paint);
		}

		paint.setTypeface(Typeface.MONOSPACE);
		paint.setTextSize(ScreenScaler.scaleByWidth(18));
		paint.setColor(0xff230d45);
		activity.getSettings().drawText(this.winLoseStats, 132, 72, canvas, paint);
		activity.getSettings().drawText(this.nickname, 125, 272, canvas, paint);
		activity.getSettings().drawText(this.chipText, 125, 300, canvas, paint);
		activity.getSettings().drawText(this.playCountText, 125, 328, canvas, paint);
		activity.getSettings().drawText(this.signature, 340, 110, canvas, paint);
		activity.getSettings().drawText(this.occupation, 340, 148, canvas, paint);
		activity.getSettings().drawText(this.hometown, 340, 188, canvas, paint);
		// The five stat values go at x = 245 through 677, in steps of 108.
		for(int i = 0; i < 5; ++i){
			activity.getSettings().drawText(this.statValues[i], 245 + i * 108, 364, canvas, paint);
		}

		if (!this.isSelf ){
			if (!this.alreadyFriend){
				activity.getSettings().drawBitmap(this.reportBitmap, 237, 226, canvas, paint);		
			}

			this.giftButton.draw(canvas, paint);
			this.addFriendButton.draw(canvas, paint);
		}

		this.closeButton.draw(canvas, paint);
	}


	public boolean isVisible(){
		return this.panelVisible;
	}
	

	/**
	 * While visible, every touch is consumed, so nothing under the panel reacts. Controls are
	 * checked in order, and the first one that handles the touch stops the search.
	 */
	public boolean onTouch(final int x, final int y, final boolean action) {
		if (!this.panelVisible)
			return false;  //不做处理

		// One's own panel responds only to the fan slots and the close button.
		if (this.isSelf ){  //如果是查自己
			for (int index = 0; index < 3; ++index) {
				if (presentAreas[index].onTouch(x, y, action))
					return true;
			}			
		}else{
			 if (this.giftButton.handleTouch(x, y, action))
				return true;

			 if (this.addFriendButton.handleTouch(x, y, action))
					return true;

			 // After a report, the report area no longer takes touches.
			 if (!this.alreadyFriend && this.reportArea.onTouch(x, y, action))
			 	return true;			 
		}

		 if (this.closeButton.handleTouch(x, y, action))
			return true;
		 
		return true;    //表示按键被处理了，屏蔽到面板之外
	}


	//加载用户属性的配图
	public void load(){
		// load cannot run when the constructor bailed out or the activity has finished.
		if (this.activity == null || this.activity.isFinished)
			return; //不能加载资源

		// A repeated reply while the panel is shown does not reload its bitmaps.
		if (this.panelVisible)
			return; //已经显示了

		GameDesk gameController = activity.getGameController();
		
		//加载用户的头像图像
		this.avatarBitmap = gameController.getBettingPanel().decodeScaled(selectedSeat, 165 * ScreenScaler.widthScale, 165 * ScreenScaler.heightScale);
		
		// The level is clamped to 4, so 7 becomes 4. A level of 0 or less loads no level bitmap.
		if (this.level > 0){
			if (this.level > 4)
				this.level = 4;
			
			this.levelBitmap = activity.loadBitmap(2130837843 + this.level - 1);
		}

		this.reportBitmap = activity.loadBitmap(R.drawable.game_u_report);
		
		// Slots with a fan count show the shared default photo until loadFansHeads supplies real
		// ones. Empty slots are null.
		for (int i = 0; i < 3; ++i){
			if (this.presentCounts[i] != 0){
				setPresentPhoto(i, this.defaultPhoto);
			}else {
				setPresentPhoto(i, null);
			}
		}
		
		// The panel becomes visible before the fan heads are requested.
		this.panelVisible = true;

		//最后，加载粉丝的配图
		gameController.getBettingPanel().loadFansHeads(this.presentCounts);
	}

	public void unload(){
		if (!this.panelVisible)
			return;

		this.panelVisible = false;
		
		// The avatar is recycled because each load decodes a new one.
		GameActivity.recycleBitmap(avatarBitmap);
		
		this.avatarBitmap = null;
		this.levelBitmap = null;

		this.nickname = null;
		this.winLoseStats = null;
		this.chipText = null;
		this.signature = null;
		this.hometown = null;

		for (int i = 0; i < 3; ++i){
			// defaultPhoto is shared across every load and must survive, so only the other photos
			// are recycled.
			if (this.presentPhotos[i] != this.defaultPhoto)
				GameActivity.recycleBitmap(presentPhotos[i]);

			this.presentPhotos[i] = null;
		}

		for (int i = 0; i < 5; ++i){
			this.statValues[i] = null;
		}

	}
}
