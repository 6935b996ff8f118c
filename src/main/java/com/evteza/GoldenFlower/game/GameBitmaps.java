/*
 * Loads the table's bitmaps through the activity and derives seat layout values. The static int
 * arrays hold per-seat pixel positions indexed by seat 0 to 4, and seatColor maps an index to one
 * of four colours. When the activity is missing or finished, the constructor stops early and
 * leaves the bitmap fields null. Otherwise it measures a small font height, computes the instance
 * offsets from it in a fixed order, then fills the bitmap fields through loadPokerBitmaps,
 * loadActionBitmaps and loadAvatarBitmaps.
 */
package com.evteza.GoldenFlower.game;

import android.graphics.Bitmap;

import com.zjh.cmge.R;

/**
 * 游戏位图管理器 — 加载和管理所有游戏所需的位图/Drawable 资源
 * <p>
 * 静态常量数组描述了每个座位在桌面上的位置坐标（像素）：
 * <ul>
 *   <li>seatX/seatY — 座位面板位置</li>
 *   <li>chipX/chipY — 筹码区域位置</li>
 *   <li>cardX/cardY — 手牌区域位置</li>
 *   <li>avatarX/avatarY — 头像位置</li>
 *   <li>bubbleX/bubbleY — 气泡位置</li>
 *   <li>nameX/nameY — 昵称位置</li>
 *   <li>scoreX/scoreY — 分数位置</li>
 * </ul>
 * <p>
 * 位图按类型分组加载：
 * <ul>
 *   <li>loadPokerBitmaps — 扑克牌位图</li>
 *   <li>loadActionBitmaps — 道具图标、操作结果、操作按钮</li>
 *   <li>loadAvatarBitmaps — 筹码图标</li>
 * </ul>
 */
public final class GameBitmaps
{

    /** D 标志位图 */
    public Bitmap dBitmap;

    /** 操作结果状态图标数组（看牌/弃牌/输/出局）[4] */
    public Bitmap[] status;

    /** 操作按钮图标数组 [8] */
    public Bitmap[] actionsToSend;

    /** 筹码图标数组 */
    public Bitmap[] chipBitmaps;

    /** 聊天气泡背景位图数组 [2] */
    public Bitmap[] chatBackgrounds;

    /** 道具图标位图 */
    public Bitmap avodBitmap;

    /** 双四加倍道具图标位图 */
    public Bitmap doubleFourBitmap;

    /** 双八加倍道具图标位图 */
    public Bitmap doubleEightBitmap;

    // ---- 座位面板坐标 ----
    /** 座位面板 X 坐标数组 [5] */
    public static final int[] seatX = {304, 12, 33, 672, 692};
    /** 座位面板 Y 坐标数组 [5] */
    public static final int[] seatY = {340, 233, 60, 60, 233};

    // ---- 座位文本坐标 ----
    public static final int[] seatTextX = {308, 16, 37, 676, 696};
    /**
     * Each text anchor is 4 pixels right of its seat panel, and sits 5 pixels below the panel for
     * seat 0 and 42 below for seats 1 to 4.
     */
    public static final int[] seatTextY = {345, 275, 102, 102, 275};

    // ---- 筹码坐标 ----
    public static final int[] chipX = {355, 115, 135, 590, 610};
    /**
     * Seats 2 and 3 share one row and seats 1 and 4 another, in this and every other Y array.
     */
    public static final int[] chipY = {260, 255, 130, 130, 255};

    // ---- 手牌坐标 ----
    public static final int[] cardX = {372, 125, 145, 600, 620};
    /**
     * Cards sit 17 right and 35 below the chip point for seat 0, and 10 right and 30 below for the
     * other seats.
     */
    public static final int[] cardY = {295, 285, 160, 160, 285};

    // ---- 头像坐标 ----
    public static final int[] avatarX = {360, 82, 102, 742, 762};
    public static final int[] avatarY = {395, 320, 147, 147, 320};

    // ---- 气泡坐标 ----
    public static final int[] bubbleX = {475, 145, 165, 560, 580};
    public static final int[] bubbleY = {240, 225, 100, 100, 225};

    // ---- 昵称坐标 ----
    public static final int[] nameX = {324, 115, 135, 590, 610};
    /**
     * Name Y equals chipY for every seat, and name X equals chipX except at seat 0 (324 against
     * 355).
     */
    public static final int[] nameY = {260, 255, 130, 130, 255};

    // ---- 分数坐标 ----
    public static final int[] scoreX = {495, 155, 175, 630, 650};
    /**
     * Score X is 140 right of chipX for seat 0 and 40 right for the others; score Y matches chipY
     * except at seat 0, where it is 40 lower.
     */
    public static final int[] scoreY = {300, 255, 130, 130, 255};

    // ---- 个人信息布局 ----
    /** 单个座位宽度（像素） */
    public int seatWidth;
    /** 单个座位高度（像素） */
    public int seatHeight;
    /** 信息区域 Y 偏移 */
    public int infoY;
    /** 信息区域宽度 */
    public int infoWidth;
    /** 头像宽度 */
    public int avatarWidth;
    /** 头像高度 */
    public int avatarHeight;
    /** 标记宽度 */
    public int badgeWidth;
    /** 行间距 */
    public int rowSpacing;
    /** 行高 */
    public int rowHeight;
    /** 顶部内边距 */
    public int padTop;

    /** 分数 X 偏移（相对于座位原点） */
    public int scoreOffsetX;
    /** 筹码 X 偏移 */
    public int chipOffsetX;
    /** 卡片 X 偏移 */
    public int cardOffsetX;
    /** 卡片 Y 偏移 */
    public int cardOffsetY;
    /** 昵称 X 偏移 */
    public int nameOffsetX;
    /** 昵称 Y 偏移 */
    public int nameOffsetY;
    /** 头像 X 偏移 */
    public int avatarOffsetX;
    /** 头像 Y 偏移 */
    public int avatarOffsetY;
    /** 分数 Y 偏移 */
    public int scoreOffsetY;
    /** 筹码 Y 偏移 */
    public int chipOffsetY;

    /** 行基准 Y 坐标 */
    public int rowBaseY;
    /** 行文本 Y 偏移 */
    public int rowTextY;
    /** 卡片底部 Y 偏移 */
    public int cardBottomY;

    // ---- 镜像（左右对称）布局 ----
    public int mirrorPadX;
    public int mirrorNameX;
    public int mirrorOffsetX;
    public int mirrorScoreX;
    public int mirrorAvatarX;
    public int mirrorChipX;
    public int mirrorAvatarOffsetY;
    public int mirrorCardX;
    public int mirrorBadgeY;
    public int mirrorRowSpacingX;
    public int mirrorPadY;
    public int mirrorBaseY;
    public int mirrorCardBottomY;
    public int mirrorTextY;

    /** 颜色数组（4 种颜色） */
    private static final int[] seatColors = {-5131855, -11286833, -16711857, -4096};

    /** 所属游戏 Activity */
    private GameActivity activity;

    public Bitmap pokerNormal; // R.drawable.game_poker_normal
    public Bitmap pokerFail;   // R.drawable.game_poker_fail
    public Bitmap pokerAlt;    // R.drawable.game_poker2
    public Bitmap[] avatarPhotos; // 头像资源数组
    public Bitmap readyBitmap;    // R.drawable.game_ready
    public Bitmap barBitmap;      // R.drawable.game_bar1
    public Bitmap coinBitmap;     // R.drawable.game_coin (金币图标)

    /**
     * 构造函数，初始化位图管理器
     *
     * @param gameActivity 所属 Activity
     */
    public GameBitmaps(GameActivity gameActivity)
    {
        // These are nulled before the early return, so an instance built for a missing or finished
        // activity leaves them null.
        pokerNormal = null;
        pokerFail = null;
        pokerAlt = null;
        dBitmap = null;
        coinBitmap = null;
        barBitmap = null;
        if (gameActivity == null || gameActivity.isFinished)
            return;
        activity = gameActivity;
        // Measures a one-character sample at size 17 and takes its height as smallFontSize for the
        // offsets below; InfoPanel centres its texts with the same roundData object, so its width
        // and height reflect whichever measure ran last.
        activity.getGameController().roundData.measure(17, "\u5C0F");
        int smallFontSize = activity.getGameController().roundData.getHeight();
        // 加载玩家照片
        avatarPhotos = new Bitmap[2];
        avatarPhotos[0] = activity.loadBitmap(R.drawable.game_pphoto1);
        avatarPhotos[1] = activity.loadBitmap(R.drawable.game_pphoto2);
        barBitmap = activity.loadBitmap(R.drawable.game_bar1);
        // Match rooms get a different coin icon from ordinary rooms.
        if(activity.isMatch())
        {
            coinBitmap = activity.loadBitmap(R.drawable.game_coin_1);
        }
        else
        {
            coinBitmap = activity.loadBitmap(R.drawable.game_coin);
        }

        // 初始化座位布局常量
        seatWidth = 97;
        seatHeight = 130;
        infoY = 197;
        infoWidth = 87;
        avatarWidth = 62;
        avatarHeight = 62;
        badgeWidth = 26;
        rowSpacing = 14;   // 行间距
        rowHeight = 30;    // 行高
        padTop = 12;       // 顶部边距
        // 计算各元素偏移
        avatarOffsetX = (infoWidth - avatarWidth) / 2;
        avatarOffsetY = padTop + avatarHeight + 4;
        // With a font height of 20, nameOffsetX = 12 + 20 - 3 = 29, scoreOffsetX = 29 + 20 + 6 =
        // 55, chipOffsetX = 65 and cardOffsetX = 65 + 14 = 79.
        nameOffsetX = avatarOffsetX + smallFontSize - 3;
        nameOffsetY = avatarOffsetY;
        scoreOffsetX = nameOffsetX + smallFontSize + 6;
        scoreOffsetY = avatarOffsetY;
        chipOffsetX = scoreOffsetX + 10;
        chipOffsetY = scoreOffsetY + badgeWidth;
        cardOffsetX = chipOffsetX + rowSpacing;
        // cardOffsetY is 197 + 4 = 201, and cardBottomY below becomes 201 + 32 = 233.
        cardOffsetY = infoY + 4;
        rowBaseY = 57;
        // Centres the font height inside a 30-pixel row starting at 57: with height 20 this gives
        // 57 + (30 - 20) / 2 + 20 - 2 = 80.
        rowTextY = rowBaseY + (rowHeight - smallFontSize) / 2 + smallFontSize - 2;
        cardBottomY = cardOffsetY + 32;
        // The mirror values chain the same way but use the whole seat size: mirrorAvatarX = (97 -
        // 62) / 2 = 17, mirrorBadgeY = -5 + 26 = 21, mirrorBaseY = 134 and mirrorCardBottomY = -5
        // + 32 = 27.
        mirrorPadX = 6;
        mirrorNameX = smallFontSize + 4;
        mirrorOffsetX = mirrorPadX;
        mirrorScoreX = mirrorNameX + smallFontSize + 4;
        mirrorAvatarX = (seatWidth - avatarWidth) / 2;
        mirrorChipX = mirrorScoreX + 4;
        mirrorAvatarOffsetY = -5;
        mirrorCardX = mirrorChipX + avatarWidth + 4;
        mirrorBadgeY = mirrorAvatarOffsetY + badgeWidth;
        mirrorRowSpacingX = mirrorCardX + rowSpacing;
        mirrorPadY = -5;
        mirrorBaseY = seatHeight + 4;
        mirrorCardBottomY = mirrorPadY + 32;
        // With height 20, mirrorTextY = 20 + (134 + (30 - 20) / 2) - 2 = 157.
        mirrorTextY = smallFontSize + (mirrorBaseY + (rowHeight - smallFontSize) / 2) - 2;
        // 依次加载所有资源
        loadPokerBitmaps();
        loadActionBitmaps();
        loadAvatarBitmaps();
        // 聊天气泡资源
        chatBackgrounds = new Bitmap[2];
        chatBackgrounds[0] = activity.loadBitmap(R.drawable.game_chat1);
        chatBackgrounds[1] = activity.loadBitmap(R.drawable.game_chat2);
        awardBmp = activity.loadBitmap(R.drawable.game_taskreward);
    }

    /**
     * 根据索引获取对应的颜色值
     * <p>
     * 索引小于 5、10、15、20 时依次返回四种颜色之一，
     * 其余情况返回第一种颜色
     *
     * @param seatIndex 索引
     * @return ARGB 颜色值
     */
    public static int seatColor(int seatIndex)
    {
        // The starting value covers indices of 20 and above, and negative indices take the first
        // branch, so index 7 gives the second colour while -1 and 25 both give the first.
        int color = seatColors[0];
        if(seatIndex < 5)
            color = seatColors[0];
        else if(seatIndex < 10)
            color = seatColors[1];
        else if(seatIndex < 15)
            color = seatColors[2];
        else if(seatIndex < 20)
            color = seatColors[3];

        return color;
    }

    /**
     * 加载扑克牌位图资源
     */
    private void loadPokerBitmaps()
    {
        pokerNormal = activity.loadBitmap(R.drawable.game_poker_normal);
        pokerFail = activity.loadBitmap(R.drawable.game_poker_fail);
        pokerAlt = activity.loadBitmap(R.drawable.game_poker2);
        // 预加载两组各 52 张牌面位图
        for(int i = 0; i < 52; i++)
        {
            // Loads 52 consecutive ids from each of two fixed bases; the returned bitmaps are not
            // stored by this class.
            activity.loadBitmap(2130838041 + i);
            activity.loadBitmap(2130837595 + i);
        }
    }

    /**
     * 加载操作按钮和状态图标位图资源
     */
    private void loadActionBitmaps()
    {
        dBitmap = activity.loadBitmap(R.drawable.game_d);
        readyBitmap = activity.loadBitmap(R.drawable.game_ready);
        // 加载道具图标
        avodBitmap = activity.loadBitmap(R.drawable.game_dj_s_avod);
        doubleFourBitmap = activity.loadBitmap(R.drawable.game_dj_s_doble4);
        doubleEightBitmap = activity.loadBitmap(R.drawable.game_dj_s_doble8);
        // 加载图标位图
        iconBitmaps = new Bitmap[4];
        // Four consecutive ids from a fixed base fill iconBitmaps in order.
        for(int i = 0; i < 4; i++)
            iconBitmaps[i] = activity.loadBitmap(2130837843 + i);
        // 加载操作结果状态位图
        status = new Bitmap[4];
        status[0] = activity.loadBitmap(R.drawable.game_readcard);  // 看牌
        status[1] = activity.loadBitmap(R.drawable.game_giveup);     // 弃牌
        status[2] = activity.loadBitmap(R.drawable.game_lose);       // 输
        status[3] = activity.loadBitmap(R.drawable.game_eliminate);  // 出局
        // 加载操作按钮位图（8个：跟注/加注/看牌/弃牌，各两种状态）
        actionsToSend = new Bitmap[8];
        // Each action takes a pair of slots: follow 0–1, add 2–3, look 4–5, give up 6–7, with the
        // drawable ending in 2 at the even index and the one ending in 1 at the odd index.
        actionsToSend[0] = activity.loadBitmap(R.drawable.game_follow2);
        actionsToSend[1] = activity.loadBitmap(R.drawable.game_follow1);
        actionsToSend[2] = activity.loadBitmap(R.drawable.game_add2);
        actionsToSend[3] = activity.loadBitmap(R.drawable.game_add1);
        actionsToSend[4] = activity.loadBitmap(R.drawable.game_look2);
        actionsToSend[5] = activity.loadBitmap(R.drawable.game_look1);
        actionsToSend[6] = activity.loadBitmap(R.drawable.game_giveup2);
        actionsToSend[7] = activity.loadBitmap(R.drawable.game_giveup1);
    }

    /** 图标位图数组 [4] */
    public Bitmap[] iconBitmaps;
    /** 任务奖励图标 */
    public Bitmap awardBmp;

    /**
     * 加载筹码位图资源
     */
    private void loadAvatarBitmaps()
    {
        // 加载筹码图标
        chipBitmaps = new Bitmap[ChipView.chipValues.length];
        // One bitmap per chip value, loaded from consecutive ids, so chipBitmaps[i] lines up with
        // ChipView.chipValues[i].
        for(int i = 0; i < ChipView.chipValues.length; i++)
            chipBitmaps[i] = activity.loadBitmap(2130837682 + i);
    }
}
