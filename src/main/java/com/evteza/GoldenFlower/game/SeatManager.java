package com.evteza.GoldenFlower.game;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * 座位管理器 — 管理游戏桌面的座位、交互和各种位图资源
 * <p>
 * 负责：
 * <ul>
 *   <li>创建和管理 5 个 PlayerSeat（玩家座位）实例</li>
 *   <li>加载座位相关的位图资源（通过 GameBitmaps）</li>
 *   <li>处理触屏事件（点击头像、点击中央区域） </li>
 *   <li>驱动每帧更新和绘制</li>
 * </ul>
 */
public final class SeatManager
{

    /** 玩家座位数组（索引 0 为自己，1~4 为对手） */
    private PlayerSeat[] seats;

    /** 所属游戏 Activity */
    private GameActivity activity;

    /** 游戏位图资源管理器 */
    private GameBitmaps bitmaps;

    /** 五个座位的点击区域矩形 */
    private Rect[] seatRects;

    /** 中央区域的点击矩形（点击弹出提示对话框） */
    private Rect tableRect;

    /** 比赛排行榜显示（仅比赛模式下使用） */
    private MatchLeaderView effects;

    /**
     * 构造函数，初始化座位管理器
     *
     * @param gameActivity 所属 Activity
     */
    public SeatManager(GameActivity gameActivity)
    {
        bitmaps = null;
        if (gameActivity == null || gameActivity.isFinished)
            return;
        activity = gameActivity;
        bitmaps = new GameBitmaps(gameActivity);

        // 创建 5 个玩家座位实例
        seats = new PlayerSeat[5];
        for(int i = 0; i < 5; i++)
            seats[i] = new PlayerSeat(gameActivity, bitmaps, i + 0);

        // 初始化座位点击区域矩形（用屏幕像素坐标）
        seatRects = new Rect[5];
        // 第一个座位（自己）— 使用特殊位置
        seatRects[0] = new Rect(ScreenScaler.toPixelX(GameBitmaps.seatX[0]), ScreenScaler.toPixelY(GameBitmaps.seatY[0]), ScreenScaler.toPixelX(385), ScreenScaler.toPixelY(420));
        // 其余 4 个座位
        for(int i = 1; i < 5; i++)
            seatRects[i] = new Rect(ScreenScaler.toPixelX(GameBitmaps.seatX[i]), ScreenScaler.toPixelY(GameBitmaps.seatY[i]), ScreenScaler.toPixelX(GameBitmaps.seatX[i] + bitmaps.seatWidth), ScreenScaler.toPixelY(GameBitmaps.seatY[i] + bitmaps.seatHeight));

        tableRect = new Rect(ScreenScaler.toPixelX(390), ScreenScaler.toPixelY(345), ScreenScaler.toPixelX(490), ScreenScaler.toPixelY(420));
        if(activity.isMatch())
            effects = new MatchLeaderView(gameActivity);
    }

    /**
     * 获取指定索引的玩家座位
     *
     * @param seat 座位索引 [0, 5)
     * @return PlayerSeat 实例，索引不小于 5 时返回 null
     */
    public final PlayerSeat getSeat(int seat)
    {
        // Only the upper bound is checked.
        return seat < 5 ? seats[seat] : null;
    }

    /**
     * 重置所有座位到初始状态
     */
    public final void resetSeats()
    {
        for(int i = 0; i < 5; i++)
            seats[i].reset();
    }

    /**
     * 绘制所有座位和相关元素
     * <p>
     * 绘制顺序：
     * 1. 各座位
     * 2. 非结算状态下，从后往前绘制各座位的操作提示
     * 3. 比赛排行榜（比赛模式下）
     *
     * @param canvas 画布
     * @param paint  画笔
     */
    public final void draw(Canvas canvas, Paint paint)
    {
        for(int i = 0; i < 5; i++)
            seats[i].draw(canvas, paint);

        // Action prompts are hidden at game end. Drawing from 4 down to 0 leaves seat 0's prompt
        // on top.
        if(activity.getGameController().getState() != GameState2.STATE_GAMEEND)
        {
            for(int i = 4; i >= 0; i--)
                seats[i].actionSender.draw(canvas, paint);
        }

        if(effects != null)
            effects.draw(canvas, paint);
    }

    /**
     * 处理触屏事件
     * <p>
     * 检查点击坐标是否命中某个座位区域（判断玩家头像点击），
     * 或命中中央区域（弹出提示对话框）。
     *
     * @param x       触屏 X 坐标（像素）
     * @param y       触屏 Y 坐标（像素）
     * @param isUp    为 true 时才检测点击
     * @return 是否消费了该事件
     */
    public final boolean handleTouch(int x, int y, boolean isUp)
    {
        boolean handled = true;
        if(isUp)
        {
            // 检查是否点到某个座位
            for(int i = 0; i < 5; i++)
            {
                // Empty seats ignore taps. The first matching seat wins.
                if(seatRects[i].contains(x, y) && seats[i].isSeated())
                {
                    activity.getGameController().getMenuPanel().selectSeat(i);
                    activity.logRoomEvent("GamePressUserHead");
                    return handled;
                }
            }

            // 检查是否点到中央区域 → 弹出提示对话框
            if(tableRect.contains(x, y))
            {
                activity.showPromptDialog();
                return handled;
            }
        }

        // Down events and taps outside all areas are not consumed.
        return false;
    }

    /**
     * 获取指定索引后面的下一个正在游戏的座位
     * <p>
     * 按圆形顺序查找下一个活跃玩家，最多查找 5 次。
     *
     * @param seat 起始座位索引
     * @return 下一个活跃座位索引
     */
    public final int nextActiveSeat(int seat)
    {
        int count = 0;
        do
        {
            // Wraps 4 back to 0.
            if(seat < 4)
                seat++;
            else
                seat = 0;
            count++;
        } while(count < 5 && !seats[seat].isPlaying());
        // After 5 steps the loop is back at the start. If no other seat is playing, the starting
        // seat is returned.
        return seat;
    }

    /**
     * 清空所有座位（退出房间时调用）
     */
    public final void clearSeats()
    {
        for(int i = 0; i < 5; i++)
        {
            PlayerSeat playerSeat = seats[i];
            playerSeat.reset();
            // Seat state 0 is applied after reset, so reset can't overwrite it.
            playerSeat.setSeatState(0);
        }
    }

    /**
     * 释放所有座位资源
     */
    public final void release()
    {
        if(seats != null)
        {
            for(int i = 0; i < 5; i++)
                seats[i].release();
        }
        if(effects != null)
            effects = null;
    }

    /**
     * 获取位图管理器引用
     */
    public final GameBitmaps getBitmaps()
    {
        return bitmaps;
    }

    /**
     * 获取排行榜视图（仅比赛模式下不为 null）
     */
    public final MatchLeaderView getEffects()
    {
        return effects;
    }

    /**
     * 计算当前活跃座位数量
     *
     * @return 正在游戏中的玩家数量
     */
    public final int countActiveSeats()
    {
        int count = 0;
        for(int i = 0; i < 5; i++)
            if(seats[i].isPlaying())
                count++;

        return count;
    }

    /**
     * 更新所有座位的动画帧（每帧调用）
     * <p>
     * 调用每个座位的 dispose() 更新内部动画状态。
     * 比赛模式下还会推进排行榜动画。
     */
    public final void updateSeats()
    {
        for(int i = 0; i < 5; i++)
            seats[i].dispose();

        if(effects != null)
            effects.advanceAnimation();
    }
}
