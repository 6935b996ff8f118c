/*
 * Hosts the slot machine screen. onCreate sets up bitmap decode options and a cache keyed by
 * resource id, the sound player, the background and the speaker chat view, then builds the
 * SlotGameLogic controller last; the render view and the listeners reach that controller through
 * the getters. Card and other images come through loadBitmap, which decodes on a cache miss and
 * scales with a shared matrix when the screen is scaled. Shutdown runs in steps: finishActivity
 * sets finishing and posts code 15, and SlotMessageHandler handles it by setting ready. The render
 * loop in SlotView then sees isReady and calls exitGame, which releases resources, opens the lobby
 * and finishes. onDestroy repeats the release and frees the background bitmap last.
 */
package com.evteza.GoldenFlower.slot;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.evteza.GoldenFlower.CommonTool;
import com.evteza.GoldenFlower.GameApplication;
import cn.solvario.ui.LoadingDialog;
import com.evteza.GoldenFlower.LobbiesActivity;
import com.evteza.GoldenFlower.game.ScreenScaler;
import com.evteza.GoldenFlower.roulette.ChargeCancelClickListener;
import com.evteza.GoldenFlower.roulette.ChargeClickListener;
import com.evteza.GoldenFlower.roulette.ExitClickListener;
import com.evteza.GoldenFlower.roulette.RouletteCancelListener;
import com.evteza.GoldenFlower.util.EventTracer;
import com.evteza.GoldenFlower.util.TagLog;
import com.evteza.db.chat.ChatScope;
import com.evteza.db.chat.SpeakerManager;
import com.evteza.db.chat.SpeakerView;
import com.zjh.cmge.R;

import dalvik.system.VMRuntime;

/**
 * 老虎机主入口
 **/
public class SlotActivity extends Activity {

    // global object instance
    private static Matrix scaleMatrix = null;
    /**
     * When true, decoded bitmaps are used as they are; when false, each one is redrawn through
     * scaleMatrix. It is static, so every instance shares it, and each onCreate sets it again.
     */
    private static boolean useDirectDecode = true;
    /**
     * Maps resource id to decoded Bitmap. Entries are recycled in releaseResources and replaced in
     * loadBitmap when found recycled.
     */
    private SparseArray bitmapCache = null;

    private RelativeLayout rootLayout = null;
    /**
     * Holds the cached slot_bg bitmap so that releaseResources can recognise it by identity and
     * skip it.
     */
    private BitmapDrawable backgroundDrawable = null;

    private SlotSoundPlayer slotPlayer = null;

    /**
     * Accepts null and already recycled bitmaps, so callers can pass cache entries without
     * checking them first.
     */
    public static void recycleBitmap(final Bitmap bmp) {
        if (bmp != null && !bmp.isRecycled()) {
            bmp.recycle();
        }
    }

    public static void logSlotMessage(final String message) {
        EventTracer.onEvent(message, "slotRoom");
    }

    // release all resources
    private void releaseResources() {
        // release the bitmap
        final int size = bitmapCache.size();
        Bitmap bitmap = null;
        // recycle the bitmap
        for (int i = 0; i < size; i++) {
            // Every cached bitmap except the layout background is recycled, so any other bitmap
            // handed out earlier must not be drawn after this point. The background is recycled
            // in onDestroy once it is detached.
            bitmap = (Bitmap) bitmapCache.valueAt(i);
            if ((backgroundDrawable == null) || (bitmap != backgroundDrawable.getBitmap())) {
                recycleBitmap(bitmap);
            }
        }
        bitmapCache.clear();
        // release the sound resources
        if (slotPlayer != null) {
            slotPlayer.release();
            slotPlayer = null;
        }
        if (rouletteController != null) {
            final SlotGameLogic local = rouletteController;
            rouletteController = null;
        }
        // release the dialog
        loadingDialog = null;
        System.gc();
    }

    // get the bitmap of card
    public final Bitmap getCardBitmap(final byte card) {
        // get the resource id
        int id = 0;
        Bitmap bitmap = null;
        // Four ranges of thirteen card values each map to a run of consecutive ids from their own
        // base. Card 1 gives 2130838240, card 13 gives 2130838252 and card 49 gives 2130838253.
        // Any value outside the ranges, such as 0, 14 to 16 or a negative byte, leaves id at 0,
        // and the method returns null.
        if ((card > 0) && (card <= 13)) {
            id = 2130838240 + (card - 1);
        } else if ((card >= 17) && (card <= 29)) {
            id = 2130838266 + (card - 17);
        } else if ((card >= 33) && (card <= 45)) {
            id = 2130838279 + (card - 33);
        } else if ((card >= 49) && (card <= 61)) {
            id = 2130838253 + (card - 49);
        }
        // load the resources
        if (id != 0) {
            bitmap = loadBitmap(id);
        }
        // finally
        return bitmap;
    }

    // load a bitmap
    public final synchronized Bitmap loadBitmap(final int id) {
        Bitmap bitmap = null;
        // Once finishing is set, nothing is returned, cached or not, and callers receive null.
        if (!finishing) {
            bitmap = (Bitmap) bitmapCache.get(id, null);
            // A cached bitmap is reused unless it has been recycled; in that case the resource is
            // decoded again and the new bitmap replaces the old entry.
            if ((bitmap == null) || (bitmap.isRecycled())) {
                try {
                    if (useDirectDecode) {
                        bitmap = BitmapFactory.decodeStream(context.getResources().openRawResource(id), null, decodeOptions);
                    } else {
                        // On scaled screens the raw decode is copied through scaleMatrix with
                        // filtering, and the unscaled source is then recycled. For example, with
                        // widthScale 1.5 a 100-pixel-wide image becomes 150 pixels wide.
                        final Bitmap orgBitmap = BitmapFactory.decodeStream(context.getResources().openRawResource(id), null, decodeOptions);
                        bitmap =
                                Bitmap.createBitmap(orgBitmap, 0, 0, orgBitmap.getWidth(), orgBitmap.getHeight(), scaleMatrix, true);
                        recycleBitmap(orgBitmap);
                    }
                    bitmapCache.put(id, bitmap);
                } catch (OutOfMemoryError ex) {
                    System.gc();
                    messageHandler.sendEmptyMessage(16);
                    finishActivity();
                }
            }
        }

        return bitmap;
    }

    // show an alert
    public final void showAlert(final String message) {
        new AlertDialog.Builder(this).setTitle("系统提示").setMessage(message).setPositiveButton("确定", null).show();
    }

    // show the charge toast
    public final void showChargeDialog(final String message, final int amounts) {
        String showMessage = message;
        // An amount of zero replaces the given message with the not-enough-gems string.
        if (amounts == 0) {
            showMessage = getResources().getString(com.zjh.cmge.R.string.game_charge_gem_no_enough);
        }
        TagLog.logInfo("gamePlay", "-- chargeToastDisplay 提示充值, amounts = " + amounts);
        // The positive button carries the cancel label and listener, and the negative button
        // carries the confirm label; only the confirm listener receives the amount.
        new AlertDialog.Builder(context).setMessage(showMessage).setPositiveButton("取消", new ChargeCancelClickListener(this))
                .setNegativeButton("确定", new ChargeClickListener(this, amounts)).show();
    }

    // guards against running the exit twice
    private boolean exiting = false;

    /**
     * the game is ready
     */
    public final boolean isReady() {
        // Both flags are needed: finishing comes from finishActivity and ready from the handler's
        // code 15, so the render loop exits only after the close message has been processed.
        return finishing && ready;
    }

    /**
     * Exit the slot game
     */
    public final void exitGame() {
        if (!exiting) {
            exiting = true;
            TagLog.logInfo("gamePlay", "--- gameExit 000");
            releaseResources();
            TagLog.logInfo("gamePlay", "--- gameExit 111");
            final Intent intent = new Intent(this, LobbiesActivity.class);
            startActivity(intent);
            TagLog.logInfo("gamePlay", "--- gameExit end");
            // finish
            finish();
        }
    }

    // finish the activity
    public final void finishActivity() {
        // Guarded by finishing, so code 15 is posted once. Setting finishing first also makes
        // loadBitmap and the handler's other codes stop at once.
        if (!finishing) {
            finishing = true;
            GameApplication.getInstance().setSendingState(1);
            messageHandler.sendEmptyMessage(15);
            TagLog.logInfo("gamePlay", "--- gameExit activityFinish ");
        }
    }

    // The message handler
    private Handler messageHandler = new SlotMessageHandler(this);

    // the activity context
    Context context = null;
    private ScreenScaler gameLogic = null;

    LoadingDialog loadingDialog = null;
    SlotDialog rechargeDialog = null;
    // the speaker chat box
    SpeakerView betController = null;
    // the controller
    SlotGameLogic rouletteController = null;

    // getters
    public final Handler getMessageHandler() {
        return messageHandler;
    }

    public final ScreenScaler getGameLogic() {
        return gameLogic;
    }

    public final SlotGameLogic getRouletteController() {
        return rouletteController;
    }

    public final SpeakerView getBetController() {
        return betController;
    }

    public final SlotSoundPlayer getSlotPlayer() {
        return slotPlayer;
    }

    // Show the loading dialog
    public final void showLoading() {
        // The dialog is created once and reused, and its cancel listener is attached only at
        // creation.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setOnCancelListener(new RouletteCancelListener(this));
        }

        loadingDialog.show();
    }

    // Dismiss the loading dialog
    public final void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    // show the dialog
    public final void showRechargeDialog() {
        // Any exception while creating or showing the dialog is caught and ignored. The
        // application's UI handler is pointed at this activity's handler before the dialog is
        // shown.
        try {
            if (rechargeDialog == null) {
                rechargeDialog = new SlotDialog(this);
            }
            GameApplication.getInstance().setUiHandler(messageHandler);

            rechargeDialog.show();
        } catch (Exception e) {
        }
    }

    // confirm exiting
    public final void confirmExit() {
        new AlertDialog.Builder(this).setMessage("确定离开老虎机吗？").setPositiveButton("确定", new ExitClickListener(this))
                .setNegativeButton("取消", null).show();
    }

    // lifecycle of the activity
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the runtime's target heap utilization to 0.75 before any bitmap is decoded.
        VMRuntime.getRuntime().setTargetHeapUtilization(0.75f);
        // init screen scaling
        context = this;
        gameLogic = new ScreenScaler(this);
        // init bitmap options
        useDirectDecode = gameLogic.isUnscaled();
        scaleMatrix = new Matrix();
        scaleMatrix.postScale(ScreenScaler.widthScale, ScreenScaler.heightScale);
        bitmapCache = new SparseArray();
        decodeOptions = new BitmapFactory.Options();
        decodeOptions.inPurgeable = true;
        decodeOptions.inInputShareable = true;
        decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // With inScaled false and the target density equal to the source density, decoding does no
        // density scaling, so the only resizing is through scaleMatrix.
        decodeOptions.inTargetDensity = decodeOptions.inDensity;
        decodeOptions.inScaled = false;
        // load the audio resources
        slotPlayer = new SlotSoundPlayer(this);
        // load and set the content view
        setContentView(R.layout.slot_play);
        // set the background
        rootLayout = (RelativeLayout) findViewById(R.id.relative_slot_activity);
        // The decode options and the matrix above must exist before this first loadBitmap call.
        // The background lands in the cache, which is why releaseResources skips it by identity.
        final Bitmap temp = loadBitmap(R.drawable.slot_bg);
        backgroundDrawable = new BitmapDrawable(temp);
        // set up the background
        if ((rootLayout != null) && (backgroundDrawable != null)) {
            rootLayout.setBackgroundDrawable(backgroundDrawable);
        }
        // load and set the chat box
        final ViewGroup speakerBox = (ViewGroup) findViewById(R.id.speaker_box_in_slot);
        final View clearBack = findViewById(R.id.focus_clear);
        final View button = speakerBox.findViewById(R.id.speaker_btn);
        final SpeakerManager speakerDb = SpeakerManager.getInstance(this);
        betController = new SpeakerView();
        // The speaker view is wired to its container, button and focus-clearing view, then
        // registered with the speaker manager under the key SLOT, which the close handler later
        // clears.
        betController.setContainer(speakerBox).setClickView(button).setTriggerView(clearBack).setMode(ChatScope.FOR_SLOT);
        betController.setContext(this);
        speakerDb.addListener("SLOT", betController);
        // now init the game logic controller
        rouletteController = new SlotGameLogic(this);
    }

    @Override
    protected void onDestroy() {
        // release the resources
        releaseResources();
        // release the background
        if (rootLayout != null) {
            // The layout's background is cleared before its bitmap is recycled, so the view no
            // longer draws a recycled bitmap.
            rootLayout.setBackgroundResource(0);
        }
        if (backgroundDrawable != null) {
            // Clearing the callback drops the drawable's reference back to the view.
            backgroundDrawable.setCallback(null);
            if (backgroundDrawable.getBitmap() != null) {
                backgroundDrawable.getBitmap().recycle();
            }
            backgroundDrawable = null;
        }
        // do the super
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(final int keyCode, final android.view.KeyEvent event) {
        boolean alreadyHandled = true;
        switch (keyCode) {
            // Back first hides the help panel if it is loaded; only otherwise does it hide the
            // speaker input and ask the user to confirm the exit. Back always counts as handled,
            // so the default back action never runs.
            case android.view.KeyEvent.KEYCODE_BACK: {
                // exit the game play
                if ((rouletteController != null) && (rouletteController.getHelpPanel() != null)
                        && (rouletteController.getHelpPanel().isLoaded())) {
                    rouletteController.getHelpPanel().hide();
                } else {
                    if (betController != null) {
                        betController.hideInput();
                    }
                    confirmExit();
                }
                break;
            }
            default: {
                // Every other key goes to the default Activity handling.
                alreadyHandled = super.onKeyDown(keyCode, event);
                break;
            }
        }
        return alreadyHandled;
    }

    public boolean paused = false;

    @Override
    protected void onPause() {
        // Music stops here and restarts in onResume, and paused records which of the two ran last.
        paused = true;
        CommonTool.stopLobbyMusic();
        super.onPause();
    }

    @Override
    protected void onResume() {
        paused = false;
        CommonTool.playLobbyMusic(this);
        super.onResume();
    }

    /**
     * Shared by every loadBitmap decode and built in onCreate.
     */
    public BitmapFactory.Options decodeOptions;
    public boolean loaded = false;
    public boolean started = false;
    // boolean flag
    public boolean finishing = false;
    /**
     * Set by SlotMessageHandler when it processes the close code; isReady needs it together with
     * finishing.
     */
    public boolean ready = false;
    // Set while the speaker input is shown, which hides the speaker line on the machine.
    public boolean hidden = false;
}
