/*
 * Measures download speed from the device's total received-byte counter while a ping to a fixed
 * host keeps traffic flowing. startCalculate hands a job to a shared network thread pool. That job
 * records a byte baseline, schedules CalculateNetSpeedRunnable on this class's own handler thread
 * every 4 seconds, and blocks on the ping. When the ping ends, it averages the samples collected
 * so far and cancels the sampler. Both threads read and write lastTotalRxData, limitArray and
 * curNetSpeed without locking. The class is a single lazily created instance that starts its own
 * looper thread.
 */
package com.teldetix.aclib.foundation.net;

import android.net.TrafficStats;
import android.os.Handler;
import android.os.HandlerThread;

import com.teldetix.aclib.foundation.utils.ACLogUtil;

import app.chat.FileOps;
import app.chat.FixedLongBuffer;
import app.chat.NamedRunnable;
import app.chat.ThreadPoolManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 功能：网速测量
 * 1.ping 百度.ip 查看网络能否连接通畅
 * NetworkSpeedManager.getInstance().startCalculate();
 */
public class NetworkSpeedManager extends HandlerThread {

    /**
     * Speed in kb/s, written by both threads: the sampler stores each 4-second reading and the
     * pool job stores the average at the end, so getCurNetSpeed returns whichever was written
     * last.
     */
    private float curNetSpeed;
    private static volatile NetworkSpeedManager sInstance;

    private static final String TAG = "NetworkSpeedManager";

    /**
     * 间隔时间 每4s一次
     */
    private final int CALCULATE_INTERNAL = 1000 * 4;
    /**
     * ping 48次
     */
    private final int PING_COUNTS = 48;


    private Handler mHandler;
    private CalculateNetSpeedRunnable runnable;

    /**
     * Ring buffer of the last 48 per-second rates; writeIndex is the next slot to fill, and
     * wrapped becomes true once every slot has been written at least once.
     */
    private FixedLongBuffer limitArray = new FixedLongBuffer(PING_COUNTS);//队列默认长度
    /**
     * Received-byte total at the previous sample; each sample is the difference from it.
     */
    private long lastTotalRxData;

    // 保留两位小数
    private DecimalFormat decimalFormat = new DecimalFormat(".00", new DecimalFormatSymbols(Locale.US));

    /**
     * Double-checked locking on the volatile field, so only one instance and one handler thread
     * are created even if several threads call this at once.
     */
    public static NetworkSpeedManager getInstance() {
        if (sInstance == null) {
            synchronized (NetworkSpeedManager.class) {
                if (sInstance == null) {
                    sInstance = new NetworkSpeedManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * The thread starts at once, and mHandler is set before getInstance returns: getLooper waits
     * until the thread's looper is prepared.
     */
    private NetworkSpeedManager() {
        super(TAG);
        start();
        mHandler = new Handler(getLooper());
    }

    public void startCalculate() {
        // Null check for runnable first
        if (runnable != null && mHandler != null) {
            // Cancels a sampler left by an earlier start, so a restart does not leave two chains
            // posting themselves and filling the buffer twice as fast.
            mHandler.removeCallbacks(runnable);
        }
        
        // Ensure handler is ready before posting
        if (mHandler == null) {
            ACLogUtil.e(TAG, "Handler is null, cannot start calculate");
            return;
        }
        
        // Use project's ThreadPoolManager
        ThreadPoolExecutor executor = ThreadPoolManager.getInstance().networkPool;

        Runnable calculateRunnable = new Runnable() {
            @Override
            public void run() {

                // Baseline taken before the first sample is scheduled, so the first delta covers
                // exactly the first 4-second window.
                lastTotalRxData = TrafficStats.getTotalRxBytes();

                // Stored in the field so stopCalculate can remove this exact instance from the
                // handler queue.
                runnable = new CalculateNetSpeedRunnable();
                // 每4秒检测当前网速是否正常
                mHandler.postDelayed(runnable, CALCULATE_INTERNAL);
                // 执行ping
                String wwwBaidu = "www.baidu.com";
                // Blocks this pool thread until the process sends all 48 probes and exits; the
                // sampler keeps running on the handler thread meanwhile.
                ping(wwwBaidu, PING_COUNTS);


                //计算平均值
                long sum = 0;
                long[] items = limitArray.slots;
                // Number of valid slots: all 48 after wrapping, otherwise only those written so
                // far. For example, 10 samples written gives an average over 10 slots, not 48.
                int count = limitArray.wrapped ? limitArray.capacity : limitArray.writeIndex;
                if (count != 0) {
                    for (int i = 0; i < (limitArray.wrapped ? limitArray.capacity : limitArray.writeIndex); i++) {
                        sum += items[i];
                    }
                    // Integer division truncates the average to whole bytes per second before the
                    // conversion to kb/s.
                    sum = sum / (limitArray.wrapped ? limitArray.capacity : limitArray.writeIndex);
                }

                curNetSpeed = sum / 1024f;
                // Rounds to two decimals by formatting and parsing back; Locale.US keeps '.' as
                // the separator so Float.valueOf can parse it. With the ".00" pattern, 0.5 formats
                // as ".50", which still parses.
                curNetSpeed = Float.valueOf(decimalFormat.format(curNetSpeed));
                ACLogUtil.i(TAG, "当前平均网速: " + curNetSpeed + "kb/s");

                // Sampling ends once the ping finishes, so the measurement window lasts about as
                // long as the ping.
                stopCalculate();
            }
        };

        executor.execute(new NamedRunnable(calculateRunnable, "NetworkSpeedCalculation"));
    }

    public class CalculateNetSpeedRunnable implements Runnable {
        private CalculateNetSpeedRunnable() {
        }

        @Override
        public void run() {

            long temp = lastTotalRxData;

            lastTotalRxData = TrafficStats.getTotalRxBytes();

            // Bytes received over 4 seconds, shifted right by 2 to get bytes per second. Example:
            // 8192 bytes since the last sample gives 2048 B/s, shown as 2.00 kb/s.
            long speed = (lastTotalRxData - temp) >> 2;
            //维护一个长度为48的环形队列
            limitArray.slots[limitArray.writeIndex] = speed;
            // Wraps the write position to slot 0 after the 48th sample and marks the buffer full,
            // so later samples overwrite the oldest.
            if (++limitArray.writeIndex == limitArray.capacity) {
                limitArray.writeIndex = 0;
                limitArray.wrapped = true;
            }
            // handler自带方法实现定时器
            curNetSpeed = speed / 1024f;
            // Reposts itself before the rest of the work to keep the 4-second chain going; only
            // removeCallbacks in stopCalculate or destroy breaks it.
            mHandler.postDelayed(this, CALCULATE_INTERNAL);
            curNetSpeed = Float.valueOf(decimalFormat.format(curNetSpeed));
            ACLogUtil.e(" 当前实时网速: " + curNetSpeed + "kb/s");

        }
    }

    public void stopCalculate() {
        if (runnable != null && mHandler != null) {
            mHandler.removeCallbacks(runnable);
        }
    }

    public void destroy() {
        stopCalculate();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        // Lets already-due messages finish, then ends the looper; after this the handler thread
        // cannot run posted work.
        quitSafely();
    }

    public float getCurNetSpeed() {
        return curNetSpeed;
    }

    /**
     * Runs the system ping command with a probe count and returns true only when the process exits
     * with status 0; I/O errors and interruption return false.
     */
    private static boolean ping(String ipAddress, int pingTime) {
        boolean isSuccess = false;
        Process process = null;
        BufferedReader successReader = null;
        String command = "ping -c " + pingTime + " " + ipAddress;
        try {
            process = Runtime.getRuntime().exec(command);
            if (process == null) {
                ACLogUtil.e("ping fail:process is null.");
                return isSuccess;
            }
            successReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            // Output is drained and logged line by line until end of stream so the child process
            // does not stall on a full output pipe before waitFor.
            while ((line = successReader.readLine()) != null) {
                ACLogUtil.i(line);
            }
            // Exit status of ping; 0 means replies were received.
            int status = process.waitFor();

            if (status == 0) {
                ACLogUtil.i("exec cmd success:" + command);
                isSuccess = true;
            } else {
                ACLogUtil.e("exec cmd fail.");
            }
            ACLogUtil.i("exec finished.");
        } catch (IOException e) {
            ACLogUtil.e("ping", e);
        } catch (InterruptedException e) {
            ACLogUtil.e("ping", e);
        } finally {
            ACLogUtil.i("ping exit.");
            // Cleanup runs on every path, including early return and exceptions, so the child
            // process and its reader are always released.
            if (process != null) {
                process.destroy();
            }
            FileOps.close(successReader);
        }
        return isSuccess;
    }
}
