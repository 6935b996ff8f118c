/*
 * A touch button with normal, pressed and disabled images, drawn at a logical position and
 * hit-tested against a pixel rectangle. A press inside the bounds moves it to the pressed state. A
 * release inside the bounds while pressed returns it to normal and runs the listener, so dragging
 * off before lifting cancels the action. Locking puts it into a state that ignores every touch
 * until it is unlocked.
 */
package com.evteza.GoldenFlower.slot;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.evteza.GoldenFlower.game.ScreenScaler;

public final class SlotButton
{
  private SlotActivity activity;
  private Bitmap normalImage = null;
  private Bitmap pressedImage = null;
  private Bitmap disabledImage = null;
  private int posX;
  private int posY;
  public Rect bounds;
  // 0 = normal, 1 = pressed, 2 = disabled
  private int state = 0;
  private SlotButtonListener listener;

  public SlotButton(SlotActivity activity, int normalRes, int pressedRes, int x, int y, SlotButtonListener listener)
  {
    this.activity = activity;
    this.normalImage = activity.loadBitmap(normalRes);
    if (pressedRes != 0)
      this.pressedImage = this.activity.loadBitmap(pressedRes);
    else
      this.pressedImage = this.normalImage;
    this.disabledImage = null;
    this.listener = listener;
    this.posX = x;
    this.posY = y;
    // Only the top-left corner is converted to pixels. Width and height come from the loaded
    // normal bitmap, so bounds are in screen pixels while draw() uses the logical posX/posY.
    int left = ScreenScaler.toPixelX(x);
    int top = ScreenScaler.toPixelY(y);
    int width = this.normalImage.getWidth();
    int height = this.normalImage.getHeight();
    this.bounds = new Rect();
    this.bounds.set(left, top, left + width, top + height);
  }

  public final void draw(Canvas canvas, Paint paint)
  {
    Bitmap bitmap;
    switch (this.state)
    {
    case 0:
      bitmap = this.normalImage;
      break;
    case 1:
      bitmap = this.pressedImage;
      break;
    case 2:
      bitmap = this.disabledImage;
      break;
    default:
      bitmap = this.normalImage;
      break;
    }
    this.activity.getGameLogic().drawBitmap(bitmap, this.posX, this.posY, canvas, paint);
  }

  /**
   * Unlocking always returns to the normal state, discarding any press that was in progress.
   */
  public final void setLocked(boolean locked)
  {
    if (locked)
      this.state = 2;
    else
      this.state = 0;
  }

  public final boolean onTouch(int x, int y, boolean down)
  {
    if (this.state == 2)
      return false;
    if (down)
    {
      if (this.bounds.contains(x, y))
      {
        this.state = 1;
        return true;
      }
    }
    else
    {
      // If the finger is released elsewhere, or no press started on this button, the state resets
      // to normal and false is returned without an action.
      if ((this.state == 1) && (this.bounds.contains(x, y)))
      {
        this.state = 0;
        this.listener.onAction();
        return true;
      }
      this.state = 0;
    }
    return false;
  }
}
