/*
 * Forwards log calls to the xlog Log class, one method per level with the tag and message passed
 * through unchanged. The overloads that take a Throwable fold its message and stack trace into the
 * text, so xlog receives a single string per call. LogUtil routes its file-bound output through
 * these methods.
 */
package org.mp.foundation.utils;

import android.content.Context;

import com.tencent.mars.xlog.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogToFile {
    private static String TAG = "LogToFile";
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH", Locale.US);
    private static String logPath;

    public static void init(Context c) {
    }

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    /**
     * When tr is non-null, the logged text is msg, then a line starting with "err: " and
     * tr.getMessage(), then the platform's stack-trace string for tr. For example, msg "load" and
     * an exception whose message is "timeout" give "load\nerr: timeout \n" followed by the trace.
     * When tr is null, only msg is logged, so callers may pass a Throwable they do not always
     * have.
     */
    public static void d(String tag, String msg, Throwable tr) {
        if (tr != null) {
            Log.d(tag, msg + "\nerr: " + tr.getMessage() + " \n" + android.util.Log.getStackTraceString(tr));
        } else {
            Log.d(tag, msg);
        }

    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    /**
     * Builds the text the same way as the debug overload with a Throwable, but writes it at info
     * level.
     */
    public static void i(String tag, String msg, Throwable tr) {
        if (tr != null) {
            Log.i(tag, msg + "\nerr: " + tr.getMessage() + " \n" + android.util.Log.getStackTraceString(tr));
        } else {
            Log.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    /**
     * Builds the text the same way as the debug overload with a Throwable, but writes it at error
     * level.
     */
    public static void e(String tag, String msg, Throwable tr) {
        if (tr != null) {
            Log.e(tag, msg + "\nerr: " + tr.getMessage() + " \n" + android.util.Log.getStackTraceString(tr));
        } else {
            Log.e(tag, msg);
        }
    }

    private static void writeToFile(char priority, String tag, String msg) {
        if (logPath == null ) {
            android.util.Log.e(TAG, "logPath == null ，未初始化LogToFile");
            return;
        }
        String fileNamePre = "log_";
        String fileNameSuffix = "_release";
        String fileNameExtension = ".log";
        String logFileName = fileNamePre + dateFormat.format(new Date()) + fileNameSuffix + fileNameExtension;
        String header = CommonUtil.getCurrentTime() + " " + priority + " " + tag + " " + msg + "\n";
        File folder = new File(logPath);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        BufferedWriter bufferedWriter = null;
        try {
            bufferedWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(logPath + "/" + logFileName, true)));
            bufferedWriter.write(header);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufferedWriter != null) {
                try {
                    bufferedWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
