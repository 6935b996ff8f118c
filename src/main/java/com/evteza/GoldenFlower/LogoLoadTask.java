/*
 * Each onTenthTick call adds one to the logo screen's progress. Once progress reaches 2, on the
 * second call from zero, and login is not shown, it updates the text, starts login and stops the
 * load thread.
 */
package com.evteza.GoldenFlower;

final class LogoLoadTask extends TickThread
{
    final LogoActivity activity;

    LogoLoadTask(LogoActivity logoActivity, String s)
    {
        super(s);
        activity = logoActivity;
    }

    public final void onTenthTick()
    {
        LogoActivity logoactivity = activity;
        logoactivity.progress++;
        if (activity.progress >= 2 && !activity.loginShown)
        {
            activity.updateProgressText();
            activity.login();
            activity.loadThread.stop();
        }
    }
}
