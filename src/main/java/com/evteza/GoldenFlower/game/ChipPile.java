/*
 * Keeps the pile of bet chips in the table centre. Chips come from addChip or are created by
 * dealChips, and they wait in a list. Once more than five are waiting, they are painted into an
 * offscreen copy of the empty-pile background and the list is emptied. draw paints that buffer at
 * posX/posY and then any chips still waiting, so each chip appears either in the buffer or in the
 * list. randomizeTarget writes the static targetX/targetY that dealChips reads right after, and
 * every instance shares them. The buffer is created only by a flush, or by reset when chipCount is
 * above zero.
 */
package com.evteza.GoldenFlower.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zjh.cmge.R;

import java.util.ArrayList;
import java.util.Random;

/**
 * 筹码堆组件 — 管理筹码堆的创建、更新和绘制
 * <p>
 * 筹码堆显示在游戏桌面中央，展示当前轮的筹码累积。
 * 当待绘制的筹码超过 5 个时，将它们批量合并到缓冲位图上，
 * 以提高绘制性能；否则每个筹码独立绘制。
 * <p>
 * 主要功能：
 * <ul>
 *   <li>筹码堆的创建和重置</li>
 *   <li>筹码的随机化定位（目标坐标计算）</li>
 *   <li>双缓冲绘制（超过 5 个筹码时合并）</li>
 *   <li>筹码刷新到缓冲区</li>
 * </ul>
 */
public final class ChipPile
{

    /** 是否固定位置标志 */
    private boolean fixed;

    /** 所属游戏 Activity */
    private GameActivity activity;

    /** 筹码堆背景位图（空状态的筹码堆图片） */
    private Bitmap background;

    /** 双缓冲离屏位图（将多个筹码绘制到此缓冲后一次性渲染） */
    private Bitmap buffer;

    /** 当前筹码列表 */
    private ArrayList chips;

    /** 筹码数量 */
    private int chipCount;

    /** 筹码堆区域宽度 */
    private int areaWidth;

    /** 筹码堆区域高度 */
    private int areaHeight;

    /** 筹码堆在屏幕上的 X 坐标 */
    private int posX;

    /** 筹码堆在屏幕上的 Y 坐标 */
    private int posY;

    /** 筹码动画目标 X 坐标（静态，所有实例共享） */
    private static int targetX = 0;

    /** 筹码动画目标 Y 坐标（静态，所有实例共享） */
    private static int targetY = 0;

    /**
     * 构造函数，初始化筹码堆
     *
     * @param gameActivity 所属 Activity
     */
    public ChipPile(GameActivity gameActivity)
    {
        background = null;
        buffer = null;
        chips = new ArrayList();
        if (gameActivity == null || gameActivity.isFinished)
            return;
        activity = gameActivity;
        // The pile area is 273 by 101 pixels; randomizeTarget scatters chip targets inside it.
        areaWidth = 273;
        areaHeight = 101;
        background = gameActivity.loadBitmap(R.drawable.game_chipbg);
        // chipCount is still zero here, so this reset only sets the position and clears fixed; no
        // buffer is copied yet.
        reset();
    }

    /**
     * 获取筹码动画目标 X 坐标（静态方法）
     */
    public static int getTargetX()
    {
        return targetX;
    }

    /**
     * 获取筹码动画目标 Y 坐标（静态方法）
     */
    public static int getTargetY()
    {
        return targetY;
    }

    /**
     * 筹码超过 5 个时将列表刷新到离屏缓冲区，出错或内存不足时直接清空列表
     */
    private void flushChipsToBuffer()
    {
        // Only the waiting list is counted; chips already merged into the buffer are not.
        int i = chips.size();
        if(i > 5)
        {
            try
            {
                // The buffer is copied from the background as a mutable ARGB_8888 bitmap when
                // first needed or after it was recycled, because a Canvas can only draw into a
                // mutable bitmap.
                if(buffer == null || buffer.isRecycled())
                    buffer = background.copy(android.graphics.Bitmap.Config.ARGB_8888, true);
                android.graphics.Canvas canvas = new Canvas(buffer);
                android.graphics.Paint paint = new Paint();
                // Chip coordinates are screen positions; subtracting 242 and 106, the default pile
                // origin set by reset, makes them buffer-local, so a chip at (300, 150) lands at
                // (58, 44) in the buffer.
                for(int j = 0; j < i; j++)
                    activity.getSettings().drawBitmap(((ChipView)chips.get(j)).image, ((ChipView)chips.get(j)).x - 242, ((ChipView)chips.get(j)).y - 106, canvas, paint);

                chips.clear();
            }
            catch(Exception ex)
            {
                // On any exception the waiting chips are dropped rather than kept, so they are
                // never drawn.
                chips.clear();
            }
            catch(OutOfMemoryError ex)
            {
                chips.clear();
                // After running out of memory the chips are dropped as well and a garbage
                // collection is requested.
                System.gc();
            }
        }
    }

    /**
     * 重置筹码堆
     * <p>
     * 回收缓冲区资源，重新复制背景图到缓冲区，清空筹码列表。
     * 每局开始时调用。
     */
    public final void reset()
    {
        // Clears fixed so addChip accepts chips again, and moves the pile back to (242, 106), the
        // origin the flush offsets assume.
        fixed = false;
        posX = 242;
        posY = 106;
        // The buffer is replaced by a fresh background copy only when chips were counted since the
        // last reset; with chipCount at zero the old buffer is kept as it is.
        if(chipCount > 0)
        {
            GameActivity.recycleBitmap(buffer);
            buffer = null;
            buffer = background.copy(android.graphics.Bitmap.Config.ARGB_8888, true);
            chips.clear();
            chipCount = 0;
        }
    }

    /**
     * 设置筹码堆位置
     *
     * @param x X 坐标
     * @param y Y 坐标
     */
    public final void setPosition(int x, int y)
    {
        // Setting a position also sets fixed, after which addChip ignores new chips until the next
        // reset.
        fixed = true;
        posX = x;
        posY = y;
    }

    /**
     * 绘制筹码堆
     * <p>
     * 先绘制缓冲区（包含已合并筹码的背景图），
     * 再绘制列表中尚未合并的独立筹码视图。
     *
     * @param canvas 画布
     * @param paint  画笔
     */
    public final void draw(android.graphics.Canvas canvas, android.graphics.Paint paint)
    {
        // Returns early once the activity is finished; otherwise the buffer (background plus every
        // merged chip) goes down first and waiting chips are drawn over it in list order.
        if(activity.isFinished)
            return;
        //绘制容器
        activity.getSettings().drawBitmap(buffer, posX, posY, canvas, paint);
        //绘制筹码
        int i = chips.size();
        for(int j = 0; j < i; j++)
            ((ChipView)chips.get(j)).draw(canvas, paint);
    }

    /**
     * 添加一个筹码到筹码堆（线程安全）
     *
     * @param chipView 筹码视图对象
     */
    public final synchronized void addChip(ChipView chipView)
    {
        // Only this method is synchronized, so draw and the flush methods are not guarded by the
        // lock; chips are refused when there is no activity, it has finished, or setPosition has
        // fixed the pile.
        if(activity == null || activity.isFinished || fixed)
            return;
        //创建独立筹码
        chips.add(new ChipView(activity, chipView.value, chipView.x, chipView.y));
        // A new ChipView with the same value and position is stored, not the caller's object;
        // chipCount counts every chip since reset, including merged ones, while the list holds
        // only waiting ones.
        chipCount++;
        flushChipsToBuffer();
    }

    /**
     * 将筹码列表刷新到离屏缓冲区
     * <p>
     * 遍历列表中所有筹码，依次绘制到缓冲区位图上，
     * 完成后清空列表（筹码已经合并到背景中）。
     */
    public final void flushChips()
    {
        // Unlike flushChipsToBuffer, this merges any non-empty list, even a single chip, and
        // catches nothing, so an exception from copying or drawing reaches the caller with the
        // list intact.
        int count = chips.size();
        if(count > 0)
        {
            if(buffer == null || buffer.isRecycled())
                buffer = background.copy(android.graphics.Bitmap.Config.ARGB_8888, true);
            android.graphics.Canvas canvas = new Canvas(buffer);
            android.graphics.Paint paint = new Paint();
            for(int index = 0; index < count; index++)
                activity.getSettings().drawBitmap(((ChipView)chips.get(index)).image, ((ChipView)chips.get(index)).x - 242, ((ChipView)chips.get(index)).y - 106, canvas, paint);

            chips.clear();
        }
    }

    /**
     * 随机化筹码目标位置
     * <p>
     * 在椭圆形区域内随机生成筹码落点坐标，使筹码视觉上散落在桌面中央。
     * 筹码数量较少时缩小散布范围（较紧凑），数量多时扩大范围。
     */
    public final void randomizeTarget()
    {
        // With chipCount of 10 or fewer the field is 136 by 50 with halves 68 and 25, so offsets
        // span [-68, 67] by [-25, 24] and a draw is kept when x² + y² ≤ 68·25 = 1700; above ten
        // chips the field is 273 by 101 and the limit is 136·50 = 6800.
        int fieldW, fieldH;
        if(chipCount <= 10)
        {
            fieldW = areaWidth / 2;
            fieldH = areaHeight / 2;
        }
        else
        {
            fieldW = areaWidth;
            fieldH = areaHeight;
        }
        int halfW = fieldW / 2;
        int halfH = fieldH / 2;
        // At most five draws are made; if all five were used, offsetY is set to 0 even when the
        // fifth draw fell inside, putting the point on the centre row.
        int attempts = 0;
        int offsetX;
        int offsetY;
        do
        {
            offsetX = new Random().nextInt(fieldW) - halfW;
            offsetY = new Random().nextInt(fieldH) - halfH;
            attempts++;
        } while(offsetX * offsetX + offsetY * offsetY > halfW * halfH && attempts < 5);
        if(attempts >= 5)
            offsetY = 0;
        // The centre is 273/2 + 242 = 378 and 101/2 + 106 = 156, so offsets (10, -5) give a target
        // of (388, 151).
        targetX = areaWidth / 2 + 242 + offsetX;
        targetY = areaHeight / 2 + 106 + offsetY;
    }

    /**
     * 处理下注筹码（dealChips）
     * <p>
     * 重置筹码堆，根据当前下注金额创建对应数量的筹码视图。
     * 每个筹码在桌面的随机位置创建。筹码数量上限为 10 个。
     * 创建完成后刷新到缓冲区。
     */
    public final void dealChips()
    {
        // reset clears the list only if chipCount was positive; chipCount is then rebuilt from the
        // score below.
        reset();
        // The divisor is the base value, or the value getTotalRounds returns when the base is 0.
        int v = activity.getGameController().getMoneyBoard().getBaseValue();
        if(v == 0)
            v = activity.getGameController().getMoneyBoard().getTotalRounds();
        // A score of 730 with a divisor of 50 gives 14, capped to 10; since chipCount is set
        // before the loop and is at most ten, randomizeTarget always uses the smaller field here.
        chipCount = activity.getGameController().getMoneyBoard().getScore() / v;
        if(chipCount > 10)
            chipCount = 10;
        for(int i = 0; i < chipCount; i++)
        {
            randomizeTarget();
            chips.add(new ChipView(activity, v, targetX, targetY));
        }

        // Six or more chips are merged into the buffer right away; five or fewer stay in the list
        // and are drawn one by one.
        flushChipsToBuffer();
    }
}
