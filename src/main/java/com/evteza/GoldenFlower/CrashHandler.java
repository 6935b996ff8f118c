/*
 * Installs itself as the process-wide default uncaught-exception handler. When a thread crashes,
 * it shows a toast from a helper thread and puts the app version and each readable Build field
 * into crashInfo. Outside release mode it then writes those entries with the stack traces to a log
 * file on external storage, reports an event and kills the process. init must run before any crash
 * so that context and the previous handler are set; getInstance returns the one object created
 * when the class loads. A null throwable is handed to the previous handler when one was saved.
 */
package com.evteza.GoldenFlower;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Process;

import com.evteza.GoldenFlower.util.EventTracer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class CrashHandler implements java.lang.Thread.UncaughtExceptionHandler
{

    private CrashHandler()
    {
        crashInfo = new HashMap();
        // The pattern uses only digits and hyphens, so the stamp is safe in a file name and names
        // sort by time.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
    }

    public static CrashHandler getInstance()
    {
        return instance;
    }

    /**
     * Builds the report from one key=value line per crashInfo entry, then the stack trace of
     * throwable, then the trace of each cause in turn. It returns the file name, or null if naming
     * or writing the file threw.
     */
    private String saveCrashLog(Throwable throwable)
    {
        StringBuffer stringbuffer = new StringBuffer();
        Map.Entry entry;
        for(Iterator iterator = crashInfo.entrySet().iterator(); iterator.hasNext(); stringbuffer.append((new StringBuilder((String)entry.getKey())).append("=").append((String)entry.getValue()).append("\n").toString()))
            entry = (Map.Entry)iterator.next();

        Writer writer = new StringWriter();
        PrintWriter printwriter = new PrintWriter(writer);
        throwable.printStackTrace(printwriter);

        for(Throwable throwable1 = throwable.getCause(); throwable1 != null; throwable1 = throwable1.getCause())
            throwable1.printStackTrace(printwriter);

        printwriter.close();
        String s = writer.toString();
        stringbuffer.append(s);
        String fileName;
        try
        {
            long l = System.currentTimeMillis();
            String s2 = dateFormat.format(new Date());
            fileName = (new StringBuilder("crash-")).append(s2).append("-").append(l).append(".log").toString();
            // A file is written only when external storage reports mounted; otherwise the name is
            // still returned but no file is created.
            if(Environment.getExternalStorageState().equals("mounted"))
            {
                File file = new File("/sdcard/zjhcrash/");
                // mkdirs also creates any missing parent directories.
                if(!file.exists())
                    file.mkdirs();
                FileOutputStream fileoutputstream = new FileOutputStream((new StringBuilder("/sdcard/zjhcrash/")).append(fileName).toString());
                // getBytes encodes with the platform default charset.
                fileoutputstream.write(stringbuffer.toString().getBytes());
                fileoutputstream.close();
            }
        }
        catch(Exception exception)
        {
            CommonTool.logDebug((new StringBuilder("an error occured while writing file...")).append(exception).toString());
            fileName = null;
        }
        return fileName;
    }

    public final void init(Context context1)
    {
        context = context1;
        // The previous handler is kept so that a null throwable can be handed back to it.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public final void uncaughtException(Thread thread, Throwable throwable)
    {
        Field fields[];
        boolean flag;
        // flag records whether this handler dealt with the crash; only a null throwable leaves it
        // false.
        if(throwable == null)
        {
            flag = false;
        } else
        {
            (new CrashToastThread(this, "My CrashHandler")).start();
            Context context1 = context;
            try
            {
                // If the package can't be found, the error is logged and the report simply lacks
                // the two version keys.
                PackageInfo packageinfo = context1.getPackageManager().getPackageInfo(context1.getPackageName(), 1);
                if(packageinfo != null)
                {
                    String s;
                    // A null versionName is stored as the text null, so saveCrashLog's cast and
                    // append never meet a null value.
                    if(packageinfo.versionName == null)
                        s = "null";
                    else
                        s = packageinfo.versionName;
                    String s1 = (new StringBuilder()).append(packageinfo.versionCode).toString();
                    crashInfo.put("versionName", s);
                    crashInfo.put("versionCode", s1);
                }
            }
            catch(PackageManager.NameNotFoundException namenotfoundexception)
            {
                CommonTool.logDebug((new StringBuilder("an error occured when collect package info ")).append(namenotfoundexception).toString());
            }
            // Each declared field of Build is read statically. A field whose read throws, or whose
            // value is null, is logged and skipped, and the loop goes on.
            fields = Build.class.getDeclaredFields();
            int i = fields.length;
            for(int j = 0; j < i; j++)
            {
                Field field = fields[j];
                try
                {
                    field.setAccessible(true);
                    crashInfo.put(field.getName(), field.get(null).toString());
                    CommonTool.logDebug((new StringBuilder()).append(field.getName()).append(" : ").append(field.get(null)).toString());
                }
                catch(Exception exception)
                {
                    CommonTool.logDebug((new StringBuilder("an error occured when collect crash info ")).append(exception).toString());
                }
            }

            // The log file is skipped in release mode, but the event is traced either way.
            if(!GameApplication.getInstance().isReleaseMode())
                saveCrashLog(throwable);
            EventTracer.onEvent("ExceptionOut", "exception");
            flag = true;
        }
        // Only with flag false and a saved handler does the crash go on to that handler; in every
        // other case the process kills itself and exits with status 1.
        if(!flag && defaultHandler != null)
        {
            defaultHandler.uncaughtException(thread, throwable);
        } else
        {
            CommonTool.logDebug("uncaughtException ! System.exit!");
            Process.killProcess(Process.myPid());
            System.exit(1);
        }
    }

    private static CrashHandler instance = new CrashHandler();
    Context context;
    private java.lang.Thread.UncaughtExceptionHandler defaultHandler;
    private Map crashInfo;
    private DateFormat dateFormat;

}
