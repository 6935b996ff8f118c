/*
 * Shows the crash toast from its own thread, using the context saved in CrashHandler: it prepares
 * a Looper so that a Toast can be made off the main thread, then loops until the process ends.
 */
package com.evteza.GoldenFlower;

import android.os.Looper;
import android.widget.Toast;

final class CrashToastThread extends Thread
{
    final CrashHandler crashHandler;

    public final void run()
    {
        Looper.prepare();
        Toast.makeText(crashHandler.context, "\u5F88\u62B1\u6B49\uFF0C\u7A0B\u5E8F\u51FA\u73B0\u5F02\u5E38\uFF0C\u5373\u5C06\u9000\u51FA\u3002", 1).show();
        Looper.loop();
    }

    CrashToastThread(CrashHandler crashHandler1, String s)
    {
        super(s);
        crashHandler = crashHandler1;
    }
}
