/*
 * Holds the round, bet, score and money values that the game controller sets through the setters,
 * and paints them each frame in drawPanel along with a notice line beside a speaker icon. Notice
 * text is centred by measuring it with the controller's shared roundData. In match rooms the line
 * shows the round counter built by setRound. Otherwise it shows a chat message, whose timer
 * updateNotice counts down to clear it, or the task reward text. setCurrentRound and checkRoundEnd
 * each start the table info once, with 1 and 0, until reset clears their flags.
 */
package com.evteza.GoldenFlower.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.evteza.GoldenFlower.GameApplication;
import com.evteza.GoldenFlower.game.message.ChatMessageResponse;
import com.evteza.GoldenFlower.net.response.RoomEntry;
import com.zjh.cmge.R;

/**
 * 游戏信息面板 — 显示游戏核心信息
 * <p>
 * 包括：
 * <ul>
 *   <li>玩家金币余额（底部）</li>
 *   <li>当前轮次 / 轮次上限（顶部右侧）</li>
 *   <li>基准值（顶部左侧）</li>
 *   <li>游戏消息通知（顶部中央，带喇叭图标）</li>
 * </ul>
 * <p>
 * 通知系统支持三种显示状态：
 * <ul>
 *   <li>状态 0 - 空闲/奖励显示</li>
 *   <li>状态 1 - 激活游戏控制器的通知控件</li>
 *   <li>状态 2 - 聊天消息显示</li>
 * </ul>
 */
public final class InfoPanel
{

    /** 当前局数 */
    private int round;

    /** 初始基准值（房间最低下注） */
    private int totalRounds;

    /** 总局数 */
    private int roundTotal;

    /** 当前分数 */
    private int score;

    /** 最大轮次上限 */
    private int maxRound;

    /** 当前基准值 */
    private int baseValue;

    /** 玩家人数 */
    private int playerCount;

    /** 轮次限制 */
    private int roundLimit;

    /** 每个座位的分数值 [座位索引] */
    private int[] scores = new int[5];

    /** 是否显示任务奖励标志 */
    public boolean hasReward;

    /** 玩家金币数量 */
    public int money;

    /** 是否已达到轮次限制标志 */
    private boolean rewardShown;

    /** 所属游戏 Activity */
    private GameActivity activity;

    /** 聊天通知文本 */
    private String chatText;

    /** 通知显示状态（0=空闲/奖励, 1=激活, 2=聊天） */
    private int noticeState;

    /** 底部金币金额文本 */
    private String bottomText;

    /** 数字字符位图数组（0-9，用于绘制分数） */
    private Bitmap[] digitBitmaps;

    /** 数字字符宽度（用于数字对齐计算） */
    public int digitWidth;

    /** 数字字符高度 */
    public int digitHeight;

    /** 是否已到达最大轮次标志 */
    private boolean roundEnded;

    /** 基准值文本 */
    private String moneyText;

    /** 局数通知文本 */
    private String noticeText;

    /** 喇叭图标位图 */
    private Bitmap speakerBitmap;

    /** 通知文本 X 坐标 */
    private int noticeX;

    /** 通知文本 Y 坐标 */
    private int noticeY;

    /** 通知显示倒计时（tick 数） */
    private int noticeTimer;

    /** 奖励文本内容 */
    private String rewardText;

    /** 奖励文本显示 X 坐标 */
    private int rewardX;

    /** 奖励文本显示 Y 坐标 */
    private int rewardY;

    /** 通知栏宽度（像素） */
    private int panelX;

    /** 通知栏高度（像素） */
    private int panelY;

    /** 聊天消息类型（0 时以黄色显示） */
    private int chatType;

    /** 聊天文本 X 坐标 */
    private int chatX;

    /** 聊天文本 Y 坐标 */
    private int chatY;

    /**
     * 构造函数，初始化信息面板
     *
     * @param gameActivity 所属 Activity
     */
    public InfoPanel(GameActivity gameActivity)
    {
        chatText = null;
        rewardText = null;
        if (gameActivity == null || gameActivity.isFinished)
            return;
        activity = gameActivity;
        // Digit images come from ten consecutive ids, so digitBitmaps[d] draws digit d; drawNumber
        // steps by digitWidth, 17 pixels, per character.
        digitBitmaps = new Bitmap[10];
        for(int i = 0; i < 10; i++)
            digitBitmaps[i] = gameActivity.loadBitmap(2130837849 + i);

        digitWidth = 17;
        digitHeight = 26;
        speakerBitmap = gameActivity.loadBitmap(R.drawable.game_bspeaker);
        // The notice area is 455 wide and 58 high, anchored at (172, 58) where the speaker icon is
        // drawn; all three centring formulas depend on these values.
        panelX = 455;
        panelY = 58;
        RoomEntry room = gameActivity.getRoom();
        // totalRounds holds the room's minimum bet, and reset restores the base value from it.
        totalRounds = room.getMinBet();
        setBaseValue(room.getMinBet());
        // roundTotal comes from the room's rank and is used by isLastRound and the match notice
        // text.
        roundTotal = room.getRank();
        setMoney(GameApplication.getInstance().getRoomCount());
    }

    /**
     * 检查轮次是否结束
     *
     * @param r 当前轮次
     */
    private void checkRoundEnd(int r)
    {
        // Fires only once until reset clears roundEnded, and never for round 0, so a maxRound of 0
        // never starts it.
        if(!roundEnded && r != 0 && r == maxRound)
        {
            roundEnded = true;
            activity.getGameController().getTableInfo().start(0);
        }
    }

    /**
     * 重置信息面板到初始状态
     */
    public final void reset()
    {
        // Clearing both flags lets setCurrentRound and checkRoundEnd start the table info again in
        // the next game; setCurrentRound(0) stores 0 only when roundLimit is above 0, so with a
        // limit of 0 the old current round is kept.
        roundEnded = false;
        rewardShown = false;
        setBaseValue(totalRounds);
        setCurrentRound(0);
        checkRoundEnd(0);
        score = 0;
    }

    /**
     * 设置当前局数
     *
     * @param r 局数
     */
    public final void setRound(int r)
    {
        // round is stored in every room, but the notice text is built only in match rooms, the
        // only case where drawPanel shows it.
        round = r;
        if(activity.isMatch())
        {
            noticeText = null;
            noticeText = "\u7B2C" + r + "\u5C40 / \u5171" + roundTotal + "\u5C40";
            activity.getGameController().roundData.measure(18, noticeText);
            // Centres the text in the notice area: with a measured width of 200 and height of 20,
            // x = (455 - 200) / 2 + 172 = 299 and y = 58 + 58 - (58 - 20) / 2 - 2 = 95.
            noticeX = (panelX - activity.getGameController().roundData.getWidth()) / 2 + 172;
            noticeY = panelY + 58 - (panelY - activity.getGameController().roundData.getHeight()) / 2 - 2;
        }
    }

    /**
     * 设置通知状态和显示时间
     *
     * @param state 通知状态（0=空闲, 1=激活, 2=聊天）
     * @param timer 显示持续时间（tick 数）
     */
    public final void setNotice(int state, int timer)
    {
        // The timer is always replaced. State 1 presses the controller's horn button. State 0
        // drops the chat text and releases the button, but only when the desk overlay's input is
        // not active. State 2 changes only the stored state and timer.
        noticeTimer = timer;
        noticeState = state;
        if(state == 1)
        {
            if(activity.getGameController().bighornButton != null)
                activity.getGameController().bighornButton.setPressed(true);
        }
        else if(state == 0 && !activity.getDeskOverlay().isInputActive())
        {
            chatText = null;
            if(activity.getGameController().bighornButton != null)
                activity.getGameController().bighornButton.setPressed(false);
        }
    }

    /**
     * 绘制数字（逐位绘制）
     *
     * @param number 要显示的数字
     * @param x      起始 X 坐标
     * @param y      Y 坐标
     * @param canvas 画布
     * @param paint  画笔
     */
    public final void drawNumber(int number, int x, int y, Canvas canvas, Paint paint)
    {
        // Works on the decimal string, so a minus sign maps to a non-digit and is skipped but
        // still takes a slot: -42 at x = 370 draws 4 at 387 and 2 at 404.
        String s = String.valueOf(number);
        int len = s.length();
        for(int j = 0; j < len; j++)
        {
            int digit = s.charAt(j) - 48;
            if(digit >= 0 && digit <= 9)
                activity.getSettings().drawBitmap(digitBitmaps[digit], digitWidth * j + x, y, canvas, paint);
        }
    }

    /**
     * 绘制信息面板全部内容
     * <p>
     * 绘制顺序：
     * 1. 顶部基准值（蓝色）
     * 2. 右上轮次信息
     * 3. 分数（数字位图）
     * 4. 底部金币金额
     * 5. 通知栏（喇叭图标 + 文本）
     *
     * @param canvas 画布
     * @param paint  画笔
     */
    public final void drawPanel(Canvas canvas, Paint paint)
    {
        // Typeface, size and colour are set on the caller's paint and stay set after this method
        // returns.
        paint.setTypeface(Typeface.MONOSPACE);
        paint.setTextSize(ScreenScaler.scaleByWidth(21));
        //基准值显示
        paint.setColor(-16728065);
        activity.getSettings().drawText(moneyText, 195F, 35F, canvas, paint);
        //房间轮次信息
        paint.setColor(-923649);
        activity.getSettings().drawText(currentRound + "/" + roundLimit, 605F, 35F, canvas, paint);
        //分数显示
        drawNumber(score, 370, 9, canvas, paint);
        //自己的金币显示
        activity.getSettings().drawText(bottomText, 264F, 412F, canvas, paint);

        // Match rooms show only the round notice; outside matches the reward is shown while
        // noticeState is 0 and hasReward is set, and chat only in state 2.
        if(activity.isMatch())
        {
            if(noticeText != null)
            {
                activity.getSettings().drawBitmap(speakerBitmap, 172F, 58F, canvas, paint);
                paint.setColor(-923649);
                paint.setTextSize(ScreenScaler.scaleByWidth(18));
                activity.getSettings().drawText(noticeText, noticeX, noticeY, canvas, paint);
            }
        }
        else if(noticeState == 0 && hasReward)
        {
            activity.getSettings().drawBitmap(speakerBitmap, 172F, 58F, canvas, paint);
            paint.setColor(-923649);
            paint.setTextSize(ScreenScaler.scaleByWidth(18));
            activity.getSettings().drawText(rewardText, rewardX, rewardY, canvas, paint);
        }
        else if(noticeState == 2 && chatText != null)
        {
            activity.getSettings().drawBitmap(speakerBitmap, 172F, 58F, canvas, paint);
            // Only type 0 sets its own colour; other chat types reuse the colour last set on the
            // paint, the one used for the round text above.
            if(chatType == 0)
                paint.setColor(-1280);
            paint.setTextSize(ScreenScaler.scaleByWidth(16));
            activity.getSettings().drawText(chatText, chatX, chatY, canvas, paint);
        }
    }

    /**
     * 显示任务奖励文本
     *
     * @param message 任务奖励消息（包含任务文本和兑换券数量）
     */
    public final void showTaskReward(ChatMessageResponse message)
    {
        // The count is read from the message's timestamp; the reward is shown only when the text
        // is non-null and the count is nonzero.
        int count = 0;
        String text = null;
        if (message != null) {
            text = message.getText();
            count = message.getTimestamp();
        }
        rewardText = null;
        if(text != null && count != 0)
        {
            // The reward line is built from the task text and the count, then centred at size 18
            // the same way as the other notice texts.
            rewardText = "\u4EFB\u52A1:" + text + " \u83B7\u5F97\u5151\u6362\u5238" + count + "\u5F20";
            activity.getGameController().roundData.measure(18, rewardText);
            rewardX = (panelX - activity.getGameController().roundData.getWidth()) / 2 + 172;
            rewardY = panelY + 58 - (panelY - activity.getGameController().roundData.getHeight()) / 2 - 2;
            hasReward = true;
        }
    }

    /**
     * 显示聊天消息
     *
     * @param s          聊天文本内容
     * @param chatType   消息类型（0 时显示 5 个周期，否则 2 个周期）
     */
    public final void showChat(String s, int chatType)
    {
        if(s != null)
        {
            // Messages over 26 characters keep the first 26 plus two dots, so a 30-character
            // message is shown as 28 characters.
            if(s.length() > 26)
                chatText = s.substring(0, 26) + "..";
            else
                chatText = s;
            this.chatType = chatType;
            activity.getGameController().roundData.measure(16, chatText);
            chatX = (panelX - activity.getGameController().roundData.getWidth()) / 2 + 172;
            chatY = panelY + 58 - (panelY - activity.getGameController().roundData.getHeight()) / 2 - 2;
            int display_time;
            // Type 0 stays for 5 ticks and other types for 2; updateNotice hides the message on
            // the call after the timer reaches 0, so a timer of 2 is cleared on the third call.
            if(chatType == 0)
                display_time = 5;
            else
                display_time = 2;
            setNotice(2, display_time);
        }
    }

    /**
     * 设置各座位分数数组的引用
     *
     * @param scores 座位分数数组
     */
    public final void setScores(int[] scores)
    {
        // Keeps the caller's array itself, so later writes to that array show through getScoreAt.
        this.scores = scores;
    }

    /**
     * 更新通知显示状态（每次 tick 调用）
     * <p>
     * 如果通知处于显示状态（非 0）且倒计时未结束，则递减计时器；
     * 倒计时结束后自动隐藏通知。比赛模式下不更新通知。
     */
    public final void updateNotice()
    {
        // The countdown is skipped in match rooms and while the state is 0.
        if(!activity.isMatch() && noticeState > 0)
        {
            if(noticeTimer > 0)
                noticeTimer--;
            else
                setNotice(0, 0);
        }
    }

    /**
     * 设置玩家人数
     *
     * @param playerCount 玩家总数
     */
    public final void setPlayerCount(int playerCount)
    {
        this.playerCount = playerCount;
    }

    /** 获取当前局数 */
    public final int getRound()
    {
        return round;
    }

    /**
     * 设置初始基准值
     *
     * @param totalRounds 初始基准值
     */
    public final void setTotalRounds(int totalRounds)
    {
        this.totalRounds = totalRounds;
    }

    /**
     * 设置基准分数并更新显示文本
     *
     * @param baseValue 基准值
     */
    public final void setBaseValue(int baseValue)
    {
        this.baseValue = baseValue;
        moneyText = String.valueOf(baseValue);
    }

    /**
     * 判断当前是否为最后一局
     */
    public final boolean isLastRound()
    {
        // A roundTotal of 0 or less never counts as a last round; otherwise this is true only when
        // round equals it exactly.
        return roundTotal > 0 && roundTotal == round;
    }

    /**
     * 设置最大轮次
     *
     * @param maxRound 最大轮次值
     */
    public final void setMaxRound(int maxRound)
    {
        this.maxRound = maxRound;
    }

    /** 判断游戏是否尚未开始（局数 <= 0） */
    public final boolean isNotStarted()
    {
        return round <= 0;
    }

    /** 获取玩家人数 */
    public final int getPlayerCount()
    {
        return playerCount;
    }

    /**
     * 设置当前轮次
     *
     * @param currentRound 当前轮次号
     */
    public final void setCurrentRound(int currentRound)
    {
        // With a limit of 20, values 0 to 19 are stored. The first 20 is stored, starts the table
        // info with 1 and plays sound 15. A second 20, or any value above 20, is ignored.
        // checkRoundEnd still receives every value passed in.
        if(currentRound < roundLimit)
        {
            this.currentRound = currentRound;
        }
        else if(currentRound != 0 && currentRound == roundLimit && !rewardShown)
        {
            rewardShown = true;
            this.currentRound = currentRound;
            activity.getGameController().getTableInfo().start(1);
            activity.getSoundManager().play(15);
        }

        checkRoundEnd(currentRound);
    }

    /** 获取初始基准值 */
    public final int getTotalRounds()
    {
        return totalRounds;
    }

    /**
     * 设置轮次限制
     *
     * @param roundLimit 轮次限制值
     */
    public final void setRoundLimit(int roundLimit)
    {
        this.roundLimit = roundLimit;
    }

    /** 获取基准分数 */
    public final int getBaseValue()
    {
        return baseValue;
    }

    /**
     * 设置分数
     *
     * @param score 分数值
     */
    public final void setScore(int score)
    {
        this.score = score;
    }

    /** 获取当前轮次 */
    public final int getCurrentRound()
    {
        return currentRound;
    }

    /** 当前轮次 */
    private int currentRound;

    /**
     * 获取指定座位的分数值
     *
     * @param index 座位索引
     * @return 该座位的分数
     */
    public final int getScoreAt(int index)
    {
        // Throws ArrayIndexOutOfBoundsException for an index outside the array, which holds 5
        // entries unless setScores replaced it.
        return scores[index];
    }

    /** 获取分数 */
    public final int getScore()
    {
        return score;
    }

    /**
     * 设置金币金额
     *
     * @param money 金币数量
     */
    public final void setMoney(int money)
    {
        this.money = money;
        // money is a public field, and bottomText, the text drawPanel paints, is rebuilt only
        // here, so assigning money directly leaves the drawn amount unchanged.
        bottomText = Integer.toString(money);
    }

    /** 庄家的本地座位号（发牌和下底注从他开始） */
    private int banker;

    public final void setBanker(int banker)
    {
        this.banker = banker;
    }

    public final int getBanker()
    {
        return banker;
    }
}
