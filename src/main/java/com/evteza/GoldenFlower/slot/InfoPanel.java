/*
 * Holds and paints the player strip of the slot screen: avatar, nickname, gold, level icon,
 * remaining spin count, current bet, a winning-row marker and one status message. The constructor
 * loads every bitmap once and sizes the avatar to 48x48 logical units, using a downloaded head
 * image when one decodes and a bundled photo otherwise. Other slot classes feed it through
 * setters, and draw() paints it each frame from that state. The bet moves in steps of 10000
 * between 10000 and maxBet, and the spin count only counts down until reset() restores it.
 */
package com.evteza.GoldenFlower.slot;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import com.evteza.GoldenFlower.CommonTool;
import com.evteza.GoldenFlower.GameApplication;
import com.evteza.GoldenFlower.game.ScreenScaler;
import com.evteza.GoldenFlower.util.TagLog;
import com.zjh.cmge.R;

import java.io.File;

public final class InfoPanel
{
  private SlotActivity activity;
  private Bitmap speakerIcon;
  private String nickname;
  private Bitmap avatar;
  private int gold;
  private Bitmap winIndicator;
  private Bitmap luckyLight;
  private Bitmap[] levelIcons;
  private int winRow;
  private int remainingSpins;
  private int maxBet;
  private int levelIndex;
  private String message;
  private int colorType;
  private int messageX;
  private int messageY;
  private int betAmount;

  /**
   * When the activity is null or finishing, the constructor returns before loading anything, so
   * the panel holds no bitmaps and must not be drawn.
   */
  public InfoPanel(SlotActivity activity)
  {
    TagLog.logInfo("slot", "-- SlotInfo");
    if ((activity == null) || (activity.finishing))
      return;
    this.activity = activity;
    // The target avatar size is 48x48 logical units, converted to screen pixels so the scale
    // factors below are pixel ratios.
    float targetWidth = ScreenScaler.toPixelX(48);
    float targetHeight = ScreenScaler.toPixelY(48);
    Matrix matrix = new Matrix();
    String headPath = CommonTool.getFriendUserHeadDir() + "/" + GameApplication.getInstance().getUserId() + ".jpg";
    Bitmap bitmap;
    float scaleX;
    float scaleY;
    if (new File(headPath).exists())
    {
      scaleY = 1.0F;
      scaleX = 1.0F;
      try
      {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the image size, so the scale can be worked out without
        // allocating pixels. The second decode then loads the pixels in RGB_565.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(headPath, options);
        // A zero or negative size means the file could not be decoded, so bitmap stays null and
        // the bundled photo is used instead.
        if ((options.outWidth > 0) && (options.outHeight > 0))
        {
          // For example, a 144-pixel-wide head with a 72-pixel target gives scaleX = 0.5.
          scaleX = targetWidth / options.outWidth;
          scaleY = targetHeight / options.outHeight;
          options.inJustDecodeBounds = false;
          options.inPreferredConfig = Bitmap.Config.RGB_565;
          bitmap = BitmapFactory.decodeFile(headPath, options);
        }
        else
        {
          scaleY = 1.0F;
          scaleX = 1.0F;
          bitmap = null;
        }
      }
      catch (Exception e)
      {
        // A failed decode also leaves bitmap null, which falls through to the bundled photo below.
        bitmap = null;
      }
    }
    else
    {
      scaleY = 1.0F;
      scaleX = 1.0F;
      bitmap = null;
    }
    // No downloaded head image: use a bundled 62x62 avatar.
    if (bitmap == null)
    {
      // Display mode 0 selects the first bundled photo and any other mode the second. Both are
      // scaled from 62 units to the target size.
      if (GameApplication.getInstance().getDisplayMode() == 0)
        bitmap = BitmapFactory.decodeStream(this.activity.getResources().openRawResource(R.drawable.game_pphoto1), null, this.activity.decodeOptions);
      else
        bitmap = BitmapFactory.decodeStream(this.activity.getResources().openRawResource(R.drawable.game_pphoto2), null, this.activity.decodeOptions);
      scaleX = targetWidth / 62.0F;
      scaleY = targetHeight / 62.0F;
    }
    if (bitmap != null)
    {
      // The decoded bitmap is kept as is only when both factors are exactly 1. Otherwise a
      // filtered, scaled copy becomes the avatar and the decoded source is recycled, so the source
      // must not be used afterwards.
      if ((scaleX == 1.0F) && (scaleY == 1.0F))
      {
        this.avatar = bitmap;
      }
      else
      {
        matrix.setScale(scaleX, scaleY);
        this.avatar = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        SlotActivity.recycleBitmap(bitmap);
      }
    }
    this.speakerIcon = activity.loadBitmap(R.drawable.lob_speaker);
    this.message = null;
    this.nickname = GameApplication.getInstance().getUserName();
    this.gold = GameApplication.getInstance().getUserState();
    this.levelIcons = new Bitmap[4];
    for (int i = 0; i < 4; i++)
      this.levelIcons[i] = activity.loadBitmap(2130838229 + i);
    this.luckyLight = activity.loadBitmap(R.drawable.slot_lucky_light);
    this.winIndicator = activity.loadBitmap(R.drawable.slot_winindx);
    // The bet starts at 10000 and is capped at 200000 until setMaxBet changes the cap.
    this.betAmount = 10000;
    this.maxBet = 200000;
    this.levelIndex = 0;
    reset();
  }

  /**
   * Starts a new round with no winning row and three spins. It runs from the constructor and
   * whenever the game logic enters STATE_ADD_GOLD.
   */
  public final void reset()
  {
    this.winRow = 0;
    this.remainingSpins = 3;
  }

  public final void setGold(int gold)
  {
    this.gold = gold;
  }

  public final void draw(Canvas canvas, Paint paint)
  {
    // All positions here are logical coordinates, passed to the game logic's draw helpers.
    this.activity.getGameLogic().drawBitmap(this.avatar, 108.0F, 5.0F, canvas, paint);
    paint.setTextSize(ScreenScaler.scaleByWidth(21));
    paint.setColor(-1280);
    this.activity.getGameLogic().drawText(this.nickname, 170.0F, 38.0F, canvas, paint);
    paint.setColor(-1);
    paint.setTextSize(ScreenScaler.scaleByWidth(23));
    this.activity.getGameLogic().drawText(Integer.toString(this.gold), 430.0F, 36.0F, canvas, paint);
    this.activity.getGameLogic().drawBitmap(this.levelIcons[this.levelIndex], 726.0F, 123.0F, canvas, paint);
    this.activity.getGameLogic().drawBitmap(this.luckyLight, 713.0F, 115.0F, canvas, paint);
    this.activity.getRouletteController().getNumberDrawer().drawChangeCard(this.remainingSpins, canvas, paint);
    this.activity.getRouletteController().getNumberDrawer().drawAddNumber(this.betAmount, canvas, paint);
    // A winRow of 0 shows no marker. Each row lifts the marker 28 units, so row 1 sits at y 328
    // and row 3 at y 272.
    if (this.winRow > 0)
      this.activity.getGameLogic().drawBitmap(this.winIndicator, 15.0F, 356 - 28 * this.winRow, canvas, paint);
    // The speaker icon and message are painted only while the activity's hidden flag is false.
    if (!this.activity.hidden)
    {
      this.activity.getGameLogic().drawBitmap(this.speakerIcon, 174.0F, 73.0F, canvas, paint);
      if (this.message != null)
      {
        // Color type 0 uses the first text color and any other value the second.
        if (this.colorType == 0)
          paint.setColor(-1280);
        else
          paint.setColor(-923649);
        paint.setTextSize(ScreenScaler.scaleByWidth(18));
        this.activity.getGameLogic().drawText(this.message, this.messageX, this.messageY, canvas, paint);
      }
    }
  }

  /**
   * A null text keeps the previous message and position but still updates colorType.
   */
  public final void setMessage(String text, int colorType)
  {
    if (text != null)
    {
      // Texts over 26 characters are cut to 26 and given "..", which makes 28 characters.
      if (text.length() > 26)
      {
        text = text.substring(0, 26) + "..";
      }
      Paint paint = new Paint();
      Rect rect = new Rect();
      paint.setTextSize(18.0F);
      paint.getTextBounds(text, 0, text.length(), rect);
      int width = rect.width();
      int height = rect.height();
      // Center the text in the 400x28 message box.
      this.messageX = (260 + (400 - width) / 2);
      // For example, a measured box 200 wide and 14 high gives messageX = 260 + 100 = 360 and
      // messageY = 113 - 7 = 106.
      this.messageY = (113 - (28 - height) / 2);
      this.message = text;
    }
    this.colorType = colorType;
  }

  public final int getGold()
  {
    return this.gold;
  }

  /**
   * The shift drops the low four bits, so 37 (0x25) becomes 2. The result indexes levelIcons and
   * must be 0..3.
   */
  public final void setLevelIndex(int value)
  {
    this.levelIndex = (value >> 4);
  }

  public final void useChance()
  {
    // The count stops at zero. Once no spins are left, further calls change nothing.
    if (this.remainingSpins > 0)
      this.remainingSpins -= 1;
  }

  public final void setMaxBet(int maxBet)
  {
    this.maxBet = maxBet;
  }

  public final int getRemainingSpins()
  {
    return this.remainingSpins;
  }

  public final void setWinRow(int winRow)
  {
    this.winRow = winRow;
  }

  public final int getBetAmount()
  {
    return this.betAmount;
  }

  public final void increaseBet()
  {
    // The bet rises by 10000 only while it is below the cap, so 190000 becomes 200000 with a
    // 200000 cap and then stays there.
    if (this.betAmount < this.maxBet)
      this.betAmount += 10000;
  }

  public final void decreaseBet()
  {
    // The bet never drops below the 10000 floor.
    if (this.betAmount > 10000)
      this.betAmount -= 10000;
  }

  public final void setMaxBetAmount()
  {
    // Jumps straight to the current cap rather than stepping up to it.
    this.betAmount = this.maxBet;
  }

  public final int getWinRow()
  {
    return this.winRow;
  }
}
