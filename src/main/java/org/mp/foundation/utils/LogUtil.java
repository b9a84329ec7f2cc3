/*
 * Logging facade whose level methods first check two static switches, then send each message to
 * exactly one place: LogToFile when file logging is on and the tag passes the filter, otherwise
 * the android.util.Log console when console logging is on. When the caller gives no tag, createLog
 * reads the stack to find the calling method and prefixes the message with it, using the source
 * file name as the tag. That caller information is kept in shared static fields, which are written
 * by getMethodNames and read just after it. This is why most entry points are synchronized.
 * initLogToFile turns on file output and sets the tag filter, so it should run before the messages
 * that should reach the file.
 */
package org.mp.foundation.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LogUtil {

    public static final String XLogPKey = "53f48875e6f212a796863df353fad84bc876c98d4b085892475b9b09e8ed9130";

    private static final String TAG = "SGLog";

    private static String className;

    private static String methodName;

    private static int lineNumber;

    /**
     * Starts true only when the system log level for the "SGLog" tag allows DEBUG; setLoggable can
     * force it on later.
     */
    private static boolean isLoggable = Log.isLoggable(TAG, Log.DEBUG);

    private static boolean isLogToFile = false;

    /**
     * Tags that may go to the file; an empty list means every tag goes there.
     */
    private static List<String> logToFileTagList = new ArrayList<>();

    private LogUtil() {

    }

    public static void setLoggable() {
        isLoggable = true;
    }

    private static String createLog(String log) {
        StackTraceElement[] stackTraceElement = new Throwable().getStackTrace();
        getMethodNames(stackTraceElement);
        StringBuilder buffer = new StringBuilder();
        buffer.append(methodName);
        buffer.append("(");
        buffer.append(className);
        buffer.append(":");
        buffer.append(lineNumber);
        buffer.append(")");
        buffer.append(" --> ");
        buffer.append(log);

        // Warns under the tag "ERROR" when the call comes from the thread with id 1, which the
        // message calls the main thread, and tells the caller to pass a tag.
        if (Thread.currentThread().getId() == 1) {
            Log.e("ERROR", "主线程中调用logUtils, 请设置TAG, " + methodName + "(" + className + ":" + lineNumber + ")");
        }
        return buffer.toString();
    }

    /**
     * Index 0 is createLog, index 1 is the public LogUtil method, and index 2 is its caller. The
     * caller's file name, method and line are stored in the shared fields that createLog and the
     * level methods then read.
     */
    private static void getMethodNames(StackTraceElement[] sElements) {
        className = sElements[2].getFileName();
        methodName = sElements[2].getMethodName();
        lineNumber = sElements[2].getLineNumber();
    }

    /**
     * The tag list is split on "&", so "Net&Pay" allows only the tags "Net" and "Pay". Repeated
     * calls append to the list rather than replacing it. An empty or null string leaves the list
     * empty, which sends every tag to the file.
     */
    public static void initLogToFile(Context c, String strLogToFileTagList) {
        isLogToFile = true;
        LogToFile.init(c);
        if (!TextUtils.isEmpty(strLogToFileTagList)) {
            String[] logToFileTagArray = strLogToFileTagList.split("&");
            logToFileTagList.addAll(Arrays.asList(logToFileTagArray));
        }
    }

    private static boolean isLogToConsole() {
        return isLoggable;
    }

    /**
     * True when either output is enabled; every level method gives up early when this is false.
     */
    private static boolean isLoggable() {
        return isLoggable || isLogToFile;
    }

    /**
     * An exact tag match is required. Tags that come from createLog are source file names such as
     * "Foo.java", so filter entries must use that form to match them.
     */
    private static boolean isNeedLogToFile(String tag) {
        if (!isLogToFile) return false;

        if (logToFileTagList == null || logToFileTagList.size() == 0) return true;

        return logToFileTagList.contains(tag);
    }

    public static String getXLogPath(Context context) {
        return FileUtil.getAppExternalStorageFilePath(context) + "/MP/log";
    }

    /**
     * Returns "" when logging is off. The file receives the raw message, while the console
     * receives the text with the caller prefix added.
     */
    public static synchronized String d(String log) {
        if (!isLoggable()) return "";
        String text = createLog(log);

        if (isNeedLogToFile(className)) {
            LogToFile.d(className, log);
        } else if (isLogToConsole()) {
            Log.d(className, text);
        }
        return text;
    }

    /**
     * Unlike the untagged form, this returns the message unchanged when logging is off. A null tag
     * makes it fall back to the caller's file name and the prefixed text.
     */
    public static synchronized String d(String tag, String log) {
        if (!isLoggable()) return log;
        String text = log;
        if (tag == null) {
            text = createLog(log);
            tag = className;
        }
        if (isNeedLogToFile(tag)) {
            LogToFile.d(tag, log);
        } else if (isLogToConsole()) {
            Log.d(tag, text);
        }
        return text;
    }

    public static synchronized void d(String tag, String message, Throwable tr) {
        if (isLoggable()) {
            String text = message;
            if (tag == null) {
                text = createLog(message);
                tag = className;
            }
            if (isNeedLogToFile(tag)) {
                LogToFile.d(tag, message, tr);
            } else if (isLogToConsole()) {
                Log.d(tag, text, tr);
            }
        }
    }

    /**
     * Unlike d, this replaces log with the prefixed text, so the caller prefix also reaches the
     * file.
     */
    public static synchronized String e(String log) {
        if (!isLoggable()) return "";
        log = createLog(log);

        if (isNeedLogToFile(className)) {
            LogToFile.e(className, log);
        } else if (isLogToConsole()) {
            Log.e(className, log);
        }
        return log;
    }

    public static synchronized String e(String tag, String log) {
        if (!isLoggable()) return log;
        if (tag == null) {
            log = createLog(log);
            tag = className;
        }
        if (isNeedLogToFile(tag)) {
            LogToFile.e(tag, log);
        } else if (isLogToConsole()) {
            Log.e(tag, log);
        }
        return log;
    }

    /**
     * Not synchronized and never calls createLog, so a null tag is passed as is. The stack trace
     * is built and returned even when logging is off.
     */
    public static String e(String tag, Throwable tr) {
        String text = Log.getStackTraceString(tr);
        if (isLoggable()) {
            if (isNeedLogToFile(tag)) {
                LogToFile.e(tag, text);
            } else if (isLogToConsole()) {
                Log.e(tag, text);
            }
        }
        return text;
    }

    public static synchronized String e(String tag, String log, Throwable tr) {
        // The stack trace is appended before the enabled check, so the returned text includes it
        // even when nothing is logged.
        log = log + "\n" + Log.getStackTraceString(tr);

        if (!isLoggable()) return log;
        if (tag == null) {
            log = createLog(log);
            tag = className;
        }
        if (isNeedLogToFile(tag)) {
            LogToFile.e(tag, log);
        } else if (isLogToConsole()) {
            Log.e(tag, log);
        }
        return log;
    }

    /**
     * Skips both the tag filter and the console, so any enabled logging sends the message to the
     * file.
     */
    public static synchronized String e2f(String message) {
        if (!isLoggable()) return "";
        message = createLog(message);
        LogToFile.e(className, message);
        return message;
    }

    public static synchronized String e2f(String tag, String message) {
        if (!isLoggable()) return message;
        if (tag == null) {
            message = createLog(message);
            tag = className;
        }
        LogToFile.e(tag, message);
        return message;
    }

    /**
     * Writes to the file whatever the state of either switch, since it has no isLoggable check.
     */
    public static synchronized String e2f(String tag, String message, Throwable tr) {
        String text = Log.getStackTraceString(tr);
        message = message + "\n" + text;
        if (tag == null) {
            message = createLog(message);
            tag = className;
        }
        LogToFile.e(tag, message);
        return message;
    }

    public static synchronized void i(String log) {
        if (!isLoggable()) return;
        String text = createLog(log);
        if (isNeedLogToFile(className)) {
            LogToFile.i(className, log);
        } else if (isLogToConsole()) {
            Log.i(className, text);
        }
    }

    public static synchronized String i(String tag, String log) {
        if (!isLoggable()) return log;
        String text = log;
        if (tag == null) {
            text = createLog(log);
            tag = className;
        }
        if (isNeedLogToFile(tag)) {
            LogToFile.i(tag, log);
        } else if (isLogToConsole()) {
            Log.i(tag, text);
        }
        return text;
    }

    public static synchronized void i(String tag, String message, Throwable tr) {
        if (isLoggable()) {
            String text = message;
            if (tag == null) {
                text = createLog(message);
                tag = className;
            }
            if (isNeedLogToFile(tag)) {
                LogToFile.i(tag, message, tr);
            } else if (isLogToConsole()) {
                Log.i(tag, text, tr);
            }
        }
    }

    /**
     * Has no enabled check and no tag filter. The file always gets the raw message, while a null
     * tag makes the returned text carry the caller prefix.
     */
    public static synchronized String i2f(String tag, String message) {
        String text = message;
        if (tag == null) {
            text = createLog(message);
            tag = className;
        }
        LogToFile.i(tag, message);
        return text;
    }

    public static synchronized void w(String log) {
        if (!isLoggable()) return;
        String text = createLog(log);

        if (isNeedLogToFile(className)) {
            LogToFile.w(className, log);
        } else if (isLogToConsole()) {
            Log.w(className, text);
        }
    }

    public static synchronized String w(String tag, String log) {
        if (!isLoggable()) return log;
        String text = log;
        if (tag == null) {
            text = createLog(log);
            tag = className;
        }
        if (isNeedLogToFile(tag)) {
            LogToFile.w(tag, log);
        } else if (isLogToConsole()) {
            Log.w(tag, text);
        }
        return text;
    }

    /**
     * Not synchronized. The stack-trace string is built separately for whichever output is chosen.
     */
    public static void w(String tag, Throwable tr) {
        if (isLoggable()) {
            if (isNeedLogToFile(tag)) {
                LogToFile.w(tag, Log.getStackTraceString(tr));
            } else if (isLogToConsole()) {
                Log.w(tag, Log.getStackTraceString(tr));
            }
        }
    }
}
