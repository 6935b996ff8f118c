/*
 * Paints integers from digit-strip bitmaps, where each strip holds the glyphs 0..9 side by side in
 * fixed-width cells. Each call turns the number into a string and, for every digit, selects that
 * digit's cell as the source rectangle. It then draws the cell into a destination box in logical
 * coordinates through the game logic's rectangle helper. Four strips are used: reduce digits are
 * left-aligned at a given point, add and money digits are right-aligned at fixed edges, and the
 * change-card strip shows a single count. The two Rect fields are reused by every call instead of
 * being allocated per digit.
 */
package com.evteza.GoldenFlower.slot;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.evteza.GoldenFlower.game.ScreenScaler;
import com.evteza.GoldenFlower.util.TagLog;
import com.zjh.cmge.R;

public final class NumberDrawer
{
  private SlotActivity activity;
  private Bitmap reduceImage;
  private float reduceDigitWidth;
  private float reduceDigitHeight;
  private Bitmap addImage;
  private float addDigitWidth;
  private float addDigitHeight;
  private Bitmap moneyImage;
  private float moneyDigitWidth;
  private float moneyDigitHeight;
  private Bitmap changeCardImage;
  private float cardDigitWidth;
  private float cardDigitHeight;
  private float scaleX;
  private float scaleY;
  private Rect srcRect;
  private Rect dstRect;

  public NumberDrawer(SlotActivity activity)
  {
    TagLog.logInfo("slot", "-- SlotImgeNum");
    if ((activity == null) || (activity.finishing))
      return;
    this.activity = activity;
    // Cell sizes are base sizes multiplied by the screen scale factors, so source rectangles are
    // in the pixels of the loaded strips, while destinations stay in logical units.
    this.scaleX = ScreenScaler.widthScale;
    this.scaleY = ScreenScaler.heightScale;
    this.addImage = activity.loadBitmap(R.drawable.slot_number_add);
    this.addDigitWidth = (33.0F * this.scaleX);
    this.addDigitHeight = (42.0F * this.scaleY);
    this.moneyImage = activity.loadBitmap(R.drawable.slot_number_money);
    this.moneyDigitWidth = (25.0F * this.scaleX);
    this.moneyDigitHeight = (40.0F * this.scaleY);
    this.reduceImage = activity.loadBitmap(R.drawable.slot_number_reduce);
    this.reduceDigitWidth = (30.0F * this.scaleX);
    this.reduceDigitHeight = (46.0F * this.scaleY);
    this.changeCardImage = activity.loadBitmap(R.drawable.slot_number_changecard);
    this.cardDigitWidth = (32.0F * this.scaleX);
    this.cardDigitHeight = (30.0F * this.scaleY);
    this.srcRect = new Rect();
    this.dstRect = new Rect();
  }

  /**
   * Draws the number left-aligned from (x, y), with 30x46 logical units per digit. For example,
   * 305 at x 100 puts its digits at 100, 130 and 160.
   */
  public final void drawReduceNumber(int number, int x, int y, Canvas canvas, Paint paint)
  {
    String str = String.valueOf(number);
    int length = str.length();
    for (int index = 0; index < length; index++)
    {
      int digit = str.charAt(index) - '0';
      // Characters that map above 9 are skipped, but their slot is still counted in the spacing.
      if (digit > 9)
        continue;
      // The source cell starts at digit times the cell width. With scale 1, digit 7 selects the
      // strip from x 231 to 264 in the add strip.
      int srcLeft = (int)(digit * this.reduceDigitWidth);
      this.srcRect.set(srcLeft, 0, (int)(srcLeft + this.reduceDigitWidth), (int)this.reduceDigitHeight);
      int dstLeft = x + 30 * index;
      this.dstRect.set(dstLeft, y, dstLeft + 30, y + 46);
      this.activity.getGameLogic().drawBitmapRect(this.reduceImage, this.srcRect, this.dstRect, canvas, paint);
    }
  }

  // Right-aligned at x = 500.
  public final void drawAddNumber(int number, Canvas canvas, Paint paint)
  {
    String str = String.valueOf(number);
    int length = str.length();
    for (int index = 0; index < length; index++)
    {
      int digit = str.charAt(index) - '0';
      if (digit > 9)
        continue;
      int srcLeft = (int)(digit * this.addDigitWidth);
      this.srcRect.set(srcLeft, 0, (int)(srcLeft + this.addDigitWidth), (int)this.addDigitHeight);
      // For example, 10000 has five digits, so the first starts at 500 - 165 = 335 and the last
      // spans 467 to 500.
      int dstLeft = 500 - 33 * (length - index);
      this.dstRect.set(dstLeft, 420, dstLeft + 33, 462);
      this.activity.getGameLogic().drawBitmapRect(this.addImage, this.srcRect, this.dstRect, canvas, paint);
    }
  }

  // Right-aligned at x = 455.
  public final void drawMoneyNumber(int number, Canvas canvas, Paint paint)
  {
    String str = String.valueOf(number);
    int length = str.length();
    for (int index = 0; index < length; index++)
    {
      int digit = str.charAt(index) - '0';
      if (digit > 9)
        continue;
      int srcLeft = (int)(digit * this.moneyDigitWidth);
      this.srcRect.set(srcLeft, 0, (int)(srcLeft + this.moneyDigitWidth), (int)this.moneyDigitHeight);
      // The money number sits in the box from y 210 to 250 with 25-unit digits. For example, 1234
      // starts at 455 - 100 = 355.
      int dstLeft = 455 - 25 * (length - index);
      this.dstRect.set(dstLeft, 210, dstLeft + 25, 250);
      this.activity.getGameLogic().drawBitmapRect(this.moneyImage, this.srcRect, this.dstRect, canvas, paint);
    }
  }

  /**
   * Draws a single cell for the count into the fixed box (760, 198)-(792, 228). Counts above 3
   * draw nothing, and the cell index equals the count.
   */
  public final void drawChangeCard(int count, Canvas canvas, Paint paint)
  {
    if (count > 3)
      return;
    int srcLeft = (int)(count * this.cardDigitWidth);
    this.srcRect.set(srcLeft, 0, (int)(srcLeft + this.cardDigitWidth), (int)this.cardDigitHeight);
    this.dstRect.set(760, 198, 792, 228);
    this.activity.getGameLogic().drawBitmapRect(this.changeCardImage, this.srcRect, this.dstRect, canvas, paint);
  }
}
