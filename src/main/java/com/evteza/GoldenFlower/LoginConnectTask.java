package com.evteza.GoldenFlower;

import com.evteza.GoldenFlower.net.client.NetworkManager;

/**
 * Timer for the login screen; it stops itself after a version check or after a timeout.
 */
final class LoginConnectTask extends TickThread {
    final GameLoginActivity activity;

    LoginConnectTask(GameLoginActivity activity, String name) {
        super(name);
        this.activity = activity;
    }

    @Override
    public final void onTick() {
        activity.handler.sendEmptyMessage(0);
        // After at least two tenth ticks raise stepCount above 1, and once the SDK is ready and
        // login has not ended, the version check runs once.
        if (activity.stepCount > 1 && activity.sdkReady && !activity.loginDone) {
            activity.handler.sendEmptyMessage(1);
            activity.loginTimer.stop();
        }
    }

    @Override
    public final void onTenthTick() {
        activity.stepCount++;
    }

    @Override
    public final void onMinute() {
        // If the SDK is still not ready after a minute, the app reconnects, reports a timeout and
        // stops the timer.
        if (!activity.sdkReady && !activity.loginDone) {
            NetworkManager.getInstance().startConnecting();
            activity.handler.sendEmptyMessage(2);
            activity.loginTimer.stop();
        }
    }
}
