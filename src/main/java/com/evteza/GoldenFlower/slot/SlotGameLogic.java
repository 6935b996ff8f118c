/*
 * Drives the slot screen as a state machine over SlotState. It owns the panels, buttons and touch
 * areas and dispatches update, draw and touch to them by the current state. The constructor enters
 * STATE_LOADING, which shows the loading view and starts a background SlotLogicInitTask. The panel
 * and button fields are filled outside the constructor, and loadingDone guards the loading state
 * against using them too early. Entering STATE_ADD_GOLD, drawing and touching all use infoPanel,
 * the buttons and the other panels, so those calls must wait until the fields are set.
 */
package com.evteza.GoldenFlower.slot;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.evteza.GoldenFlower.game.TouchButton;
import com.evteza.GoldenFlower.util.TagLog;
import com.zjh.cmge.R;

public final class SlotGameLogic
{
  SlotButton maxButton;
  SlotButton reduceButton;
  SlotButton addButton;
  SlotButton startButton;
  TouchButton leftArea;
  TouchButton middleRightArea;
  TouchButton rightArea;
  TouchButton bottomArea;
  NumberDrawer numberDrawer;
  InfoPanel infoPanel;
  BackgroundView background;
  RoundLightEffect chipPanel;
  SlotRunState runningPanel;
  SlotStateManager endPanel;
  SlotController resultPanel;
  SlotHelp helpPanel;
  /**
   * Set only through markLoadingDone. Until it is set, update and draw do nothing in the loading
   * state.
   */
  boolean loadingDone = false;
  SlotActivity activity;
  private SlotState state;
  /**
   * Cleared whenever STATE_ADD_GOLD is entered and set again by markReady.
   */
  private boolean ready;

  public SlotGameLogic(SlotActivity activity)
  {
    this.activity = activity;
    setState(SlotState.STATE_LOADING);
  }

  /**
   * Passing true locks all four bet buttons and false unlocks them, despite the method's name.
   */
  private void setButtonsEnabled(boolean locked)
  {
    this.maxButton.setLocked(locked);
    this.reduceButton.setLocked(locked);
    this.addButton.setLocked(locked);
    this.startButton.setLocked(locked);
  }

  /**
   * The four TouchButtons take logical rectangles along the top of the screen, and the four
   * SlotButtons sit in the bottom row near y 404. Each listener receives this logic object.
   */
  static void initButtons(SlotGameLogic logic)
  {
    TagLog.logInfo("slot", "-- initButton");
    logic.rightArea = new TouchButton(675, 2, 798, 66, new SlotExitListener(logic));
    logic.middleRightArea = new TouchButton(540, 2, 650, 66, new SlotRechargeListener(logic));
    logic.leftArea = new TouchButton(2, 2, 100, 66, new SlotRunListener(logic));
    logic.bottomArea = new TouchButton(175, 83, 680, 134, new SlotTimeoutListener(logic));
    logic.maxButton = new SlotButton(logic.activity, R.drawable.slot_bt_max, R.drawable.slot_bt_max_a, 63, 404, new SlotMaxBetListener(logic));
    logic.reduceButton = new SlotButton(logic.activity, R.drawable.slot_bt_reduce, R.drawable.slot_bt_reduce_a, 188, 404, new SlotBetDownListener(logic));
    logic.addButton = new SlotButton(logic.activity, R.drawable.slot_bt_add, R.drawable.slot_bt_add_a, 512, 404, new SlotBetUpListener(logic));
    logic.startButton = new SlotButton(logic.activity, R.drawable.slot_bt_start, R.drawable.slot_bt_start_a, 636, 403, new SlotBetListener(logic));
  }

  /**
   * Always returns true.
   */
  static boolean markLoadingDone(SlotGameLogic logic)
  {
    logic.loadingDone = true;
    return true;
  }

  /**
   * Locks all four bet buttons.
   */
  static void lockButtons(SlotGameLogic logic)
  {
    logic.setButtonsEnabled(true);
  }

  /**
   * The chip panel advances in every known state once loading is done. The running and end panels
   * update only in their own states.
   */
  public final void update()
  {
    switch (this.state)
    {
    case STATE_LOADING:
      if (this.loadingDone)
        this.chipPanel.advance();
      break;
    case STATE_ADD_GOLD:
      this.chipPanel.advance();
      break;
    case STATE_START_RUN:
      this.chipPanel.advance();
      this.runningPanel.update();
      break;
    case STATE_END:
      this.chipPanel.advance();
      this.endPanel.update();
      break;
    default:
      break;
    }
  }

  /**
   * Layers are drawn back to front: the background first, then the chip panel and info panel, then
   * the buttons or the active state panel. STATE_END skips the chip panel and the buttons.
   */
  public final void draw(Canvas canvas, Paint paint)
  {
    switch (this.state)
    {
    case STATE_LOADING:
      if (this.loadingDone)
      {
        this.background.draw(canvas, paint);
        this.chipPanel.draw(canvas, paint);
        this.infoPanel.draw(canvas, paint);
        this.maxButton.draw(canvas, paint);
        this.reduceButton.draw(canvas, paint);
        this.addButton.draw(canvas, paint);
        this.startButton.draw(canvas, paint);
      }
      break;
    case STATE_ADD_GOLD:
      this.background.draw(canvas, paint);
      this.chipPanel.draw(canvas, paint);
      this.infoPanel.draw(canvas, paint);
      this.maxButton.draw(canvas, paint);
      this.reduceButton.draw(canvas, paint);
      this.addButton.draw(canvas, paint);
      this.startButton.draw(canvas, paint);
      break;
    case STATE_START_RUN:
      this.background.draw(canvas, paint);
      this.chipPanel.draw(canvas, paint);
      this.infoPanel.draw(canvas, paint);
      this.runningPanel.draw(canvas, paint);
      break;
    case STATE_END:
      this.background.draw(canvas, paint);
      this.infoPanel.draw(canvas, paint);
      this.endPanel.draw(canvas, paint);
      break;
    default:
      break;
    }
    // The help overlay is drawn last so it covers everything, except during loading when it may
    // not exist yet.
    if (this.state != SlotState.STATE_LOADING)
      this.helpPanel.draw(canvas, paint);
  }

  /**
   * Each state's side effects run before the state field changes. Entering STATE_LOADING again
   * starts another init thread.
   */
  public final void setState(SlotState newState)
  {
    switch (newState)
    {
    case STATE_LOADING:
      this.activity.showLoading();
      new Thread(new SlotLogicInitTask(this), "slot logic int Thread!!").start();
      break;
    case STATE_ADD_GOLD:
      // Entering STATE_ADD_GOLD restores the three spins and clears the win row, unlocks the
      // buttons and clears ready.
      this.infoPanel.reset();
      setButtonsEnabled(false);
      this.ready = false;
      break;
    case STATE_START_RUN:
      this.runningPanel.setState(1);
      break;
    case STATE_END:
      this.endPanel.setState(1);
      break;
    default:
      break;
    }
    this.state = newState;
  }

  /**
   * Touches go first to the help overlay, which claims all of them while shown, then to the
   * current state's handler, then to the four top areas. In STATE_LOADING nothing is handled and
   * false is returned.
   */
  public final boolean onTouch(int x, int y, boolean down)
  {
    boolean handled = false;
    if (this.state != SlotState.STATE_LOADING)
    {
      if (this.helpPanel.onTouch(x, y, down))
      {
        handled = true;
      }
      else
      {
        switch (this.state)
        {
        case STATE_LOADING:
          return true;
        case STATE_ADD_GOLD:
          // The || chain stops at the first button that claims the event, so the later buttons
          // never see that touch.
          if (this.maxButton.onTouch(x, y, down) || this.reduceButton.onTouch(x, y, down)
              || this.addButton.onTouch(x, y, down) || this.startButton.onTouch(x, y, down))
            return true;
          break;
        case STATE_START_RUN:
          if (this.runningPanel.onTouch(x, y, down))
            return true;
          break;
        case STATE_END:
          // The end panel swallows every touch.
          this.endPanel.handleAction(down);
          return true;
        default:
          break;
        }
        // The top areas are reached only when the state's handler did not claim the touch. They
        // share the same short-circuit order.
        if (this.rightArea.onTouch(x, y, down) || this.middleRightArea.onTouch(x, y, down)
            || this.leftArea.onTouch(x, y, down) || this.bottomArea.onTouch(x, y, down))
          handled = true;
      }
    }
    return handled;
  }

  public final SlotController getResultPanel()
  {
    return this.resultPanel;
  }

  public final SlotRunState getRunningPanel()
  {
    return this.runningPanel;
  }

  public final SlotStateManager getEndPanel()
  {
    return this.endPanel;
  }

  public final BackgroundView getBackground()
  {
    return this.background;
  }

  public final NumberDrawer getNumberDrawer()
  {
    return this.numberDrawer;
  }

  public final InfoPanel getInfoPanel()
  {
    return this.infoPanel;
  }

  public final SlotHelp getHelpPanel()
  {
    return this.helpPanel;
  }

  public final void markReady()
  {
    this.ready = true;
  }

  public final boolean isReady()
  {
    return this.ready;
  }
}
