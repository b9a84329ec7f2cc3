// Stand-in for the SDK's own copy of Tencent mars xlog (its native file appender): writes plain lines to a file.
package com.teldetix.tencent.mars.xlog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The file logger behind Log: lines at or above the level go to logDir/PREFIX_yyyyMMdd.xlog,
 * and to android.util.Log as well while the console is open.
 */
public class Xlog implements Log.LogImp {

    private static final int LEVEL_DEBUG = 1;
    private static final int LEVEL_INFO = 2;
    private static final int LEVEL_WARNING = 3;
    private static final int LEVEL_ERROR = 4;

    private static volatile int level = LEVEL_INFO;
    private static volatile File logDir;
    private static volatile String prefix = "XL";
    private static volatile boolean consoleOpen;

    /**
     * Opens the appender. cacheDir is created as well; pubKey is not used, the file is plain text.
     */
    public static void appenderOpen(int level, int mode, String cacheDir, String logDir, String namePrefix, String pubKey) {
        Xlog.level = level;
        if (cacheDir != null) {
            new File(cacheDir).mkdirs();
        }
        File dir = new File(logDir);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IllegalStateException("cannot create log directory " + logDir);
        }
        Xlog.logDir = dir;
        if (namePrefix != null) {
            prefix = namePrefix;
        }
    }

    public static void setConsoleLogOpen(boolean open) {
        consoleOpen = open;
    }

    private static synchronized void write(int lvl, String tag, String msg) {
        if (lvl < level) {
            return;
        }
        if (consoleOpen) {
            android.util.Log.println(lvl + 2, tag, msg);
        }
        File dir = logDir;
        if (dir == null) {
            return;
        }
        Date now = new Date();
        File file = new File(dir, prefix + "_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(now) + ".xlog");
        try (Writer out = new FileWriter(file, true)) {
            out.write(new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now) + " " + "DIWE".charAt(lvl - 1) + "/" + tag + ": " + msg + "\n");
        } catch (IOException e) {
            android.util.Log.w("Xlog", "write failed: " + e);
        }
    }

    @Override
    public void logD(String tag, String filename, String funcname, int line, int pid, long tid, long maintid, String log) {
        write(LEVEL_DEBUG, tag, log);
    }

    @Override
    public void logI(String tag, String filename, String funcname, int line, int pid, long tid, long maintid, String log) {
        write(LEVEL_INFO, tag, log);
    }

    @Override
    public void logW(String tag, String filename, String funcname, int line, int pid, long tid, long maintid, String log) {
        write(LEVEL_WARNING, tag, log);
    }

    @Override
    public void logE(String tag, String filename, String funcname, int line, int pid, long tid, long maintid, String log) {
        write(LEVEL_ERROR, tag, log);
    }
}
