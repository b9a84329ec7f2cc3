// Stand-in for the SDK's own copy of Tencent mars xlog's Log facade.
package com.teldetix.tencent.mars.xlog;

/**
 * The log facade's replaceable implementation: ACCoreClient installs Xlog, or a fallback to
 * android.util.Log when Xlog cannot open its files.
 */
public class Log {

    public interface LogImp {
        void logD(String tag, String filename, String funcname, int line, int pid, long tid, long maintid, String log);

        void logI(String tag, String filename, String funcname, int line, int pid, long tid, long maintid, String log);

        void logW(String tag, String filename, String funcname, int line, int pid, long tid, long maintid, String log);

        void logE(String tag, String filename, String funcname, int line, int pid, long tid, long maintid, String log);
    }

    public static volatile LogImp logImp;
}
