/*
 * Plays a per-seat highlight. A light bitmap scales up around the centre of a 226x206 box, then
 * holds still while three overlapping cards are drawn over it. Each frame, the caller runs advance
 * and then draw. After the hold ends, the animation hides itself and calls setState(4) on the
 * ResultPanel given to start. All positions are in base layout units and are converted through
 * ScreenScaler or the settings draw helpers.
 */
package com.evteza.GoldenFlower.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.zjh.cmge.R;

public final class LightAnimation {
	/**
	 * Top-left corner of the light box for each of the five seats, indexed by seatIndex.
	 */
	public static final int[] xPositions = {287, 70, 90, 454, 474};
	public static final int[] yPositions = {240, 200, 50, 50, 200};	
	
	private static final int BOX_WIDTH = 226;
	private static final int BOX_HEIGHT = 206;

	private static final int CARD_WIDTH = 61;
	private static final int CARD_HEIGHT = 83;
	
	
	private final static int LIGHT_SHRINK = 1;
	private final static int LIGHT_STAY = 2;
	
	private int state;  
	private int frame;
	private ResultPanel source;
	
	private boolean visible;
	
	private Bitmap lightBitmap = null;
	private Bitmap[] cardBitmaps = new Bitmap[3];
	
	private GameActivity activity;
	
	private int baseX;
	private int baseY;

	private int slotX; //牌显示时，x坐标的基准线
	private int slotY;
	
	private Matrix matrix;
	
	public LightAnimation(GameActivity activity_){
		this.activity = activity_;
		this.matrix = new Matrix();
		this.lightBitmap =  activity_.loadBitmap(R.drawable.game_light);
	}


	//根据值进行缩放
	private void updateMatrix(){
		matrix.reset();

		// Scale grows linearly from 0.5 at frame 0 to 1.0 at frame 10. The translation keeps the
		// bitmap centred in the box. Example, seat 0 at frame 0: 287 + 113 * 0.5 = 343.5, which
		// truncates to 343.
		float scaleCoef = 0.5f + (float)this.frame / 10.0f / 2;
		matrix.setScale(scaleCoef, scaleCoef);

		int translateX =  (int)(this.baseX + BOX_WIDTH / 2 * (1 - scaleCoef));
		int translateY =  (int)(this.baseY + BOX_HEIGHT / 2 * (1 - scaleCoef));

		matrix.postTranslate(ScreenScaler.toPixelX(translateX), ScreenScaler.toPixelY(translateY));
	}


	public void advance() {
		if (!this.visible)
			return;

		switch(this.state){
			case LIGHT_SHRINK:
				// The scaling phase advances the frame ten times. On the eleventh call it resets
				// the frame and switches to the hold phase.
				if (this.frame < 10){
					++frame;
					updateMatrix();
				}else{
					this.frame = 0;
					this.state = LIGHT_STAY;
				}

				break;

			case LIGHT_STAY:	
				if (this.frame < 50){
					++frame;
				}else{
					// This runs after 50 hold frames. Hiding first stops further advance and draw
					// calls before the owning panel moves on.
					this.visible = false;
					this.source.setState(4);  //下一步
				}
				break;
			default:
				break;
		}
	}

	public void draw(Canvas canvas, Paint paint) {
		if (!this.visible)
			return;

		// During scaling, the pre-translated pixel matrix is used. During the hold, the bitmap is
		// drawn unscaled at the base box position.
		if (this.state == LIGHT_SHRINK){
			canvas.drawBitmap(this.lightBitmap,
					this.matrix,
					paint);				
		}else{
			activity.getSettings().drawBitmap(lightBitmap, baseX, baseY, canvas, paint);
		}

		// Each card starts half a card width after the previous one: offsets 0, 30 and 61 from
		// slotX. Together they span 122 units, which is two card widths.
		for (int i = 0; i < 3; ++i){
			activity.getSettings().drawBitmap(this.cardBitmaps[i], this.slotX + CARD_WIDTH * i / 2,this.slotY, canvas, paint);
		}
	}

	//开启光动画
	public void start(ResultPanel panel, int seatIndex) {
		
		// The panel is kept so that advance can report completion to it. Cards come from the
		// showdown values if the seat is occupied; otherwise all three use the alternate poker
		// bitmap.
		this.source  = panel;  //保存
		
		if (panel.showdownView.seatOccupied[seatIndex]){
			for(int i = 0; i< 3; ++i){
				this.cardBitmaps[i] = this.activity.getCardBitmap(this.source.showdownView.cardValues[0][i]);
			}			
		}else{
			for(int i = 0; i< 3; ++i){
				this.cardBitmaps[i] = this.activity.getGameController().getSeatManager().getBitmaps().pokerAlt;
			}	
		}

		this.baseX = xPositions[seatIndex];
		this.baseY = yPositions[seatIndex];
		
		// Centres the two-card-wide strip in the box. Horizontally that is baseX + (226 - 122) / 2
		// = baseX + 52; vertically it is baseY + (206 - 83) / 2 = baseY + 61.
		this.slotX = this.baseX + (BOX_WIDTH - CARD_WIDTH * 2) / 2;
		this.slotY = this.baseY + (BOX_HEIGHT - CARD_HEIGHT) / 2;

		this.frame = 0;
		
		this.updateMatrix();
		this.state = LIGHT_SHRINK;		
		this.visible = true;	
	}
}
