/*
 * Measures how long a plain TCP connect takes to each address and reports the list sorted fastest
 * first. The singleton starts its own looper thread on first use. startTest posts a job to that
 * thread, and the job tests addresses one at a time, writes each timing into its SocketAddress
 * object, sorts, and hands the result to the single registered listener on the same thread.
 */
package com.teldetix.aclib.foundation.net.socket.address;

import android.os.Handler;
import android.os.HandlerThread;

import com.teldetix.aclib.foundation.utils.ACLogUtil;

import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AddressSpeedTest extends HandlerThread {
    private static final String TAG = "AddressSpeedTest";

    private Handler handler;
    private TestNetSpeedListener listener;

    /**
     * start must run before getLooper, which blocks until the thread's looper exists; the handler
     * then queues every batch on this one thread, so batches never overlap.
     */
    private AddressSpeedTest() {
        super(TAG);
        start();
        this.handler = new Handler(getLooper());
    }

    public static AddressSpeedTest getInstance() {
        return Holder.INSTANCE;
    }

    public void setListener(TestNetSpeedListener listener) {
        this.listener = listener;
    }

    public void startTest(List<SocketAddress> socketAddressList,final int updateType) {
        // Snapshot so that later changes to the caller's list don't disturb the loop; the
        // SocketAddress objects are shared, so timings also land in the caller's objects.
        final List<SocketAddress> tmpList = new ArrayList<SocketAddress>(socketAddressList);
        handler.post(new Runnable() {
            @Override
            public void run() {
                ACLogUtil.e2f(TAG, " ----> startTest ..... " + tmpList.toString());
                try {
                    for (SocketAddress item : tmpList) {
                        try {
                            ACLogUtil.e2f(TAG, " ----> test ..... " + item.toString());
                            int time = measureConnectTime(item);
                            ACLogUtil.e2f(TAG, " ----> test ..... " + item.toString() + " done. elapsed:  " + time);
                            item.setTestConnectElapsed(time);
                        } catch (IOException e) {
                            // A failed connect gets Integer.MAX_VALUE, so it sorts last.
                            item.setTestConnectElapsed(Integer.MAX_VALUE);
                            ACLogUtil.e2f(TAG, " 连接测试失败. " + item.toString(), e);
                        }
                    }
                    Collections.sort(tmpList, new Comparator<SocketAddress>() {
                        @Override
                        public int compare(final SocketAddress o1, final SocketAddress o2) {
                            return o1.getTestConnectElapsed() > o2.getTestConnectElapsed() ? 1 : (o1.getTestConnectElapsed() < o2.getTestConnectElapsed() ? -1 : 0);
                        }
                    });
                    ACLogUtil.e2f(TAG, " ----> all Test done. " + tmpList.toString());
                    if (listener != null) {
                        listener.onTestResult(tmpList,updateType);
                    }
                } catch (Exception e) {
                    ACLogUtil.e2f(TAG, " ----> 网络测速被终止..... ", e);
                }
            }
        });
    }

    private static int measureConnectTime(SocketAddress item) throws IOException {
        return connectServerTimeTest(item);
    }

    /**
     * 测量建立Socket连接的耗时（毫秒）
     */
    private static int connectServerTimeTest(SocketAddress item) throws IOException {
        final long startTime = System.currentTimeMillis();
        // The constructor connects synchronously with no explicit timeout, so a slow address
        // delays the rest of the batch; the result is wall-clock milliseconds truncated to int.
        Socket socket = new Socket(item.getIp(), item.getPort());
        socket.close();
        final long elapsed = System.currentTimeMillis() - startTime;
        return (int) elapsed;
    }

    public static class Holder{
        static final AddressSpeedTest INSTANCE = new AddressSpeedTest();
    }


    public interface TestNetSpeedListener {
        void onTestResult(List<SocketAddress> sortedList,int updateType);
    }
}
