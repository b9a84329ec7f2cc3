// Stand-in for Tencent mars xlog's native appender (com.tencent.mars.xlog.Xlog). The real one writes
// encrypted, buffered files through a native library; this one writes lines at or above the
// opened level to android.util.Log.
package com.tencent.mars.xlog;

public class Xlog implements Log.LogImp {
    /** xlog's levels run 0 (verbose) to 5 (fatal); android.util.Log's run 2 (VERBOSE) to 7 (ASSERT). */
    private static volatile int level = 0;

    public static void appenderOpen(int level, int mode, String cacheDir, String logDir, String namePrefix, String pubKey) {
        Xlog.level = level;
    }

    public static void setConsoleLogOpen(boolean open) {
    }

    @Override
    public void log(int priority, String tag, String msg) {
        if (priority - android.util.Log.VERBOSE >= level) {
            android.util.Log.println(priority, tag, msg == null ? "null" : msg);
        }
    }
}
