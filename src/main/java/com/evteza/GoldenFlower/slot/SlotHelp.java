/*
 * Shows a help image over the slot screen while its loaded flag is set. load() fetches the bitmap
 * and sets the flag, and hide() or pressing the touch area clears it through HelpTouchCallback.
 * While shown, draw() paints the image and onTouch() forwards touches to the area. If the activity
 * is null or finishing, the constructor returns early and leaves the touch area and activity
 * unset.
 */
package com.evteza.GoldenFlower.slot;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.evteza.GoldenFlower.game.TouchButton;
import com.evteza.GoldenFlower.util.TagLog;
import com.zjh.cmge.R;

public final class SlotHelp
{
  private SlotActivity activity;
  private TouchButton touchArea;
  boolean loaded;
  private Bitmap helpBitmap;

  public SlotHelp(SlotActivity activity)
  {
    TagLog.logInfo("slot", "-- SlotHelp");
    if ((activity == null) || (activity.finishing))
      return;
    this.activity = activity;
    // Pressing inside this logical rectangle runs the callback, which clears loaded and so hides
    // the help.
    this.touchArea = new TouchButton(607, 43, 742, 173, new HelpTouchCallback(this));
    this.loaded = false;
  }

  public final void load()
  {
    // Repeat calls do nothing once the image is loaded.
    if (this.loaded)
      return;
    try
    {
      this.helpBitmap = this.activity.loadBitmap(R.drawable.slot_helpbg);
      this.loaded = true;
    }
    catch (Exception e)
    {
    }
  }

  public final void draw(Canvas canvas, Paint paint)
  {
    if (!this.loaded)
      return;
    this.activity.getGameLogic().drawBitmap(this.helpBitmap, 57.0F, 43.0F, canvas, paint);
  }

  // While the help is shown it consumes every touch.
  public final boolean onTouch(int x, int y, boolean down)
  {
    if (this.loaded)
      this.touchArea.onTouch(x, y, down);
    return this.loaded;
  }

  public final void hide()
  {
    this.loaded = false;
  }

  public final boolean isLoaded()
  {
    return this.loaded;
  }
}
