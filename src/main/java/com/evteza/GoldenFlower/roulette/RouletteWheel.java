/*
 * Animation model of the roulette plate. A phase number from 0 to 7 is advanced once per frame by
 * update and by touches through onTouch, and draw picks the layers for the current phase. Pressing
 * inside hitRect accelerates the plate to maxSpeed. Releasing either stops it without a spin or,
 * once the controller's effects accept requestSpin, selects the slow multi-stage stop, whose start
 * snaps the angle to the target sector. After holding still, a multi-stage stop sets the
 * controller to STATE_END and the wheel returns to phase 0.
 */
package com.evteza.GoldenFlower.roulette;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import com.evteza.GoldenFlower.GameApplication;
import com.evteza.GoldenFlower.game.ScreenScaler;
import com.zjh.cmge.R;

import java.util.Random;

/**
 * 大转盘实体对象
 *
 */
public final class RouletteWheel
{
	// 各种转速信息
	private final float maxSpeed = 15f;     // 转速
	/**
	 * At RouletteView's 20 ms frame period, the 60 frames of phase 3 last about 1.2 s and the
	 * 30-frame hold of phase 7 about 0.6 s.
	 */
	private final int spinUpFrames = 60;    // 匀速转动帧数
	private final int stopFrames = 30;      // 停止转动 帧数

	private RouletteActivity activity;
	private Matrix  plateMatrix;   // 转盘矩阵

	// 转盘、指针、效果
	private Bitmap plateBaseBitmap, plateFrontBitmap, plateBitmap;     // 转盘原生、小喇叭两种主图片
	private Bitmap chipBitmap, circleBitmap, pointBitmap, startBitmap; // 倍数图片、转盘外圈、指针、开始

	// 转盘各个状态
	private float angle;               // 当前角度
	private float spinSpeed;           // 当前速度
	private float deceleration;        // 当前减速度，由状态决定

	/**
	 * Scaled from the design rectangle 130,200 to 310,380; only presses inside it start the wheel.
	 */
	private Rect hitRect;        // 转盘按钮的非透明区域，用于collision判断
	private WinAmountDisplay pointer;
	private LightChaseEffect bulbEffect;    // 灯泡闪烁效果

	// 转盘各个状态值
	private int phase;       // 0 等待 1 按下按钮加速 2 最高速旋转 3 匀速旋转 4 等待停止 5 第一段减速 6 第二段减速 7 停留静止
	private int frameCount;		// 动画帧
	
	private boolean speakerActive;       // 是否为大喇叭模式

	private boolean pressed;
	/**
	 * Set by setDecelerationMode. True selects the staged stop through phases 5 and 6 ending in
	 * STATE_END; false selects a single 0.4 deceleration straight to phase 7.
	 */
	private boolean fastStop;


	public RouletteWheel(RouletteActivity activity) {
		this.activity = activity;

		// 设定初始值
		plateMatrix = new Matrix();

		// 读入图片
		plateBaseBitmap = activity.loadScaledBitmap(R.drawable.roulette_plate);
		plateFrontBitmap = activity.loadScaledBitmap(R.drawable.roulette_plate_f);
		circleBitmap = activity.loadScaledBitmap(R.drawable.roulette_circle);
		pointBitmap = activity.loadBitmap(R.drawable.roulette_point);
		startBitmap = activity.loadBitmap(R.drawable.roulette_start);

		// 创建层对象
		hitRect = new Rect(ScreenScaler.toPixelX(130), ScreenScaler.toPixelY(200),
				ScreenScaler.toPixelX(310), ScreenScaler.toPixelY(380));
		pointer = new WinAmountDisplay(activity);
		bulbEffect = new LightChaseEffect(activity);
		setSpeakerMode(false);

		// With spinSpeed still 0, this only builds the initial matrix at angle 0 before the first
		// draw.
		advanceRotation();
		setPhase(0);
	}

	/**
	 * 计算转盘新矩阵
	 */
	private void advanceRotation() {
		angle += spinSpeed;
		// Java's remainder keeps the sign, so angle stays in the open range -360 to 360.
		angle %= 360;
		
		plateMatrix.reset();        
		// The pre-operations apply first to each point: shift by -156, rotate, shift back by 156,
		// then move to 64,133. This rotates the plate about its own point 156,156. The pivot uses
		// toPixelX on both axes, matching loadScaledBitmap, which scales the plate by widthScale
		// on both axes.
		plateMatrix.setTranslate(ScreenScaler.toPixelX(156), ScreenScaler.toPixelX(156));
	    plateMatrix.preRotate(angle);
	    plateMatrix.preTranslate(ScreenScaler.toPixelX(-156), ScreenScaler.toPixelX(-156));
	    plateMatrix.postTranslate(ScreenScaler.toPixelX(64), ScreenScaler.toPixelY(133));
	}
	
	/**
	 * 设置目标 角度，自带随机性，稍微有偏移
	 * <p>
	 * 每项占36度，在扇区内再加4至30度的随机偏移。
	 * @param targetValue 
	 * 目标索引
	 */
	private void setTargetAngle(int targetValue) {		
		// nextInt(14)+2 gives 2..15, which doubled gives an offset of 4..30 degrees. For target 3:
		// 7*36 + 4..30 - 237.5 = 18.5..44.5. For target 10 the result is -233.5..-207.5, and the
		// remainder keeps it negative.
		angle = (float) ((float) ((10 - targetValue) * 36 + (new Random().nextInt(14) + 2) * 2) - 237.5) % 360.0F;
	}


	/**
	 * 设置减速模式，两种：立即停止、缓慢停止
	 * @param hasWinner 
	 * 
	 * 为 真，中奖减速
	 */
	private void setDecelerationMode(boolean hasWinner) {
		if (hasWinner) {
			deceleration = 0.1f;
		} else {
			deceleration = 0.4f;
		}
		fastStop = hasWinner;
	}

	/** 更新大转盘的状态 */
	public final void update() {
		switch (phase) {
		// 转盘图和开始文字图的停留
		case 0:
			break;
			
		// 按下按钮后加速，达到最高转速后进入阶段2
		case 1:
			if (spinSpeed < maxSpeed) {
				// From 0, it takes about 38 steps of 0.4 to pass 15; setPhase(2) then pins the
				// speed to exactly maxSpeed.
				spinSpeed += 0.4;	
				advanceRotation();
			} else {
				setPhase(2);
			}
			break;
			
		// 最高转速旋转，等待松开按钮
		case 2:
			advanceRotation();
			break;
			
		// 匀速旋转一段帧数后进入停止阶段	
		case 3:
			pointer.tick();
			if(frameCount < spinUpFrames){				
				advanceRotation();
				frameCount++;			
			}else{
				setPhase(4);
			}
			break;
				
			// 开始减速，中奖转到第一段减速，否则减速至停留静止
		case 4:
				pointer.tick();
				if (fastStop) {
					// With deceleration 0.1, a start at 15 takes about 100 frames to reach 5.
					// Phase 5 then drops the speed to 2 at 0.05 in about 60 frames, and phase 6 to
					// 0.02 at 0.02 in about 99.
					if(spinSpeed > 5f){
						advanceRotation();
						spinSpeed -= deceleration;
					}else {
						setPhase(5);	
					}
				} else {
					// The single-stage stop from 15 at 0.4 takes about 37 frames.
					if (spinSpeed > deceleration) {
						advanceRotation();
						spinSpeed -= deceleration;					
					}else{
						setPhase(7);
					}					
				}
			break;
			
		// 第一减速，如中奖走到这一步
		case 5:
			if(spinSpeed  > 2f){
				advanceRotation();
				spinSpeed -= deceleration;				
			}else{
				setPhase(6);
			}
			break;
			
		// 第二减速，如中奖走到这一步	
		case 6:
			if (spinSpeed > deceleration) {
				advanceRotation();
				spinSpeed -= deceleration;			
				// The window from 0.1 to 0.12 is as wide as one 0.02 step, so the sound starts on
				// about one frame.
				if(spinSpeed  <= 0.12 && spinSpeed > 0.1 && fastStop){
					activity.getWheelPanel().playSound(2);
				}
			} else {
				setPhase(7);
			}
			break;
			
		// 停留静止阶段	
		case 7:
			if(frameCount < stopFrames){
				frameCount++;
			}else{
				// Only the staged stop reports STATE_END; a stop without a spin just returns to
				// phase 0.
				if(fastStop){
					activity.getController().setState(RouletteState.STATE_END);
				}
				setPhase(0);	
			}			
			break;
		}
		
		bulbEffect.update();
	}

	/**
	 * 设置动画各个阶段
	 * @param aPhase
	 *            动画阶段
	 */
	public final void setPhase(int aPhase) {
		switch (aPhase) {
			case 0:
				spinSpeed = 0;
				break;
			case 2:
				spinSpeed = maxSpeed;			
				activity.getWheelPanel().playLooped(3);
				bulbEffect.start();
				break;
			case 3:
				frameCount = 0;
				activity.getWheelPanel().playLooped(2);
				if(!speakerActive){
					// The win amount display is shown only outside speaker mode.
					pointer.show(activity.getController().getInfoPanel().getBet());
				}
				break;
			case 4:
				if(fastStop){
					if(activity.getController().isVisible()){
						// The target sector comes from the pending multiplier when the controller
						// is visible, otherwise from the spin count. It is set once here, and the
						// deceleration that follows rotates on from it.
						setTargetAngle(activity.getController().getInfoPanel().getPendingMultiplier());
					}else{
						setTargetAngle(activity.getController().getInfoPanel().getSpinCount());
					}			
				}
				bulbEffect.pause();
				break;
			case 5:
				deceleration = 0.05f;
				break;
			case 6:
				deceleration = 0.02f;
				break;			
			case 7:
				// Falls through to default, which does nothing more.
				frameCount = 0;
			default:
				break;
		}
		phase = aPhase;
	}

	/**
	 * 绘制大转盘
	 * @param canvas The {@link Canvas} object on which drawings are made.
	 * @param paint The {@link Paint} that affects all the drawings.
	 */
	public final void draw(Canvas canvas, Paint paint) {
		// 绘制转盘外圈
		activity.getGameConfig().drawBitmap(circleBitmap, 39.0F, 109.0F, canvas, paint);
		
		// 分状态绘制转盘、指针、开始
		switch (phase) {
			case 0:
				canvas.drawBitmap(plateBitmap, plateMatrix, paint);
				activity.getGameConfig().drawBitmap(pointBitmap, 156.0F, 171.0F, canvas, paint);
				if(speakerActive){
					activity.getGameConfig().drawBitmap(chipBitmap, 178.0F, 262.0F, canvas, paint);
				}else{
					activity.getGameConfig().drawBitmap(startBitmap, 168.0F, 238.0F, canvas, paint);
				}			
				break;
			case 1:
				canvas.drawBitmap(plateBitmap, plateMatrix, paint);
				activity.getGameConfig().drawBitmap(pointBitmap, 156.0F, 171.0F, canvas, paint);
				if(speakerActive){
					activity.getGameConfig().drawBitmap(chipBitmap, 178.0F, 262.0F, canvas, paint);
				}else{
					activity.getGameConfig().drawBitmap(startBitmap, 168.0F, 238.0F, canvas, paint);
				}
				
				
				break;
			// Phase 2 leaves out the start image that phases 0 and 1 show.
			case 2:
				canvas.drawBitmap(plateBitmap, plateMatrix, paint);
				activity.getGameConfig().drawBitmap(pointBitmap, 156.0F, 171.0F, canvas, paint);
				if(speakerActive){
					activity.getGameConfig().drawBitmap(chipBitmap, 178.0F, 262.0F, canvas, paint);
				}		
				break;
			case 3:
			case 4:
			case 5:
			case 6:
				canvas.drawBitmap(plateBitmap, plateMatrix, paint);
				activity.getGameConfig().drawBitmap(pointBitmap, 156.0F, 171.0F, canvas, paint);
				if(speakerActive){
					activity.getGameConfig().drawBitmap(chipBitmap, 178.0F, 262.0F, canvas, paint);
				}	
				// Phases 3 to 6 also draw the win amount display.
				pointer.draw(canvas, paint);
				break;
			case 7:
				canvas.drawBitmap(plateBitmap, plateMatrix, paint);
				activity.getGameConfig().drawBitmap(pointBitmap, 156.0F, 171.0F, canvas, paint);
				if(speakerActive){
					activity.getGameConfig().drawBitmap(chipBitmap, 178.0F, 262.0F, canvas, paint);
				}	
				break;
		}

		bulbEffect.draw(canvas, paint);
	}

	/**
	 * 在大喇叭模式与普通模式间切换
	 * <p>
	 * 在大喇叭模式中，直接显示倍数；在普通模式，直接隐藏倍数
	 * @param isActive
	 *            是否为大喇叭模式
	 */
	public final void setSpeakerMode(boolean isActive) {
		if (!isActive) {
			plateBitmap = plateBaseBitmap;
		} else {
			plateBitmap = plateFrontBitmap;
			// 倍数图片资源按次数顺序排列
			chipBitmap = activity.loadBitmap(2130838130 + activity.getController().getInfoPanel().getSpinCount() - 1);
		}
		speakerActive = isActive;
	}

	/**
	 * 处理按钮事件，只处理了 按下和释放两种事件。
	 */
	public final boolean onTouch(int x, int y, boolean pressed) {
		switch (phase) {
			case 0:
				if (pressed && hitRect.contains(x, y)) {
					this.pressed = true;
					setPhase(1);
				}			
				break;
		
			case 1:
				// Releasing before full speed stops the wheel without requesting a spin.
				if (!pressed) {		
					this.pressed = false;
					setDecelerationMode(false);
					setPhase(4);
				}			
				break;
			
			case 2:
				// this.pressed makes only the release of the press that started this spin count.
				if (!pressed && this.pressed) {
					
					this.pressed = false;
					
					if (activity.getController().getEffects().isInitialized()) {

						// 金币不足时弹出充值对话框
						if (!speakerActive && activity.getController().getInfoPanel().getBet() > GameApplication.getInstance().getUserState()) {
							activity.showReconnectDialog();
							
							
							setDecelerationMode(false);
							setPhase(4);
							break;
						}
						
						activity.getController().getEffects().requestSpin(speakerActive);	
						activity.getController().setVisible(speakerActive);
						// The phase stays 2 here; onTouch itself does not move it on.
						setDecelerationMode(true);	
					} else {
						activity.showSystemMessage(activity.getController().getEffects().getErrorMessage());
						setDecelerationMode(false);
						setPhase(4);
					}
				}
				break;			
		}
		// Always false, whatever phase handled the event.
		return false;
	}	
}
