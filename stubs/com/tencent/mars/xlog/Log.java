// Stand-in for Tencent mars xlog's logging front (com.tencent.mars.xlog.Log): each line goes to the
// installed LogImp, or to android.util.Log while none is installed.
package com.tencent.mars.xlog;

public class Log {
    /**
     * Real xlog's LogImp has one method per level, with caller and thread details; this stub has
     * one method taking an Android priority.
     */
    public interface LogImp {
        void log(int priority, String tag, String msg);
    }

    private static volatile LogImp imp;

    public static void setLogImp(LogImp logImp) {
        imp = logImp;
    }

    private static void write(int priority, String tag, String msg) {
        LogImp current = imp;
        if (current != null) {
            current.log(priority, tag, msg);
        } else {
            android.util.Log.println(priority, tag, msg == null ? "null" : msg);
        }
    }

    public static void v(String tag, String msg) {
        write(android.util.Log.VERBOSE, tag, msg);
    }

    public static void d(String tag, String msg) {
        write(android.util.Log.DEBUG, tag, msg);
    }

    public static void i(String tag, String msg) {
        write(android.util.Log.INFO, tag, msg);
    }

    public static void w(String tag, String msg) {
        write(android.util.Log.WARN, tag, msg);
    }

    public static void e(String tag, String msg) {
        write(android.util.Log.ERROR, tag, msg);
    }
}
