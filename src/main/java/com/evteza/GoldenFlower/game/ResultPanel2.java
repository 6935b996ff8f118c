/*
 * Builds and draws the end-of-round settlement panel. setResult reads a GameOverMessage and marks
 * the local seat and the seats it compared cards with. It fills row 0 from a seat with a positive
 * score and later rows from seats with negative scores. Per room level it also bumps task counters
 * and may send task-center requests, whose replies ResultRspListener handles through
 * pendingAction. prepareDraw then resolves all bitmaps once, guarded by shown, and draw paints
 * them. reset clears shown so the next result is prepared again, so the calls run in the order
 * setResult, prepareDraw, draw.
 */
package com.evteza.GoldenFlower.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.evteza.GoldenFlower.GameApplication;
import com.evteza.GoldenFlower.game.message.GameNetController;
import com.evteza.GoldenFlower.game.message.GameOverMessage;
import com.evteza.GoldenFlower.util.TagLog;
import com.evteza.listener.ResponseCallback;
import com.evteza.service.task.BigWinBroadcaster;
import com.evteza.c.api.TaskCenterRequests;
import com.zjh.cmge.R;

public final class ResultPanel2 {
	private GameActivity activity;
	/**
	 * Set just before each task-center request: 1 and 2 for the level-0 and level-1 counters, 3
	 * for the match request. ResultRspListener reads it when the reply arrives to choose which
	 * flag to mark.
	 */
	int pendingAction;
	/**
	 * Holds the nickname of the first server seat, 0 to 4, whose turnTimer is positive. A null
	 * value hides the bottom banner in draw.
	 */
	private String topName;
	private String topScore;
	
	private boolean hasResult;  // 本人是否参与了本局
	private Bitmap resultBitmap;
	
	/**
	 * Scratch rectangles reused for every row in draw. nameRect is the avatar destination,
	 * iconRect the fixed card source, and cellRect each card's destination.
	 */
	Rect nameRect;
	Rect iconRect;
	Rect cellRect;
	
	private int winnerViewId; // 胜者的本地座位号
	/**
	 * Starts at 1 because row 0 is reserved for the winner, so it ranges from 1 to 5.
	 */
	private int loserCount; // 结算行数，包含胜者
	private String [] names = new String[5]; 
	private String [] resultLabels = new String[5];
	private String [] scores = new String[5];
	private String [] chips = new String[5];
	/**
	 * Three card bytes per row, passed to getCardBitmap in prepareDraw.
	 */
	public byte [][] cardValues = new byte[5][3];
	private Bitmap [][] cardBitmaps = new Bitmap[5][3];
	/**
	 * Per row, true when that player's local seat was marked in seatOccupied. prepareDraw shows
	 * face-up cards only for these rows.
	 */
	private boolean [] isWinnerFlags = new boolean[5];
	/**
	 * Indexed by local seat. It is true for seat 0 when the local player took part, and for each
	 * local seat the local player compared cards with.
	 */
	public boolean [] seatOccupied = new boolean[5];
	/**
	 * Local seat of each row's player, used in draw to fetch that seat's avatar.
	 */
	private int [] viewIds = new int [5];
	
	/**
	 * Width and height of one sample character at size 24. A string's width is estimated as its
	 * length times textWidthUnit.
	 */
	private int textWidthUnit;
	private int textHeightUnit;

	private Bitmap loseBgBitmap;
	private Bitmap winBgBitmap;
	private boolean shown;
	
	private Bitmap avatarBitmap; // 牌背面的图片
	
	private ResponseCallback listener;
	
	public ResultPanel2(GameActivity mainActivity) {
		nameRect = new Rect();
		iconRect = new Rect();
		cellRect = new Rect();
		
		listener = new ResultRspListener(this); 
		
		this.activity = mainActivity;
		winBgBitmap = this.activity.loadBitmap(R.drawable.game_clearbg);
		loseBgBitmap = this.activity.loadBitmap(R.drawable.game_clearbg2);
		// The card source rectangle is 55 by 44 design units, converted to pixels.
		iconRect.set(0, 0, ScreenScaler.toPixelX(55), ScreenScaler.toPixelY(44));
		this.activity.getGameController().roundData.measure(24, "\u5c0f");
		this.textWidthUnit = this.activity.getGameController()
		.roundData.getWidth();
		this.textHeightUnit = this.activity.getGameController()
		.roundData.getHeight();
		
		this.pendingAction = 0;
	}
	 
	/**
	 * Scans server seats in order and keeps the first with a positive turnTimer. If none
	 * qualifies, topName stays null and draw skips the banner.
	 */
	private void updateTopLabel() {
		this.topName = null;
		for(int serverSeat = 0; serverSeat < 5; serverSeat++){
			int score = activity.getGameController()
			.getSeatManager().getSeat(serverSeat).turnTimer;
			if(score > 0){
				this.topName = GameNetController.getPlayer(serverSeat)
				.getNickname();
				this.topScore = String.valueOf(score);
				break;
			}
		}
	}

	/**
	 * Runs once per result: after shown is set, further calls do nothing until reset.
	 */
	public final void prepareDraw() {
		if (!this.shown) {
			if (this.hasResult) {
				// View id 0 is the local seat, so the win image appears only when the local player
				// holds row 0.
				if (this.winnerViewId == 0) {
					this.resultBitmap = this.activity.loadBitmap(R.drawable.game_clearwin);
				} else {
					this.resultBitmap = this.activity.loadBitmap(R.drawable.game_clearlose);
				}
			}
			
			this.avatarBitmap = activity
			.getGameController()
			.getSeatManager().getBitmaps()
			.pokerAlt;
			
			// Only rows 0 to loserCount-1 are filled. Rows beyond keep older bitmaps, but draw
			// never reaches them.
			for(int j = 0; j < this.loserCount; j++){
				if (this.hasResult) {
					if (this.isWinnerFlags[j]  ) {
						// 结算时，自己和比过牌的玩家显示牌的正面
						for(int i = 0; i < 3 ; i++){
							this.cardBitmaps[j][i] = activity.getCardBitmap(cardValues[j][i]);
						}
					} else {
						// 其余玩家显示牌的背面
						for (int i = 0; i < 3; i++) {
							this.cardBitmaps[j][i] = this.avatarBitmap;
						}
					}
				} else {
					// 未参与本局时，一律显示牌的背面
					for(int i = 0; i < 3 ; i++){
						this.cardBitmaps[j][i] = this.avatarBitmap;
					}
				}
			}
			
			if (this.topName != null) {
				this.loseBgBitmap = this.activity.loadBitmap(R.drawable.game_clearbg2);
			}
			
			// Set last, so draw paints nothing until every bitmap above has been resolved.
			this.shown = true;
		}
	}
	
	public final void draw(Canvas canvas, Paint paint) {
		if (this.shown) {
			this.activity.getSettings().drawBitmap(this.winBgBitmap, 70.0F, 23.0F, canvas, paint);
			
			if (this.hasResult) {
				this.activity.getSettings().drawBitmap(this.resultBitmap, 156.0F, 48.0F, canvas, paint);
			}
			
			paint.setTextSize(ScreenScaler.scaleByWidth(24));

			for (int j = 0; j < this.loserCount; j++) {
				// Rows are 50 units tall starting at 161: row 0 is at 161, row 1 at 211, row 4 at
				// 361.
				int baseY = 161 + j * 50;
				// Puts the baseline (50 - textHeightUnit) / 2 above the row bottom. With
				// textHeightUnit 24, row 0 gives 161 + 50 - 13 = 198.
				int textY = baseY +50 - (50 -this.textHeightUnit) /2;
				
				this.nameRect.set(100, baseY +1, 148, baseY +48);
				this.activity.getSettings().drawBitmapRect(
						this.activity.getGameController().getSeatManager().getSeat(this.viewIds[j]).getAvatarPanel().getAvatar(),
						this.activity.getGameController().getSeatManager().getSeat(this.viewIds[j]).getAvatarPanel().bounds,
						this.nameRect, canvas, paint);
				paint.setColor(-923649);
				
				this.activity.getSettings().drawText(this.names[j], 155.0F, textY,
						canvas, paint);
				
				// Only row 0 switches colour for its label and score. Every other row is reset to
				// -923649 at the top of the loop.
				if (j == 0) {
					paint.setColor(-10496);
				}
				this.activity.getSettings().drawText(this.resultLabels[j], 360.0F,
						textY, canvas, paint);
				// Centres the score in a 158-wide column starting at 430. For "-500" with
				// textWidthUnit 12 this gives (158 - 48) / 2 + 430 = 485.
				this.activity.getSettings().drawText(this.scores[j],
						(158 - this.scores[j].length()
							* this.textWidthUnit)/2 + 430, textY,
						canvas, paint);
				// Cards overlap: each is 55 wide but placed 22 apart, so they start at 596, 618
				// and 640.
				for (int i = 0; i < 3; i++) {
					int startX = 596 + i * 22;
					this.cellRect.set(startX, baseY +3,
							startX + 55,  baseY+44);
					this.activity.getSettings().drawBitmapRect(
							this.cardBitmaps[j][i], this.iconRect,
							this.cellRect, canvas, paint);
				}
			}

			if (this.topName != null) {
				this.activity.getSettings().drawBitmap(this.loseBgBitmap, 10.0F,
						390.0F, canvas, paint);
				paint.setColor(-1572864);
				paint.setTextSize(ScreenScaler.scaleByWidth(30));
				this.activity.getGameController().roundData
						.measure(30, this.topName);
				// Centres the name in a 240-wide span from x 150, measured again at the banner's
				// size of 30.
				this.activity.getSettings().drawText(this.topName,
						150 + (240 - this.activity.getGameController()
								.roundData.getWidth()) / 2, 455.0F, canvas,
						paint);
				this.activity.getSettings().drawText(this.topScore, 570.0F,
						455.0F, canvas, paint);
			}
		}
	}

	/**
	 * Must run before prepareDraw, which reads the flags, cards and row count set here.
	 */
	public final void setResult(GameOverMessage gameOver) {
		for(int i = 0; i < 5; i++){
			seatOccupied[i] = false;
		}
		// When local seat 0 is not in the game, no compare seats are marked and no counters move,
		// but the rows are still built.
		if(!activity.getGameController().getSeatManager().getSeat(0).isInGame()){
			this.hasResult = false; 
		} else {
			this.hasResult = true;
			this.seatOccupied[0] = true;
			
			int MySeatId = GameNetController.getMySeat();
			TagLog.logInfo("gamePlay", "-- \u6211\u7684\u6905\u5b50ID \u662f " + MySeatId);
			// Each compare pair holds two server seats. The local seat's partner is mapped to a
			// local seat and marked. A pair that does not include the local seat leaves viewId at
			// 0, which only marks self again.
			for(int i = 0; i < gameOver.getCompareCount(); i ++){
				int viewId = 0;
				if (MySeatId == gameOver.getComparePairs()[i][0]) {
					viewId = GameNetController.toLocalSeat(gameOver.getComparePairs()[i][1]);
				} else if (MySeatId == gameOver.getComparePairs()[i][1]) {
					viewId = GameNetController.toLocalSeat(gameOver.getComparePairs()[i][0]);
				}
				TagLog.logInfo("gamePlay", "-- \u6211\u548c\u73a9\u5bb6  ["+ viewId +"]\u6bd4\u724c\u8fc7");
				this.seatOccupied[viewId] = true;
			}
			
			// For room level 0 or 1, each round the local player takes part in bumps that level's
			// counter until its done flag is set. From the tenth round on, every round sends
			// request 12 or 13 until the reply marks it done.
			int curHandMode = this.activity.getRoom().getLevel();
			if(curHandMode == 0 && !GameApplication.getInstance().isNewHandDone()){
				int newHandCount = GameApplication.getInstance().getNewHandCount();
				newHandCount += 1;
				GameApplication.getInstance().setNewHandCount(newHandCount);
				if(newHandCount >= 10){
					this.pendingAction = 1;
					TaskCenterRequests.getInstance().requestWithId(
							12, listener);
				}
			} else if (curHandMode == 1 && !GameApplication.getInstance().isMiddleHandDone()){
				int middleHandCount = GameApplication.getInstance().getMiddleHandCount();
				middleHandCount += 1;
				GameApplication.getInstance().setMiddleHandCount(middleHandCount);
				if(middleHandCount >= 10){
					this.pendingAction = 2;
					TaskCenterRequests.getInstance().requestWithId(
							13, listener);
				}
			}
		}
		
		// Losers fill rows 1 and up in server-seat order, capped at 5 rows. A score of 0 gets no
		// row. A second positive score would overwrite row 0.
		loserCount = 1;
		// 找出胜者和输家
		int winScore = 0;
		for(int i = 0; i < 5; i++){
			int viewId = GameNetController.toLocalSeat(i);
			int score = gameOver.getScore(i);
			if(score > 0){
				this.winnerViewId = viewId;
				this.names[0] = gameOver.getName(i); // 玩家名称
				this.resultLabels[0] = "\u80dc";
				this.scores[0] = String.valueOf(score); 
				this.chips[0] = String.valueOf(gameOver.getChips(i)); // 筹码
				this.cardValues[0] = gameOver.getCards()[i];
				// Depends on seatOccupied being filled above, so face-up cards follow the compare
				// pairs.
				this.isWinnerFlags[0] = this.seatOccupied[viewId];
				this.viewIds[0] = viewId;
				TagLog.logInfo("gamePlay", "\u80dc\u5229\u8005 \u6635\u79f0 is "+ names[0]+ ", viewID \u662f "+ viewId);
				winScore = score;
			} else if (score < 0 && loserCount < 5) {
				this.names[loserCount] = gameOver.getName(i); // 玩家名称
				TagLog.logInfo("gamePlay", "\u5931\u8d25\u8005 name is "+ names[loserCount]+ ", viewID \u662f "+ viewId);
				this.resultLabels[loserCount] = "\u8d1f";
				this.scores[loserCount] = String.valueOf(gameOver.getScore(i)); 
				this.chips[loserCount] = String.valueOf(gameOver.getChips(i)); // 筹码
				this.cardValues[loserCount] = gameOver.getCards()[i];
				this.isWinnerFlags[loserCount] = this.seatOccupied[viewId];
				this.viewIds[loserCount] = viewId;
				loserCount += 1;
			}
		}
		
		// In a match, request 14 is sent once the end panel is settled and the challenge is not
		// yet done. Otherwise a local win above 2000000 is broadcast; winScore stays 0 when no
		// score is positive, so nothing is broadcast then.
		if(this.activity.isMatch()){
			// 试玩模式 - 更新挑战任务完成情况
			if(this.activity.getGameController().getGameEndPanel().isSettled() && !GameApplication.getInstance().isChallengeDone()){
				this.pendingAction = 3;
				TaskCenterRequests.getInstance().requestWithId(
						14, listener);
			}
		} else {
			// 本人大额赢分时广播
			if (this.winnerViewId == 0 &&  winScore > 2000000) {
				BigWinBroadcaster.getInstance().broadcast(winScore,
					this.activity.getRoom().getRoomId());
			}
			updateTopLabel();
		}
		
	}

	/**
	 * Only clears shown. The next prepareDraw rebuilds the bitmaps from the fields that setResult
	 * fills.
	 */
	public final void reset() {
		if (this.shown) {
			this.shown = false;
		}
	}
}
