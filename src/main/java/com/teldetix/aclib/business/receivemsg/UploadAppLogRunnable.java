/*
 * Gathers the text of each day's log file between a start time and an end time, appends the
 * monitor log, and sends everything in one request. The monitor log is cleared as it is read. Any
 * exception, such as a file that cannot be read, is only logged, and then nothing is sent.
 */
package com.teldetix.aclib.business.receivemsg;

import com.teldetix.aclib.foundation.monitor.MonitorManager;
import com.teldetix.aclib.foundation.utils.ACLogUtil;
import com.teldetix.aclib.net.ACNettyEndpoint;
import com.teldetix.aclib.proto.ACLoginRpc;
import com.teldetix.aclib.xlnet.ACXLNotificationObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Uploads the app's log: the daily log files (ACLogUtil.writeToFile) of the days from the
 * notification's start to its end time (now when 0), and the monitor log kept in memory.
 */
public class UploadAppLogRunnable implements Runnable {
    private static final String TAG = "UploadAppLogRunnable";
    private static final long DAY = 24L * 3600 * 1000;

    private final ACXLNotificationObject.UploadAppLogNotification notification;

    public UploadAppLogRunnable(ACXLNotificationObject.UploadAppLogNotification notification) {
        this.notification = notification;
    }

    @Override
    public void run() {
        try {
            // An end time of 0 or less means now. A start time of 0 or less reads only the end
            // day, and a start time later than the end is capped at the end.
            long end = notification.getEndTime() > 0 ? notification.getEndTime() : System.currentTimeMillis();
            long start = notification.startTime > 0 ? Math.min(notification.startTime, end) : end;
            // Day names are formatted in the default time zone.
            SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.US);
            StringBuilder log = new StringBuilder();
            String lastDay = null;
            // Steps one day at a time and clamps the last step to end, so the end day is read even
            // when the span is not whole days. For example, Mon 18:00 to Wed 09:00 reads Mon, Tue
            // (at 18:00) and Wed (clamped to 09:00).
            for (long t = start; ; t += DAY) {
                long at = Math.min(t, end);
                String name = day.format(new Date(at));
                // The clamped step can land on the day just read; this check reads each file only
                // once.
                if (!name.equals(lastDay)) {
                    File file = new File(ACLogUtil.XLogPath, "log_" + name + ".log");
                    if (file.isFile()) {
                        log.append(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
                    }
                    lastDay = name;
                }
                if (at >= end) {
                    break;
                }
            }
            log.append(MonitorManager.getInstance().getAllMonitorLogAndClean());

            ACLoginRpc.SendAppLogWithSignOutStatusReq req = ACLoginRpc.SendAppLogWithSignOutStatusReq.newBuilder()
                    .setCode(String.valueOf(notification.getLogType()))
                    .setLogType(notification.getLogType())
                    .setMessage(log.toString())
                    .setBuildVersion(String.valueOf(android.os.Build.VERSION.SDK_INT))
                    .setExceptionInfo("")
                    .build();
            // The callback is null, so the response is not checked.
            ACNettyEndpoint.getInstance().sendRequest(req, null);
        } catch (Exception e) {
            ACLogUtil.e(TAG, "upload app log failed: " + e);
        }
    }
}
