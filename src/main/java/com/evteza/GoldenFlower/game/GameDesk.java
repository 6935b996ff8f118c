/*
 * Table screen state machine: setState runs the entry work for a GameState2 and then records it,
 * and draw, pause (the per-frame update) and onTouch all dispatch on that recorded state. The
 * constructor only builds the loading screen; GameDeskInitTask fills in the remaining
 * package-private components, so every state other than loading relies on that task having run.
 * Server messages come in through the on* handlers, which map server seat indices to local seats
 * with GameNetController.toLocalSeat and push values into the seat manager, money board and play
 * board. Start moves to deal and deal moves to play through the DealStartListener and
 * PlayStartListener callbacks.
 */
package com.evteza.GoldenFlower.game;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.evteza.GoldenFlower.game.message.BetActionMessage;
import com.evteza.GoldenFlower.game.message.CardDealMessage;
import com.evteza.GoldenFlower.game.message.ChatMessage;
import com.evteza.GoldenFlower.game.message.CountdownMessage;
import com.evteza.GoldenFlower.game.message.DealMessage;
import com.evteza.GoldenFlower.game.message.GameInitMessage;
import com.evteza.GoldenFlower.game.message.GameNetController;
import com.evteza.GoldenFlower.game.message.GameOverMessage;
import com.evteza.GoldenFlower.game.message.GameStartMessage;
import com.evteza.GoldenFlower.game.message.PlayerLeaveMessage;
import com.evteza.GoldenFlower.game.message.PotUpdateMessage;
import com.evteza.GoldenFlower.util.TagLog;

/**
 * 游戏界面
 */
public final class GameDesk 
{
	GameActivity activity;
	
	/**是否坐下**/
	boolean seated;

	public TextMeasure roundData;
	
	public ImageButton2 bighornButton;

	LotteryBannerAnimation overlay;

	TipBanner tableInfo;

	TurnTimer chatBar;

	ResultPanel gameEndPanel;

	TipView countdown;

	GameTable playBoard;

	ChipPile operationBar;

	CardDealAnimation dealAnimator;

	SeatManager seatManager;

	InfoPanel moneyBoard;
	
	AvatarLoader bettingPanel;

	private LoadingScreen loadingView;

	PresentPanel resultPanel;

	/**
	 * Assigned last in setState, so entry code there still sees the previous state through
	 * getState().
	 */
	private GameState2 state;
	
	TouchButton startButton;

	ImageButton2 sitdownBanner;

	TouchButton shopButton;
	public int turnIndex;
	
	TouchButton exitButton;
	
	UserInfoPanel menuPanel;

	Lottery effectLayer;

	GameTimer dialogLayer;

	MenuView hintView;
	
	/**
	 * Rebuilt on each entry to the start state with a DealStartListener; pause() updates it only
	 * while in that state.
	 */
	private CardDealer turnTimer;
	
	GameNetController sessionManager;
	
	/**
	 * 构造函数
	 * @param activity Activity
	 */
	public GameDesk(GameActivity activity) 
	{
		this.activity=activity;
		
		// Match rooms count as seated from the start; seated decides whether the countdown view
		// exists and which desk buttons the init task builds.
		seated = activity.isMatch();
		
		// Goes through setState so the loading screen is created; the loading case touches no
		// other component, so this is valid before the init task has filled them.
		setState(GameState2.STATE_LOADING);
		
	}

	/**
	 * 未坐下时绘制大喇叭按钮和道具按钮
	 * @param canvas 画布
	 * @param paint 画笔
	 */
	private void drawSeatLayers(Canvas canvas, Paint paint) 
	{
		// The big-horn button is only built for unseated players, so this guard also keeps a
		// seated player from drawing a button that was never created.
		if (!seated) 
		{
			bighornButton.draw(canvas, paint);
			effectLayer.drawBettingView(canvas, paint);
		}
	}

	
	/**
	 * 停止逻辑
	 */
	public final void stop() 
	{
		// Tears down in order: cancels the dialog layer, disconnects the network controller, then
		// releases, unloads or hides the other panels and nulls their fields. Log lines between
		// steps show how far teardown got. effectLayer, overlay and the buttons keep their
		// references.
		TagLog.logInfo("gamePlay", "--- gameExit stopLogic start");
		
		if (dialogLayer != null) 
		{
			dialogLayer.cancel();
			dialogLayer = null;
		}
		
		TagLog.logInfo("gamePlay", "--- gameExit stopLogic 111");
		
		if(sessionManager != null)
		{
			sessionManager.disconnect();
			sessionManager = null;
		}
		
		TagLog.logInfo("gamePlay", "--- gameExit stopLogic 222");
		
		bettingPanel = null;
		roundData=null;
		
		TagLog.logInfo("gamePlay", "--- gameExit stopLogic 333");
		
		if (tableInfo != null) 
		{
			tableInfo = null;
		}
		
		TagLog.logInfo("gamePlay", "--- gameExit stopLogic 444");

		moneyBoard = null;
		
		TagLog.logInfo("gamePlay", "--- gameExit stopLogic 555");

		if (seatManager != null) 
		{
			seatManager.release();
			seatManager = null;
		}
		
		TagLog.logInfo("gamePlay", "--- gameExit stopLogic 666");

		if (menuPanel != null) 
		{
			menuPanel.unload();
			menuPanel = null;
		}
		TagLog.logInfo("gamePlay", "--- gameExit stopLogic 777");

		if (resultPanel != null) 
		{
			resultPanel.hide();
			menuPanel = null;
		}
		
		TagLog.logInfo("gamePlay", "--- gameExit stopLogic 888");

		if (operationBar != null) 
		{
			operationBar = null;
		}
		
		TagLog.logInfo("gamePlay", "--- gameExit stopLogic 999");

		if (dealAnimator != null) 
		{
			dealAnimator = null;
		}
		
		TagLog.logInfo("gamePlay", "--- gameExit stopLogic 111000");

		if (playBoard != null) 
		{
			playBoard = null;
		}

		TagLog.logInfo("gamePlay", "--- gameExit stopLogic 111222");
		if (gameEndPanel != null) 
		{
			gameEndPanel.release();
			gameEndPanel = null;
		}
		
		TagLog.logInfo("gamePlay", "--- gameExit stopLogic 111333");

		if(hintView != null)
		{
			hintView.hide();
			hintView = null;
		}
		
		TagLog.logInfo("gamePlay", "--- gameExit stopLogic 111444");

		chatBar = null;

		TagLog.logInfo("gamePlay", "--- gameExit stopLogic end");
	}

	/**
	 * 绘制游戏
	 * @param canvas 要绘制的画布
	 * @param paint 绘图的画笔
	 */
	public final void draw(Canvas canvas, Paint paint) 
	{
		// Each in-game state paints the money panel and seat layers first, so later layers paint
		// over them; STATE_PLAY draws the play board where other states draw the seat manager.
		switch (state) 
		{

		case STATE_LOADING:
			loadingView.draw(canvas, paint);
			break;

		case STATE_SITDOWN:
			moneyBoard.drawPanel(canvas, paint);
			drawSeatLayers(canvas, paint);
			sitdownBanner.draw(canvas, paint);
			seatManager.draw(canvas, paint);
			break;

		case STATE_READY:
			moneyBoard.drawPanel(canvas, paint);
			drawSeatLayers(canvas, paint);
			
			// The countdown is created only for seated players (see GameDeskInitTask), so the
			// seated check also keeps an absent countdown from being drawn.
			if (seated) 
			{
				if(moneyBoard.isNotStarted())
				{
					countdown.draw(canvas, paint);
				}
			}
			seatManager.draw(canvas, paint);
			break;

		case STATE_START:
			moneyBoard.drawPanel(canvas, paint);
			drawSeatLayers(canvas, paint);
			operationBar.draw(canvas, paint);
			seatManager.draw(canvas, paint);
			break;

		case STATE_DEAL:
			moneyBoard.drawPanel(canvas, paint);
			drawSeatLayers(canvas, paint);
			operationBar.draw(canvas, paint);
			seatManager.draw(canvas, paint);
			dealAnimator.draw(canvas, paint);
			break;

		case STATE_PLAY:
			moneyBoard.drawPanel(canvas, paint);
			drawSeatLayers(canvas, paint);
			operationBar.draw(canvas, paint);
			playBoard.draw(canvas, paint);
			break;

		case STATE_GAMEEND:
			moneyBoard.drawPanel(canvas, paint);
			drawSeatLayers(canvas, paint);
			seatManager.draw(canvas, paint);
			gameEndPanel.draw(canvas, paint);
			break;
		}
		
		// Shared layers are painted on top in every state except loading, in this order: table
		// info, menu, present panel, hint view, effect results, then the banner overlay.
		if (state != GameState2.STATE_LOADING) 
		{
			tableInfo.draw(canvas, paint);
			menuPanel.draw(canvas, paint);
			resultPanel.draw(canvas, paint);
			hintView.draw(canvas, paint);
			effectLayer.drawResult(canvas, paint);
			overlay.draw(canvas, paint);
		}
	}

	/**
	 * 处理进入房间后服务器返回的初始化信息
	 * @param gameInit 进入房间的网络数据报
	 */
	public final void onGameInit(GameInitMessage gameInit) 
	{
		moneyBoard.setMoney(gameInit.getMoney());
		moneyBoard.setBaseValue(gameInit.getBaseValue());
		moneyBoard.setPlayerCount(gameInit.getPlayerCount());
		// Passes 1 to the loading screen here; onDealCards passes 2.
		loadingView.finishLoading(1);
	}

	/**
	 * 服务器返回发牌消息
	 * @param deal 服务器返回的发牌数据报信息包
	 */
	public final void onDealCards(DealMessage deal) 
	{
		moneyBoard.setMoney(deal.getMoney());
		moneyBoard.setBaseValue(deal.getPlayerBet());
		moneyBoard.setBaseValue(deal.getBaseValue());
		moneyBoard.setPlayerCount(deal.getPlayerCount());
		moneyBoard.setRoundLimit(deal.getRoundLimit());
		moneyBoard.setCurrentRound(deal.getRoundIndex());
		moneyBoard.setScore(deal.getTotalBet());
		// The banker arrives as a server seat index and is mapped to a local seat before it is
		// stored.
		moneyBoard.setBanker(GameNetController.toLocalSeat(deal.getBanker()));
		moneyBoard.setRound(deal.getRound());
		
		operationBar.dealChips();

		// Walks five server seats; each index i is mapped to a local seat, and the action, blind
		// and chip arrays are read at i, so each array needs at least five entries.
		for (int i = 0; i < 5; i++) 
		{
			int localSeat = GameNetController.toLocalSeat(i);
			byte playerState = deal.getActions()[i];
			PlayerSeat s = seatManager.getSeat(localSeat);
			// Server action 1 becomes state code 3, 2 stays 2, and 4 becomes 1; any other value
			// leaves the seat's state code as it was.
			switch (playerState) 
			{
				case 1:
					s.setStateCode(3);
					break;
					
				case 2:
					s.setStateCode(2);
					break;
					
				case 4:
					s.setStateCode(1);
					break;
					
				default:
					break;
			}
			
			// Sets every seat's no-compare flag once, the user's seat included (in a match each set counts a use).
			s.setBlind(deal.getBlinds()[i]);
			s.chips = deal.getChips()[i];
			
		}
		
		// The play board receives the whole deal message after the seats are filled, and loading
		// is finished only after that.
		playBoard.onDeal(deal);
		
		loadingView.finishLoading(2);
	}

	/**
	 * 服务器返回游戏结束的消息
	 * @param over 服务器返回游戏结束的数据报
	 */
	public final void onGameOver(GameOverMessage over) 
	{
		// onSettle runs before setState(STATE_GAMEEND), whose entry code asks the same panel
		// isMatchSettled() for seated players; seats and money board are reset after the switch.
		gameEndPanel.onSettle(over);
		operationBar.flushChips();
		setState(GameState2.STATE_GAMEEND);
		seatManager.resetSeats();
		moneyBoard.reset();
	}

	/**
	 * 发牌后服务器返回一挂游戏将要开始投入的消息
	 * @param gameStart 服务器返回的游戏开始的数据报消息包
	 */
	public final void onStartBet(GameStartMessage gameStart) 
	{
		moneyBoard.setRound(gameStart.getRound());
		moneyBoard.setBanker(GameNetController.toLocalSeat(gameStart.getBanker()));
		moneyBoard.setCurrentRound(gameStart.getRoundIndex());
		// The pot is rebuilt from the five per-seat bets rather than added to the old score; e.g.
		// bets of 10, 10, 0, 20 and 0 give a score of 40.
		int total = 0;

		for (int i = 0 ; i< 5; i++) 
		{
			int seat = GameNetController.toLocalSeat(i);
			int currentBet = gameStart.getBets()[i];
			total += currentBet;
			
			seatManager.getSeat(seat).chips = currentBet;
			seatManager.getSeat(seat).setBet(gameStart.getBet(i));
		}
		
		moneyBoard.setScore(total);

		// The state switches after the seats are filled; entering START resets the showdown view,
		// operation bar and play board and builds a new CardDealer.
		setState(GameState2.STATE_START);
		
		// Only seated players start the table info banner and have the seat effects look for the
		// leader.
		if (seated) 
		{
			tableInfo.start(2);
			seatManager.getEffects().findLeader();
		}
	}

	/**
	 * 将消息中的玩家座位设为状态4
	 * @param seatStatus 服务器返回的位置信息
	 */
	public final void onSeatStatus(PotUpdateMessage seatStatus) 
	{
		int pkLocalSeat = GameNetController.toLocalSeat(seatStatus.getSeat());
		// Whatever seat the message names gets state code 4, whatever its current code is.
		seatManager.getSeat(pkLocalSeat).setStateCode(4);
	}

	/**
	 * ChatMessage 聊天信息消息包，只处理自己座位的消息
	 * @param playerInfo 服务器返回的聊天内容的网络消息包
	 */
	public final void onPlayerInfo(ChatMessage playerInfo) 
	{
		int localSeat = GameNetController.toLocalSeat(playerInfo.getSeat());
		
		// Local seat 0 is the user's own seat, so chat text for any other seat is dropped.
		if (localSeat == 0) 
		{
			seatManager.getSeat(0).showChat(playerInfo.getText());
		}
	}

	/**
	 * 对 CountdownMessage 后台返回的倒计时消息包进行处理
	 * @param count 返回给客户端的倒计时消息数据包
	 */
	public final void onCountdown(CountdownMessage count) 
	{
		int timeLeft = count.getSeconds();
		// The seconds go to the play board's win-coins view, and only for seated players; unseated
		// players ignore the message.
		if (seated) 
		{
			playBoard.getWinCoinsView().setWinCoins(timeLeft);
		}
	}

	/**
	 * 对PlayerLeaveMessage 玩家离开消息包进行处理
	 * @param playerAction 服务器返回的消息数据包
	 */
	public final void onSeatAction(PlayerLeaveMessage playerAction) 
	{
		int localSeat = GameNetController.toLocalSeat(playerAction.getSeat());
		// Type 1 passes the message value on as the action, types 2 and 3 set the fixed actions 4
		// and 8, type 4 stores the value as the seat's bet, and other types are ignored.
		switch (playerAction.getType()) 
		{
			case 1:
				seatManager.getSeat(localSeat).setAction(playerAction.getValue());
				break;
				
			case 2:
				seatManager.getSeat(localSeat).setAction(4);
				break;
				
			case 3:
				seatManager.getSeat(localSeat).setAction(8);
				break;
				
			case 4:
				seatManager.getSeat(localSeat).setBet(playerAction.getValue());
				break;
				
			default:
				break;
		}
	}

	/**
	 * 对BetActionMessage 下注消息包进行处理
	 * @param betAction 后台返回的下注消息包
	 */
	public final void onBetAction(BetActionMessage betAction) 
	{
		byte actionType;
		int localSeat = GameNetController.toLocalSeat(betAction.getSeat());
		// The hand value is updated from the action type for every message, before the type
		// decides anything else.
		seatManager.getSeat(localSeat).updateHandValue(betAction.getType());
		actionType = betAction.getType();
		switch (actionType) 
		{
			// Type 4 carries the seat's cards, which are stored along with state code 1.
			case 4:
			{
				byte[] cards = betAction.getCards();
				seatManager.getSeat(localSeat).setCardIds(cards);
				seatManager.getSeat(localSeat).setStateCode(1);
			}
				break;
				
			// Types 1 and 2 move the amount from the seat's bet to its chips and add it to the pot
			// score; e.g. bet 500 and amount 20 give bet 480, chips plus 20 and score plus 20.
			case 1:
			case 2:
			{
				int bet = betAction.getAmount();
				seatManager.getSeat(localSeat).setChipLevel(bet, 1);

				int oldBet = seatManager.getSeat(localSeat).bet;
				seatManager.getSeat(localSeat).setBet(oldBet - bet);
				
				int oldChips = seatManager.getSeat(localSeat).chips;
				seatManager.getSeat(localSeat).chips = oldChips + bet;
				
				int totalBet = moneyBoard.getScore();
				moneyBoard.setScore(totalBet + bet);
				
				// For type 2 the base value becomes the amount, halved when the seat's cards are
				// revealed; e.g. 40 from a seat that has looked sets a base of 20.
				if(actionType==2)
				{
					boolean isSee=seatManager.getSeat(localSeat).isCardsRevealed();
					if(isSee)
					{
						bet=bet/2;
					}
					moneyBoard.setBaseValue(bet);
				}
				
				//自己的金币低于底注乘以最小下注时通知界面
				if(localSeat == 0)
				{
					// The bet is read again after the deduction; e.g. base bet 10 and 5 total
					// rounds give a threshold of 50, so a remaining 45 sends handler message 2.
					oldBet = seatManager.getSeat(localSeat).bet;
					
					if(oldBet < (activity.getRoom().getBaseBet() * moneyBoard.getTotalRounds()))
					{
						activity.getHandler().sendEmptyMessage(2);
					}
				}
			}
				break;
				
			// Type 0 sets state code 2 and moves no chips.
			case 0:
				seatManager.getSeat(localSeat).setStateCode(2);
				break;
				
			// For type 8 the cards array is used differently: entries 0 and 1 are the two server
			// seats being compared and entry 2 goes to startCompare; only the first seat pays the
			// amount into the pot.
			case 8:
			{
				byte[] cards = betAction.getCards();
				int bet = betAction.getAmount();
				int seat1 = GameNetController.toLocalSeat(cards[0]);
				int seat2 = GameNetController.toLocalSeat(cards[1]);
				int oldBet = seatManager.getSeat(seat1).bet;
				
				TagLog.logInfo("gamePlay", "玩家 [" + seat1 + "] 和 玩家 [" + seat2
						+ "] 比牌, 比牌玩家原有金币:" + oldBet + ",下注额为:" + bet);
				
				playBoard.getCompareView().startCompare(seat1, seat2, cards[2]);
				
				seatManager.getSeat(seat1).setChipLevel(bet, 2);
				seatManager.getSeat(seat1).setBet(oldBet - bet);
				
				int oldChips = seatManager.getSeat(seat1).chips;
				seatManager.getSeat(seat1).chips = oldChips + bet;
				
				int totalBet = moneyBoard.getScore();
				moneyBoard.setScore(bet + totalBet);
			}
				break;
				
			default:
				break;
		}
	}

	/**
	 * 结果变化
	 * 对服务器返回的结果消息进行处理
	 * @param cardDeal 服务器返回的发牌结果消息包
	 */
	public final void onRoundResult(CardDealMessage cardDeal) 
	{
		// The round limit is stored before the play board handles the result.
		moneyBoard.setRoundLimit(cardDeal.getRoundLimit());
		playBoard.onResult(cardDeal);
	}

	/**
	 * 设置游戏状态
	 * @param newState 要设置的新状态号
	 */
	public final void setState(GameState2 newState) 
	{
		
		// Entry work runs before state is assigned. Loading builds a new LoadingScreen on each
		// entry; every other case uses components made by GameDeskInitTask.
		switch (newState) 
		{
		case STATE_LOADING:
			loadingView = new LoadingScreen(activity);
			break;

		case STATE_SITDOWN:
			seatManager.resetSeats();
			moneyBoard.reset();
			turnIndex = 0;
			break;

		// Only seated players clear the seats and money board on entering READY; unseated players
		// keep what was shown.
		case STATE_READY:
			if (seated) 
			{
				seatManager.resetSeats();
				moneyBoard.reset();
			}
			break;

		case STATE_START:
			if (seated) 
			{
				countdown.dismiss();
			}
			gameEndPanel.showdownView.reset();
			operationBar.reset();
			// A fresh CardDealer for each START entry, wired to DealStartListener, which moves the
			// desk on to DEAL.
			turnTimer = new CardDealer(activity, new DealStartListener(this));
			playBoard.reset();
			break;

		case STATE_DEAL:
			// The deal animation starts from the banker's local seat, and its PlayStartListener
			// moves the desk on to PLAY.
			int deal = moneyBoard.getBanker();
			dealAnimator.start(deal, new PlayStartListener(this));
			break;
			
		case STATE_PLAY:
			activity.vibrateIfEnabled();
			break;
			
		case STATE_GAMEEND:
			// The end panel gets state 5 only for a seated player whose match is settled; every
			// other case uses 1.
			if (seated) 
			{//参赛玩家
				if (gameEndPanel.isMatchSettled()) 
				{
					gameEndPanel.setState(5);
				} 
				else 
				{
					gameEndPanel.setState(1);
				}
			}
			else
			{
				gameEndPanel.setState(1);
			}
			
			break;
		}
		
		state = newState;
	}

	/**
	 * 游戏触屏事件
	 * @param screenX 触屏点X坐标
	 * @param screenY 触屏点Y坐标
	 * @param isDown 是否按下
	 * @return 是否处理完事件
	 */
	public final boolean onTouch(int screenX, int screenY, boolean isDown) 
	{
		// Touches are ignored while loading. Otherwise the layers are asked in a fixed order
		// (effect layer, hint view, menu, present panel), and the first that claims the touch ends
		// the search; only after that do state controls and desk buttons get it.
		boolean handled = false;
		if (state != GameState2.STATE_LOADING) 
		{
			if (effectLayer.onTouchEvent(screenX, screenY, isDown)) 		//动画效果层
			{
				handled = true;
			} 
			else if (hintView.handleTouch(screenX, screenY, isDown)) 		//道具菜单
			{
				handled = true;
			} 
			else if (menuPanel.onTouch(screenX, screenY, isDown)) 			//玩家菜单
			{
				handled = true;
			} 
			else if (resultPanel.onTouch(screenX, screenY, isDown))
			{
				handled = true;
			} 
			else 
			{
				//按当前状态处理触屏
				switch (state) 
				{

				case STATE_SITDOWN:
					if (sitdownBanner.handleTouch(screenX, screenY, isDown)) 
					{
						// These early returns skip the desk buttons below once a state control has
						// taken the touch.
						return true;
					}
					
					break;
					
				case STATE_READY:
					//已参赛且信息可用时，交给倒计时界面处理
					if (seated && moneyBoard.isNotStarted())
					{
						if(countdown.handleTouch(screenX, screenY, isDown))
						{
							return true;
						}
					}
					break;

				case STATE_PLAY:
					if (playBoard.onTouch(screenX, screenY, isDown)) 
					{
						return true;
					}
					break;

				// The end panel gets every touch in this state, but nothing is returned from it,
				// so the desk buttons below are still tried.
				case STATE_GAMEEND://游戏结束界面
					gameEndPanel.onBack(isDown);
					break;
				}

				//界面主要操作
				if (shopButton.onTouch(screenX, screenY, isDown)) 			 //打开道具菜单的按钮
				{
					handled = true;
				} 
				else if (!seated)
				{
					if(bighornButton.handleTouch(screenX, screenY, isDown))	//大喇叭按钮
					{
						handled = true;
					}
					else if (exitButton.onTouch(screenX, screenY, isDown))		//商城按钮
					{
						handled = true;
					}
					else if (effectLayer.onDrawButtonTouch(screenX, screenY, isDown))
					{
						handled = true;
					} 
					else if (startButton.onTouch(screenX, screenY, isDown))
					{
						handled = true;
					}
					else if (seatManager.handleTouch(screenX, screenY, isDown))		//座位
					{
						handled = true;
					}
				}
				else if (startButton.onTouch(screenX, screenY, isDown))
				{
					handled = true;
				} 
				else if (seatManager.handleTouch(screenX, screenY, isDown))		//座位
				{
					handled = true;
				}
				
			}
		}
		
		return handled;
	}

	/**
	 * 获取游戏状态
	 * @return 游戏状态号
	 */
	public final GameState2 getState() 
	{
		return state;
	}

	/**
	 * 每帧更新
	 */
	public final void pause() 
	{
		// Advances one frame for the current state, then, outside loading, updates the table info,
		// effect views and overlay.
		switch (state) 
		{
			case STATE_LOADING:
				loadingView.update();
				break;
			case STATE_SITDOWN:
				seatManager.updateSeats();
				break;
			case STATE_READY:
				seatManager.updateSeats();
				break;
			case STATE_START:
				seatManager.updateSeats();
				// turnTimer exists only after an entry to START, which is the only state that
				// updates it.
				turnTimer.update();
				break;
			case STATE_DEAL:
				dealAnimator.update();
				seatManager.updateSeats();
				break;
			case STATE_PLAY:
				playBoard.updateFrame();
				seatManager.updateSeats();
				break;
			case STATE_GAMEEND:
				gameEndPanel.update();
				break;
		}
		
		if (state != GameState2.STATE_LOADING) 
		{
			tableInfo.update();
			effectLayer.refreshViews();
			overlay.update();
		}
	}

	/**
	 * 看是否坐下状态
	 * @return true为已经坐下
	 */
	public final boolean isSeated() 
	{
		return seated;
	}

	/**
	 * 获得座位管理器
	 * @return 座位管理器
	 */
	public final SeatManager getSeatManager() 
	{
		return seatManager;
	}

	/**
	 * 获得金钱信息栏
	 * @return 金钱信息栏
	 */
	public final InfoPanel getMoneyBoard() 
	{
		return moneyBoard;
	}

	/**
	 * 获得筹码堆
	 * @return 筹码堆
	 */
	public final ChipPile getOperationBar() 
	{
		return operationBar;
	}

	/**
	 * 获得开局比赛信息
	 * @return 开局比赛信息
	 */
	public final TipBanner getTableInfo() 
	{
		return tableInfo;
	}

	/**
	 * 获得动画层
	 * @return 动画层
	 */
	public final LotteryBannerAnimation getOverlay() 
	{
		return overlay;
	}

	/**
	 * 获得游戏进行中的桌面信息
	 * @return 游戏进行中的桌面信息
	 */
	public final GameTable getPlayBoard() 
	{
		return playBoard;
	}

	/**
	 * 获得游戏结束后显示的面板信息
	 * @return 游戏结束后显示的面板信息
	 */
	public final ResultPanel getGameEndPanel() 
	{
		return gameEndPanel;
	}

	/**
	 * 获得聊天条界面
	 * @return 聊天条界面
	 */
	public final TurnTimer getChatBar() 
	{
		return chatBar;
	}

	/**
	 * 获得提示对话框界面
	 * @return 提示对话框界面
	 */
	public final GameTimer getDialogLayer() 
	{
		return dialogLayer;
	}

	/**
	 * 获得连接管理器
	 * @return 连接管理器
	 */
	public final GameNetController getSessionManager() 
	{
		// Null until GameDeskInitTask runs and again after stop().
		return sessionManager;
	}

	/**
	 * 获得下注图标面板
	 * @return 下注图标面板
	 */
	public final AvatarLoader getBettingPanel() 
	{
		return bettingPanel;
	}

	/**
	 * 获得游戏菜单
	 * @return 用户信息面板
	 */
	public final UserInfoPanel getMenuPanel() {
		return menuPanel;
	}

	/**
	 * 获得得到礼物的面板
	 * @return 得到礼物的面板
	 */
	public final PresentPanel getResultPanel() 
	{
		return resultPanel;
	}

	/**
	 * 获得动画特效层
	 * @return 动画特效层
	 */
	public final Lottery getEffectLayer() 
	{
		return effectLayer;
	}
}
