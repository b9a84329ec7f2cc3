/*
 * Runs received-message tasks one at a time, in submission order, on a single named worker thread
 * shared through a lazily created singleton. If submission throws, execute replaces the executor
 * and reports the error. The rejected task is dropped, not retried.
 */
package app.push2;

import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

import org.mp.foundation.monitor.MonitorManager;
import org.mp.foundation.utils.CommonUtil;
import org.mp.foundation.utils.LogUtil;

public class ReceiveMessageExecutor {
    private static final AtomicReference<ReceiveMessageExecutor> instance = new AtomicReference();
    private ExecutorService executor;

    public static ReceiveMessageExecutor getInstance(){
        // The lock already serializes creation, so compareAndSet succeeds and the loop returns
        // within its first pass.
        synchronized (ReceiveMessageExecutor.class){
            while (true){
                ReceiveMessageExecutor current = ReceiveMessageExecutor.instance.get();
                if(current!=null) return current;
                current = new ReceiveMessageExecutor();
                if(ReceiveMessageExecutor.instance.compareAndSet(null,current)){
                    return current;
                }
            }
        }
    }
    private ReceiveMessageExecutor() {
        initExecutor();
    }

    private void initExecutor() {
        executor = Executors.newSingleThreadExecutor(
                CommonUtil.threadFactory("ReceiveMsgTask", false));
    }

    public void execute(Runnable task){
        try {
            // Only submission failures reach the catch below; a task that fails while running does
            // so later, on the worker thread.
            executor.execute(task);
        }catch (Exception e){
            // recreate the executor so later tasks can still run, then report the failure
            initExecutor();
            String errInfo = LogUtil.e(" getNewMsgException" + e.getMessage() + Log.getStackTraceString(e));
            MonitorManager.getInstance().addReportMonitorLog("getNewMsgException", errInfo);
        }
    }
}
