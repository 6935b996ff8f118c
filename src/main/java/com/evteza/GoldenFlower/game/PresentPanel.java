/*
 * Modal present picker drawn over the table. show2 records the target and the type and opens it.
 * While it is open, any press is consumed: a press inside the bounds picks one of five equal
 * cells, checks the player's remaining coins against that cell's limit, and either sends a gift or
 * shows a toast. Every press then closes the panel.
 */
package com.evteza.GoldenFlower.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.widget.Toast;

import com.evteza.GoldenFlower.GameApplication;
import com.evteza.GoldenFlower.game.message.GameNetController;
import com.zjh.cmge.R;

public final class PresentPanel {
	private Bitmap background = null; //背景图像
	
	private Rect bounds = null;  //区域
	
	private boolean visible = false;   //可见
	
	private int cellWidth;    //单个文本宽度
	
	private String text;
	
	/**
	 * Minimum remaining coins needed for each of the five cells, indexed by cellIndex.
	 */
	private static final int[] coinLimits = {3000, 3000, 60000, 200000, 400000};  //送礼需要的限制	
	private GameActivity activity;
	private byte presentType;
	private int targetIndex;
	
	public PresentPanel(GameActivity activity_){
		// With a null or finished activity nothing is set up, and bounds and background stay null.
		if (activity_ != null && !activity_.isFinished){
			this.activity = activity_;
			
			this.bounds = new Rect();
			this.bounds.set(120, 143, 680, 337);
			
			// This replaces the previous set, so bounds end up in screen pixels. Touch coordinates
			// passed to onTouch are compared against these pixels.
			this.bounds.set(ScreenScaler.toPixelX(120), ScreenScaler.toPixelY(143), ScreenScaler.toPixelX(680), ScreenScaler.toPixelY(337));
			// Example: with an unscaled width of 560, each cell is 112 pixels wide.
			cellWidth = this.bounds.width() / 5;
			
			this.background = activity_.loadBitmap(R.drawable.game_u_present_bg);
		}
	}
	
	public void hide(){
		if (this.visible){
			this.visible = false;	
			this.text = null;
		}
	}
	

	
	/**
	 * Calls are ignored while the panel is shown, so the first target and type stick until hide.
	 * Type 1 selects the second tip string; any other value selects the first.
	 */
	public void show2(int targetIndex, byte type){  //为好友或送礼
		if (!this.visible){
			this.presentType = type;
			this.targetIndex = targetIndex;
			if (this.presentType == 1){
				this.text = this.activity.getResources().getString(R.string.game_user_present_tip2);
			}else{
				this.text = this.activity.getResources().getString(R.string.game_user_present_tip1);
			}
			
			this.visible = true;
		}		
	}
	
	public void draw(Canvas canvas, Paint paint){
		if (!this.visible)
			return;
		
		// Half-transparent black dims everything drawn earlier.
		canvas.drawColor(0x7f000000);
		
		activity.getSettings().drawBitmap(background, 120, 143, canvas, paint);
		paint.setTypeface(Typeface.MONOSPACE);
		paint.setTextSize(ScreenScaler.scaleByWidth(21));
		paint.setColor(0xffe2c9ff);
		
		activity.getSettings().drawText(this.text, 180, 180, canvas, paint);
	}
	
	/**
	 * While visible, any press returns true and hides the panel, even outside the bounds. Presses
	 * with action false, or presses while hidden, return false.
	 */
	public boolean onTouch(int x, int y, boolean action){
		boolean processed = false;
		
		if (this.visible && action){ //面板可见
			if (this.bounds.contains(x, y)){
				// Example: with a cell width of 112, a press 230 pixels from the left lands in
				// cell 2.
				int cellIndex = (x - this.bounds.left) / cellWidth; //计算位置索引
				
				// Integer division of the width can leave a few extra pixels at the right edge,
				// which would yield index 5. This guard drops such a press.
				if (cellIndex < 5){
					// In a match where seat 0 is no longer playing, the room score is subtracted.
					// Outside a match, the room player count is subtracted instead.
					int coinCount = GameApplication.getInstance().getUserState();
					
					if (this.activity.isMatch()){  //如果是比赛
						SeatManager table= this.activity.getGameController().getSeatManager();
						PlayerSeat mainSeat = table.getSeat(0);
						if (!mainSeat.isPlaying())  // 如果用户自己已经被淘汰，减去报名费用的钱
							coinCount -= this.activity.getRoom().getScore();
					}else{
						coinCount -= this.activity.getRoom().getPlayerCount(); //减去房间费用
					}					
					
					
					// The comparison is strict. Example: cell 2 needs more than 60000 left, and
					// the gift is sent with amount cellIndex + 1 = 3.
					if (coinCount > coinLimits[cellIndex]){
						int userId = GameNetController.getLoginResult().getUserId();
						GameDesk gameController = activity.getGameController();
						gameController.getSessionManager().sendGift(this.presentType, userId, this.targetIndex, cellIndex + 1);
					}else{
						Toast.makeText(this.activity, "您的金币将不能继续游戏了，请赢取更多金币后再赠送吧^_^", Toast.LENGTH_LONG).show();
					 } 
				}
			}
			
			processed = true;  //表示处理了
			this.hide();
		}
		
		return processed;
	}
}
