/*
 * Singleton that puts message-receiving work on one single-thread executor and callback delivery
 * on another, so fetches run one at a time in submission order and callbacks never overlap. The
 * fetch runnables are created once and reused: each add method either binds its arguments through
 * ArgsRunnableWrapper or writes them into the shared GetNewMsgRunnable, then queues it. When an
 * executor throws on submit, it is rebuilt and the failure is reported to MonitorManager. A
 * volatile compressed-message offset is also kept here for other threads to read and write.
 */
package com.teldetix.aclib.business.receivemsg;

import android.util.Log;

import androidx.annotation.Nullable;

import com.teldetix.aclib.constant.ACErrorCode;
import com.teldetix.aclib.foundation.monitor.MonitorManager;
import com.teldetix.aclib.foundation.net.socket.dispatcher.ArgsRunnableWrapper;
import com.teldetix.aclib.foundation.utils.ACLogUtil;
import com.teldetix.aclib.net.Response;
import com.teldetix.aclib.proto.ACPrivateChatRpc;
import com.teldetix.aclib.proto.ACRpcStructure;

import app.chat.JsonWriterKt;
import app.chat.NamedRunnable;
import app.chat.ThreadPoolManager.NamedThreadFactory;
import app.chat.ResponseCallback;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

public class ACReceiveMsgFactory {
    /**
     * Holds the single instance; getInstance creates it under the class lock and publishes it with
     * compareAndSet.
     */
    private static final AtomicReference<ACReceiveMsgFactory> INSTANCE = new AtomicReference<>();

    private ACReceiveMsgFactory() {
        initReceiveThread();

        initProcessThread();
    }

    /**
     * Each loop pass reads the reference under the class lock and returns it if set; otherwise it
     * builds a factory, which starts both executors, and returns it once compareAndSet installs
     * it. Holding the lock keeps two threads from building factories at the same time.
     */
    public static ACReceiveMsgFactory getInstance() {
        ACReceiveMsgFactory tempInstance;
        while (true) {
            synchronized (ACReceiveMsgFactory.class) {
                tempInstance = INSTANCE.get();
                if (tempInstance != null) {
                    break;
                } else {
                    tempInstance = new ACReceiveMsgFactory();
                    if (INSTANCE.compareAndSet(null, tempInstance)) {
                        return tempInstance;
                    }
                }
            }
        }
        return tempInstance;
    }


    /**
     * Single-thread queue for fetch work, rebuilt by initReceiveThread when a submit throws.
     */
    private ExecutorService ReceiveMsgTask;

    /**
     * Single-thread queue for callback delivery, rebuilt by initProcessThread when execute throws.
     */
    private ExecutorService ProcessMsgTask;

    /**
     * Reused for every new-message fetch, so a run sees whatever settings were last written before
     * it starts.
     */
    private GetNewMsgRunnable mGetNewMsgRunnable;

    private GetGroupShareMsgRunnable mGetGroupShareMsgRunnable;

    private CheckGroupSharingMsgRunnable mCheckGroupSharingMsgRunnable;

    /**
     * Volatile so a value written on one thread is seen by readers on others; get and set are
     * separate calls with no atomic update.
     */
    private volatile long compressMsgGetOffset;

    /**
     * 初始化处理线程
     */
    private void initProcessThread() {
        SimpleDateFormat dateFormat = JsonWriterKt.DATE_FORMAT;
        ProcessMsgTask = Executors.newSingleThreadExecutor(new NamedThreadFactory("ProcessMsgTask"));
    }

    /**
     * 初始化接收线程
     */
    private void initReceiveThread() {
        SimpleDateFormat dateFormat = JsonWriterKt.DATE_FORMAT;
        ReceiveMsgTask = Executors.newSingleThreadExecutor(new NamedThreadFactory("ReceiveMsgTask"));
        // The null checks make a rebuild after a failed submit keep the existing runnables and the
        // state they hold.
        if (mGetNewMsgRunnable == null) {
            mGetNewMsgRunnable = new GetNewMsgRunnable();
        }
        if (mGetGroupShareMsgRunnable == null) {
            mGetGroupShareMsgRunnable = new GetGroupShareMsgRunnable();
        }
        if (mCheckGroupSharingMsgRunnable == null) {
            mCheckGroupSharingMsgRunnable = new CheckGroupSharingMsgRunnable();
        }
    }

    /**
     * Wraps the task in a NamedRunnable and queues it; if submit throws, the executor is rebuilt
     * and the task queued once more before logging, so a second failure propagates to the caller.
     */
    private void submitReceiveMsgTask(Runnable runnable) {
        try {
            ReceiveMsgTask.submit(new NamedRunnable(runnable, "Wrapped"));
        } catch (Exception e) {
            initReceiveThread();
            ReceiveMsgTask.submit(new NamedRunnable(runnable, "Wrapped"));
            String log = ACLogUtil.e(" getNewMsgException" + e.getMessage() + Log.getStackTraceString(e));
            MonitorManager.getInstance().addReportMonitorLog("getNewMsgException", log);
        }
    }

    /**
     * 检查群共享消息
     */
    public void addCheckSharingGroupMsgTask() {
        submitReceiveMsgTask(mCheckGroupSharingMsgRunnable);
    }

    /**
     * 添加获取群共享的消息
     *
     * @param beginSeqNo
     * @param endSeqNo
     * @param groupKey
     */
    public void addGetGroupShareMsgTask(long beginSeqNo, long endSeqNo, String groupKey) {
        submitReceiveMsgTask(ArgsRunnableWrapper.wrapper(mGetGroupShareMsgRunnable, beginSeqNo, endSeqNo, groupKey));
    }

    /**
     * 检查新消息通知
     *
     * @param newMessageNotificationResp
     */
    public void addGetNewMsgTask(@Nullable ACPrivateChatRpc.NewMessageNotificationResp newMessageNotificationResp) {
        if (mGetNewMsgRunnable == null) {
            mGetNewMsgRunnable = new GetNewMsgRunnable();
        }
        // The nullable notification is stored on the shared runnable before it is queued; this
        // overload leaves the offline flag as previously set.
        mGetNewMsgRunnable.setLatestMsgSeqNo(newMessageNotificationResp);
        submitReceiveMsgTask(mGetNewMsgRunnable);
    }


    /**
     * On failure the executor is rebuilt and the error reported, but this runnable is not queued
     * again.
     */
    public void addProcessTask(Runnable runnable) {
        try {
            ProcessMsgTask.execute(new NamedRunnable(runnable, "Wrapped"));
        } catch (Exception e) {
            initProcessThread();
            String log = ACLogUtil.e(" processTaskException" + e.getMessage() + Log.getStackTraceString(e));
            MonitorManager.getInstance().addReportMonitorLog("processTaskException", log);
        }
    }

    public void addReceiveTask(Runnable runnable) {
        try {
            // Queued as given, without a NamedRunnable wrapper; a failure is handled as in
            // addProcessTask, and the runnable is not queued again.
            ReceiveMsgTask.execute(runnable);
        } catch (Exception e) {
            initReceiveThread();
            String log = ACLogUtil.e(" getNewMsgException" + e.getMessage() + Log.getStackTraceString(e));
            MonitorManager.getInstance().addReportMonitorLog("getNewMsgException", log);
        }
    }


    public long getCompressMsgGetOffset() {
        return compressMsgGetOffset;
    }


    public void processMsgCallback(ResponseCallback callback, ACErrorCode errorCode) {
        // Goes through the singleton's process queue, so the callback runs on the process thread
        // after any callbacks already queued.
        ACReceiveMsgFactory.getInstance().addProcessTask(new Runnable() {
            @Override
            public void run() {
                try {
                    ACLogUtil.e("processMsgCallback: " + errorCode.getErrorCode() + " " + errorCode.getErrorMessage());
                    // The response carries the error code and message with null data; a null
                    // errorCode or callback throws inside the try and is swallowed, so nothing is
                    // delivered.
                    Response response = new Response(errorCode.getErrorCode(), null);
                    response.msg = errorCode.getErrorMessage();
                    callback.callback(response);
                } catch (Exception e) {
                    //do nothing
                }
            }
        });
    }

    public void setCompressMsgGetOffset(long compressMsgGetOffset) {
        this.compressMsgGetOffset = compressMsgGetOffset;
    }

    /**
     * 添加获取群共享的消息 增加了可以传一次同步的数据，不需要调用接口去取
     *
     * @param beginSeqNo
     * @param dialogMessages
     * @param groupKey
     */
    public void addGetGroupShareMsgTask(long beginSeqNo, List<ACRpcStructure.DialogMessage> dialogMessages, String groupKey, boolean needPushSystemCompressMsg) {
        if (mGetGroupShareMsgRunnable == null) {
            mGetGroupShareMsgRunnable = new GetGroupShareMsgRunnable();
        }
        // The four values are bound in this order for GetGroupShareMsgRunnable to read back when
        // it runs.
        submitReceiveMsgTask(ArgsRunnableWrapper.wrapper(mGetGroupShareMsgRunnable, beginSeqNo, dialogMessages, groupKey, needPushSystemCompressMsg));
    }

    /**
     * 检查新消息通知
     *
     * @param newMessageNotificationResp
     */
    public void addGetNewMsgTask(@Nullable ACPrivateChatRpc.NewMessageNotificationResp newMessageNotificationResp, boolean isOffLine) {
        if (mGetNewMsgRunnable == null) {
            mGetNewMsgRunnable = new GetNewMsgRunnable();
        }
        // Unlike the one-argument overload, this also sets the offline flag on the shared runnable
        // before it is queued.
        mGetNewMsgRunnable.setLatestMsgSeqNo(newMessageNotificationResp);
        mGetNewMsgRunnable.setOffLine(isOffLine);
        submitReceiveMsgTask(mGetNewMsgRunnable);
    }
}
