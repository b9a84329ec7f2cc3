/*
 * Static logging front end that forwards tagged messages to a replaceable LogSink held in the
 * public appender field. Each log method passes the tag and message along with the process id, the
 * calling thread's id and the main thread's id. File name and function name are always sent as
 * empty strings, and the line as 0. Setting appender to null turns all logging off, since every
 * method checks it first. Only logError formats its text, using String.format with the supplied
 * arguments.
 */
package com.teldetix.tencent.mars.xlog;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import java.util.IllegalFormatException;

public abstract class XLogger {

    /**
     * Receives one call per message. tid is the thread that logged and mtid is the main thread, so
     * an implementation can detect a main-thread call by testing tid == mtid.
     */
    public interface LogSink {

        void logD(String tag, String filename, String func_name, int line, int pid, long tid, long mtid, String msg);

        void logI(String tag, String filename, String func_name, int line, int pid, long tid, long mtid, String msg);

        void logW(String tag, String filename, String func_name, int line, int pid, long tid, long mtid, String msg);

        void logE(String tag, String filename, String func_name, int line, int pid, long tid, long mtid, String msg);

    }

    static {

        try {
            String v_release = Build.VERSION.RELEASE;
            String v_codename = Build.VERSION.CODENAME;
            String v_incremental = Build.VERSION.INCREMENTAL;
            String v_board = Build.BOARD;
            String v_device = Build.DEVICE;
            String v_display = Build.DISPLAY;
            String v_finger_print = Build.FINGERPRINT;
            String v_host = Build.HOST;
            String v_manufacturer = Build.MANUFACTURER;
            String v_model = Build.MODEL;
            String v_product = Build.PRODUCT;
            String v_tags = Build.TAGS;
            String v_type = Build.TYPE;
            String v_user = Build.USER;

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    // default sink: discards all log output
    public static LogSink appender = new LogSink() {

        {
            Handler mainHandler = new Handler(Looper.getMainLooper());
        }

        @Override
        public final void logD(String tag, String filename, String func_name, int line, int pid, long tid, long mtid, String msg) {
            LogSink current = XLogger.appender;
        }

        @Override
        public final void logI(String tag, String filename, String func_name, int line, int pid, long tid, long mtid, String msg) {
            LogSink current = XLogger.appender;
        }

        @Override
        public final void logW(String tag, String filename, String func_name, int line, int pid, long tid, long mtid, String msg) {
            LogSink current = XLogger.appender;
        }

        @Override
        public final void logE(String tag, String filename, String func_name, int line, int pid, long tid, long mtid, String msg) {
            LogSink current = XLogger.appender;
        }


    };

    /**
     * A null message is replaced with an empty string so the sink never receives null text. The
     * tag is passed as given and may be null.
     */
    public static void logDebug(String tag, String msg) {
        if (appender != null) {
            if (msg == null) {
                msg = "";
            }

            // Looks up the main thread's id on every call, so the sink can compare it with the
            // current thread's id.
            appender.logD(tag, "", "", 0, Process.myPid(), Thread.currentThread().getId(), Looper.getMainLooper().getThread().getId(), msg);
        }
    }

    /**
     * Same path as logDebug, routed to logI.
     */
    public static void logInfo(String tag, String msg) {
        if (appender != null) {
            if (msg == null) {
                msg = "";
            }

            appender.logI(tag, "", "", 0, Process.myPid(), Thread.currentThread().getId(), Looper.getMainLooper().getThread().getId(), msg);
        }
    }

    /**
     * Same path as logDebug, routed to logW.
     */
    public static void logWarning(String tag, String msg) {
        if (appender != null) {
            if (msg == null) {
                msg = "";
            }

            appender.logW(tag, "", "", 0, Process.myPid(), Thread.currentThread().getId(), Looper.getMainLooper().getThread().getId(), msg);
        }
    }

    /**
     * With varargs, a call with no args still passes an empty array, so String.format runs and any
     * '%' in pattern is interpreted. An explicit null args or a null pattern skips formatting, and a
     * pattern that does not match its args is logged as it is.
     */
    public static void logError(String tag, String pattern, Object... args) {
        if (appender != null) {
            String msg = pattern;

            if (args != null && pattern != null) {
                try {
                    // Example: pattern "id=%d" with args {5} yields "id=5". With args {"x"},
                    // String.format throws IllegalFormatConversionException, which is an
                    // IllegalFormatException, so the raw pattern is logged instead.
                    msg = String.format(pattern, args);
                } catch (IllegalFormatException e) {
                    msg = pattern;
                }
            }

            // Reached as null only when pattern is null.
            if (msg == null) {
                msg = "";
            }

            // Unlike the other three methods, the text here may have gone through formatting
            // before the empty-string fallback was applied.
            appender.logE(tag, "", "", 0, Process.myPid(), Thread.currentThread().getId(), Looper.getMainLooper().getThread().getId(), msg);
        }
    }

}
