/*
 * Static logging facade that sends each message either to the XLogger file log or to
 * android.util.Log, never both in one call. The level methods (e, d, i, w) and the file-forced
 * variants (e2f, i2f) share one decision path: isLoggable() gates the call, isNeedLogToFile
 * chooses file output from isLogToFile and the tag list, and isLogToConsole is the fallback. When
 * a caller passes no tag, createLog derives one from the calling file's name through a per-thread
 * slot, so the tag must be read right after createLog on the same thread. setLoggable and
 * initLogToFile change the shared switches.
 */
package com.teldetix.aclib.foundation.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.teldetix.tencent.mars.xlog.XLogger;

import chat.ChatLogConfig;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class ACLogUtil {
    private static final String TAG = "ACLog";
    public static final String XLogPKey = "53f48875e6f212a796863df353fad84bc876c98d4b085892475b9b09e8ed9130";
    public static final String XLogPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/acim/log";
    /**
     * Starts from the system log property for tag ACLog at DEBUG level; setLoggable overrides it
     * at runtime.
     */
    private static boolean isLoggable = Log.isLoggable(TAG, Log.DEBUG);//是否打印Log日志，false 则不打印log
    private static boolean isLogToFile = false; //是否将log写入xlog文件
    /**
     * Filled only by initLogToFile; repeated calls append, so duplicates can build up, but
     * contains() still matches.
     */
    private static List<String> logToFileTagList = new ArrayList<>(); //只输出这些Tag的到日志，为空则全部输出

    private ACLogUtil() {
    }

    /**
     * Index 2 is the caller of the public log method: frame 0 is createLog and frame 1 is the log
     * method itself. Results go into shared static fields, not the per-thread slot.
     */
    private static void getMethodNames(StackTraceElement[] sts) {
        className = sts[2].getFileName();
        methodName = sts[2].getMethodName();
        lineNumber = sts[2].getLineNumber();
    }

    /**
     * These are set by createLog. Callers take the tag from callerTag, which is kept per thread.
     */
    private static final ThreadLocal<String> callerTag = new ThreadLocal<>();
    private static String className;
    private static String methodName;
    private static int lineNumber;

    //实现日志格式化
    private static String createLog(String log) {
        // This stack depth holds only when createLog is called directly from a public method, so
        // adding a helper layer between them would shift every reported location by one frame.
        StackTraceElement[] sts = new Throwable().getStackTrace();
        getMethodNames(sts);
        StackTraceElement caller = sts[2];
        // The derived tag is the caller's source file name; for example, a call from Main.java is
        // tagged Main.java.
        callerTag.set(caller.getFileName());
        StringBuffer sb = new StringBuffer();
        sb.append(caller.getMethodName());
        sb.append("(").append(caller.getFileName()).append(":").append(caller.getLineNumber()).append(")");
        sb.append(" --> ");
        sb.append(log);

        // On the thread with id 1, an extra line is logged under tag ERROR naming the call site,
        // as a prompt to pass an explicit tag.
        if (Thread.currentThread().getId() == 1) {
            Log.e("ERROR", "主线程中调用logUtils, 请设置TAG, " + caller.getMethodName() + "(" + caller.getFileName() + ":" + caller.getLineNumber() + ")");
        }

        return sb.toString();
    }

    /**
     * Returns the formatted line, or an empty string when both outputs are off.
     */
    public static String e(String msg) {
        if (!isLoggable()) return "";
        String log = createLog(msg);
        String tag = callerTag.get();
        if (isNeedLogToFile(tag)) {
            int level = ChatLogConfig.SDK_LEVEL;
            XLogger.logError(tag, log, null);
        } else if (isLogToConsole()) {
            Log.e(tag, log);
        }
        return log;
    }

    public static String e(String tag, String msg) {
        // With an explicit tag the message goes out unformatted; only a null tag triggers
        // call-site formatting and the derived tag.
        if (!isLoggable()) return msg;
        if (tag == null) {
            msg = createLog(msg);
            tag = callerTag.get();
        }
        if (isNeedLogToFile(tag)) {
            int level = ChatLogConfig.SDK_LEVEL;
            XLogger.logError(tag, msg, null);
        } else if (isLogToConsole()) {
            Log.e(tag, msg);
        }
        return msg;
    }

    //输出到log文件
    public static String e2f(String msg) {
        // Once isLoggable() passes, this writes to XLogger regardless of isLogToFile and the tag
        // list.
        if (!isLoggable()) return "";
        String log = createLog(msg);
        String tag = callerTag.get();
        int level = ChatLogConfig.SDK_LEVEL;
        XLogger.logError(tag, log, null);

        return log;
    }

    //输出到log文件
    public static String e2f(String tag, String msg) {
        if (!isLoggable()) return msg;
        if (tag == null) {
            msg = createLog(msg);
            tag = callerTag.get();
        }
        int level = ChatLogConfig.SDK_LEVEL;
        XLogger.logError(tag, msg, null);

        return msg;
    }

    public static String e(String tag, String msg, Throwable throwable) {
        // The trace text is built before the enabled check, so the returned string includes it
        // even when nothing is logged.
        String log = msg + "\n" + Log.getStackTraceString(throwable);
        if (!isLoggable()) return log;
        if (tag == null) {
            log = createLog(log);
            tag = callerTag.get();
        }
        if (isNeedLogToFile(tag)) {
            int level = ChatLogConfig.SDK_LEVEL;
            XLogger.logError(tag, log, null);
        } else if (isLogToConsole()) {
            Log.e(tag, log);
        }
        return log;
    }

    public static String e2f(String tag, String msg, Throwable throwable) {
        // Unlike the other e2f overloads, there is no isLoggable() check here, so XLogger is
        // always called.
        String log = msg + "\n" + Log.getStackTraceString(throwable);
        if (tag == null) {
            log = createLog(log);
            tag = callerTag.get();
        }
        int level = ChatLogConfig.SDK_LEVEL;
        XLogger.logError(tag, log, null);

        return log;
    }

    public static String e(String tag, Throwable throwable) {
        // There is no null-tag fallback here: the tag is passed through exactly as given.
        String log = Log.getStackTraceString(throwable);
        if (isLoggable()) {
            if (isNeedLogToFile(tag)) {
                int level = ChatLogConfig.SDK_LEVEL;
                XLogger.logError(tag, log, null);
            } else if (isLogToConsole()) {
                Log.e(tag, log);
            }
        }
        return log;
    }

    public static String d(String msg) {
        if (!isLoggable()) return "";
        String log = createLog(msg);
        String tag = callerTag.get();
        if (isNeedLogToFile(tag)) {
            int level = ChatLogConfig.SDK_LEVEL;
            // File output receives the raw msg without the call-site prefix, while the console
            // receives the formatted log.
            XLogger.logDebug(tag, msg);
        } else if (isLogToConsole()) {
            Log.d(tag, log);
        }
        return log;
    }

    public static String d(String tag, String msg) {
        if (!isLoggable()) return msg;
        String log = msg;
        if (tag == null) {
            log = createLog(msg);
            tag = callerTag.get();
        }
        if (isNeedLogToFile(tag)) {
            int level = ChatLogConfig.SDK_LEVEL;
            XLogger.logDebug(tag, msg);
        } else if (isLogToConsole()) {
            Log.d(tag, log);
        }
        return log;

    }

    public static void d(String tag, String msg, Throwable tr) {
        if (!isLoggable()) return;
        String log = msg;
        if (tag == null) {
            log = createLog(msg);
            tag = callerTag.get();
        }
        if (isNeedLogToFile(tag)) {
            int level = ChatLogConfig.SDK_LEVEL;
            // With a throwable, the file line appends its message and full stack trace after
            // "err:"; the console branch passes tr to Log.d instead.
            if (tr != null)
                XLogger.logDebug(tag, msg + "\nerr: " + tr.getMessage() + " \n" + Log.getStackTraceString(tr));
            else
                XLogger.logDebug(tag, msg);
        } else if (isLogToConsole()) {
            Log.d(tag, log, tr);
        }
    }

    public static void i(String msg) {
        if (!isLoggable()) return;
        String log = createLog(msg);
        String tag = callerTag.get();
        if (isNeedLogToFile(tag)) {
            int level = ChatLogConfig.SDK_LEVEL;
            XLogger.logInfo(tag, msg);
        } else if (isLogToConsole()) {
            Log.i(tag, log);
        }
    }

    public static String i(String tag, String msg) {
        if (!isLoggable()) return msg;
        String log = msg;
        if (tag == null) {
            log = createLog(msg);
            tag = callerTag.get();
        }
        if (isNeedLogToFile(tag)) {
            int level = ChatLogConfig.SDK_LEVEL;
            XLogger.logInfo(tag, msg);
        } else if (isLogToConsole()) {
            Log.i(tag, log);
        }
        return log;
    }

    public static void i(String tag, String msg, Throwable tr) {
        if (!isLoggable()) return;
        String log = msg;
        if (tag == null) {
            log = createLog(msg);
            tag = callerTag.get();
        }
        if (isNeedLogToFile(tag)) {
            int level = ChatLogConfig.SDK_LEVEL;
            if (tr != null)
                XLogger.logInfo(tag, msg + "\nerr: " + tr.getMessage() + " \n" + Log.getStackTraceString(tr));
            else
                XLogger.logInfo(tag, msg);
        } else if (isLogToConsole()) {
            Log.i(tag, log, tr);
        }
    }

    // 输出到log文件
    public static String i2f(String tag, String msg) {
        // This method skips isLoggable() entirely, so it writes to XLogger even when both switches
        // are off. The returned string is formatted when tag is null, but XLogger gets the raw
        // msg.
        String log = msg;
        if (tag == null) {
            log = createLog(msg);
            tag = callerTag.get();
        }
        int level = ChatLogConfig.SDK_LEVEL;
        XLogger.logInfo(tag, msg);

        return log;
    }

    public static void w(String msg) {
        if (!isLoggable()) return;
        String log = createLog(msg);
        String tag = callerTag.get();
        if (isNeedLogToFile(tag)) {
            int level = ChatLogConfig.SDK_LEVEL;
            XLogger.logWarning(tag, msg);
        } else if (isLogToConsole()) {
            Log.w(tag, log);
        }
    }

    public static String w(String tag, String msg) {
        if (!isLoggable()) return msg;
        String log = msg;
        if (tag == null) {
            log = createLog(msg);
            tag = callerTag.get();
        }
        if (isNeedLogToFile(tag)) {
            int level = ChatLogConfig.SDK_LEVEL;
            XLogger.logWarning(tag, msg);
        } else if (isLogToConsole()) {
            Log.w(tag, log);
        }

        return log;
    }

    public static void w(String tag, Throwable tr) {
        if (!isLoggable()) return;
        if (isNeedLogToFile(tag)) {
            // The trace string is computed only on the branch that writes, so nothing is built
            // when both outputs are skipped.
            String log = Log.getStackTraceString(tr);
            int level = ChatLogConfig.SDK_LEVEL;
            XLogger.logWarning(tag, log);
        } else if (isLogToConsole()) {
            Log.w(tag, Log.getStackTraceString(tr));
        }
    }

    private static boolean isLoggable() {
        // True when either output is on, so file logging keeps working after setLoggable(false).
        return isLoggable || isLogToFile;
    }

    private static boolean isLogToConsole() {
        return isLoggable;
    }

    private static boolean isNeedLogToFile(String tag) {
        // Example: after initLogToFile(ctx, "Chat&Net"), tag Net goes to the file, while tag UI
        // falls back to the console if isLoggable is set. A null or empty list sends every tag to
        // the file.
        return isLogToFile &&
                (logToFileTagList == null || logToFileTagList.size() == 0 || logToFileTagList.contains(tag));
    }

    public static void setLoggable(boolean isLoggable) {
        ACLogUtil.isLoggable = isLoggable;
    }

    public static void initLogToFile(Context context, String tagList) {
        isLogToFile = true;
        int level = ChatLogConfig.SDK_LEVEL;
        if (!TextUtils.isEmpty(tagList)) {
            String split = "&";
            // split takes a regex, and "&" has no special meaning in one, so "A&B" yields [A, B].
            String[] tags = tagList.split(split);
            logToFileTagList.addAll(Arrays.asList(tags));
        }
    }

    public static void writeToFile(String tag, String msg) {
        String path = XLogPath, fname = null;
        String msgContents = null;
        File file = null;
        try {
            // One file per calendar day: the name is log_ followed by the yyyyMMdd date under
            // XLogPath, and each line starts with epoch milliseconds.
            DateFormat curDate = new SimpleDateFormat("yyyyMMdd");
            Date date = new Date();
            fname = path + "/log_" + curDate.format(date) + ".log";
            msgContents = date.getTime() + " " + tag + " " + msg + "\n";

            file = new File(path);
            if (!file.exists()) file.mkdirs();
        } catch (Exception e) {
            e.printStackTrace();
        }

        BufferedWriter writer = null;
        try {
            // Append mode keeps the day's earlier lines. If the first block failed, fname is still
            // null, so this constructor throws and the catch below prints the error.
            FileOutputStream fos = new FileOutputStream(fname, true);
            writer = new BufferedWriter(new OutputStreamWriter(fos));
            writer.write(msgContents);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    // Closing flushes the buffer; without it, the buffered text would never reach
                    // the file.
                    writer.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

}
