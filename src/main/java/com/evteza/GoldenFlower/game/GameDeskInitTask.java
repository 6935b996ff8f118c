/*
 * Runnable that builds every GameDesk component the non-loading states need, writing straight into
 * the desk's package-private fields. It returns at once when the activity is missing or finished.
 * Seated players also get a countdown view, and unseated players get the ready banner, big-horn
 * button and exit button. An OutOfMemoryError sends handler message 19 and calls exitGame(1); any
 * other Exception calls exitGame(3).
 */
package com.evteza.GoldenFlower.game;

import com.evteza.GoldenFlower.game.message.GameNetController;
import com.evteza.GoldenFlower.util.TagLog;
import com.zjh.cmge.R;

/**
 * 初始化游戏图桌面界面的后台处理任务
 */
final class GameDeskInitTask implements Runnable 
{
	private GameDesk desk;

	/**
	 * 构造函数
	 * @param desk 初始的桌面对象
	 */
	GameDeskInitTask(GameDesk desk) 
	{
		this.desk = desk;
	}

	/**
	 * 初始化游戏图桌面的后台任务
	 */
	@Override
	public final void run() 
	{
		
		try 
		{
			TagLog.logInfo("gamePlay", "-----------gameDesk init start");
			
			if(desk.activity == null || desk.activity.isFinished)
			{
				return;
			}
			
			if (desk.seated) 
			{
				desk.countdown = new TipView(desk.activity);
			}

			desk.hintView = new MenuView(desk.activity);
			desk.bettingPanel = new AvatarLoader(desk.activity);
			desk.roundData=new TextMeasure();
			desk.tableInfo = new TipBanner(desk.activity);
			desk.overlay = new LotteryBannerAnimation(desk.activity);
			desk.moneyBoard = new InfoPanel(desk.activity);
			desk.seatManager = new SeatManager(desk.activity);
			desk.menuPanel = new UserInfoPanel(desk.activity);
			desk.resultPanel = new PresentPanel(desk.activity);
			desk.operationBar = new ChipPile(desk.activity);
			desk.dealAnimator = new CardDealAnimation(desk.activity);
			desk.playBoard = new GameTable(desk.activity);
			desk.gameEndPanel = new ResultPanel(desk.activity);
			desk.dialogLayer = new GameTimer(desk.activity);
			
			//界面仍然有效时才创建桌面按钮
			if(desk.activity != null && !desk.activity.isFinished)
			{
				// The listeners do not match the field names: the big-horn button gets
				// ResultCloseListener and exitButton gets ShopClickListener.
				if (!desk.seated) 
				{
					desk.sitdownBanner = new ImageButton2(
							desk.activity,
							R.drawable.game_ready1,
							R.drawable.game_ready2,
							0, 
							327, 
							240, 
							new ReadyClickListener(desk));

					desk.bighornButton = new ImageButton2(
							desk.activity,
							R.drawable.game_bighorn,
							0, 
							0, 
							156, 
							58,
							new ResultCloseListener(desk));

					desk.exitButton = new TouchButton(2, 2, 110, 59,new ShopClickListener(desk));
				}

				// shopButton opens the hint view through ToolClickListener, and startButton shows
				// the wait dialog through ExitClickListener.
				desk.shopButton = new TouchButton(668, 2, 798, 59,new ToolClickListener(desk));
				desk.startButton = new TouchButton(
						228, 
						325, 
						300,
						410,
						new ExitClickListener(desk));
			}
			
			desk.chatBar = new TurnTimer(desk.activity);
			desk.effectLayer = new Lottery(desk.activity);
			// The network controller is built last, after every panel that the desk's message
			// handlers use.
			desk.sessionManager = new GameNetController(desk.activity);
			
			TagLog.logInfo("gamePlay", "-------------gameDesk init finish");
		} 
		catch (final OutOfMemoryError e) 
		{
			TagLog.logInfo("gamePlay", "gameDesk init error");
			desk.activity.getHandler().sendEmptyMessage(19);
			desk.activity.exitGame(1);
		} 
		catch (Exception e) 
		{
			TagLog.logInfo("gamePlay", "gameDesk init error");
			desk.activity.exitGame(3);
		}
	}

}
