/*
 * Pulls new messages from the server one offset-based page at a time and tracks how far processing
 * has reached before that offset is saved. run() requests from the furthest known offset, then
 * blocks on a latch until the response callback has finished. The callback wraps the server offset
 * in a GetNewMsgEvent, and onProcess splits the messages into ordinary batches and sharing-group
 * tasks. The offset is saved at once only when the event is handled and nothing is queued ahead of
 * it; otherwise the event waits in getOffsetList. handleGetNewMsgEvent saves queued offsets
 * strictly in order, and CallBackListener marks events handled or rolls the queue back when
 * processing fails.
 */
package com.teldetix.aclib.business.receivemsg;

import android.util.Log;

import com.teldetix.aclib.bean.ACConversation.ACConversationType;
import com.teldetix.aclib.business.receivemsg.MsgEventExecutor.BatchProcessListener;
import com.teldetix.aclib.business.receivemsg.MsgEventExecutor.MsgCountStrategyImpl;
import com.teldetix.aclib.business.trade.ACDistributionCenter;
import com.teldetix.aclib.business.trade.ACUserConfigurationCenter;
import com.teldetix.aclib.constant.SDKConstants;
import com.teldetix.aclib.foundation.db.greendao.bean.LDialog;
import com.teldetix.aclib.foundation.monitor.MonitorManager;
import com.teldetix.aclib.foundation.monitor.MsgMonitor.GetMsgRecord;
import com.teldetix.aclib.foundation.monitor.MsgMonitor.GetNewMsgMonitor;
import com.teldetix.aclib.foundation.net.socket.address.SocketAddressManager;
import com.teldetix.aclib.foundation.utils.ACLogUtil;
import com.teldetix.aclib.net.ACNettyEndpoint;
import com.teldetix.aclib.net.MsgHelper;
import com.teldetix.aclib.net.MsgHelper.ReqMsg;
import com.teldetix.aclib.net.MsgSendIntercept;
import com.teldetix.aclib.net.Response;
import com.teldetix.aclib.proto.ACPrivateChatRpc.GetNewMessageReq;
import com.teldetix.aclib.proto.ACPrivateChatRpc.GetNewMessageResp;
import com.teldetix.aclib.proto.ACPrivateChatRpc.NewMessageNotificationResp;
import com.teldetix.aclib.proto.ACRpcStructure.DialogMessage;
import com.teldetix.aclib.trans.listener.SDKListenerEventSub;

import org.mp.foundation.utils.EventDispatcher;
import app.chat.DialogHolder;
import app.chat.NativeLibChecker;
import app.chat.ResponseCallback;
import app.chat.TimedSpan;
import app.chat.UserConfiguration;

import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingDeque;

public class GetNewMsgRunnable implements Runnable {

    private static final String TAG = "GetNewMsgRunnable";

    /**
     * When more than this many events wait in getOffsetList, run() sends no request. The check is
     * made once before draining the queue and once after it.
     */
    private static final int MaxWaitProcessEvent = 5;
    /**
     * Milliseconds. isLastRequestRunning uses it as the staleness limit, and the callback uses it
     * to flag slow responses in the report log.
     */
    private static final int GET_MSG_TIMEOUT = 6000;

    /**
     * Only one extra fetch is queued after a failed or throwing response; any successful response
     * sets retryTimes back to 0.
     */
    private static final int MAX_RETRY_TIMES = 1;
    private static final int MAX_HANDLE_FAIL_RETRY_TIMES = 2; //处理失败的最多尝试次数

    /**
     * run() copies this into a local before sending, so each response is processed with the value
     * that held when it was requested. It is cleared once paging reaches the end.
     */
    private volatile boolean isOffLine = false;


    /**
     * Set just before each request is sent, and read in the callback to compute the elapsed time
     * given to MsgCountStrategyImpl.
     */
    private volatile long lastRequestTime;


    /**
     * Newest seqno announced by a server notification. While it is 0, run() never skips on it and
     * hasMoreMsg ignores it.
     */
    private volatile long latestMsgSeqNo;

    /**
     * Events whose offsets are not yet saved, in response order. Head-to-tail order is the order
     * in which offsets may be written.
     */
    private Deque<GetNewMsgEvent> getOffsetList = new LinkedBlockingDeque<>();

    private volatile State state = State.DEFAULT;

    /**
     * Counts retries of failed requests; compared against MAX_RETRY_TIMES.
     */
    private int retryTimes = 0;
    /**
     * Shared by every CallBackListener of this runnable, and reset to 0 only after the limit is
     * reached.
     */
    private int handleFailRetryTimes;

    /**
     * Hands the offset to the user configuration center; run() reads the current user's
     * msgLastOffset as the persisted starting point.
     */
    private void updateOffsetToDB(long msgOffset) {
        ACUserConfigurationCenter.getInstance().updateMsgLastOffset(msgOffset);
    }

    // defalut runing finish fail
    public enum State {
        /**
         * run() sets RUNNING just before building a request; a handled response or a scheduled
         * retry sets FINISH.
         */
        DEFAULT,
        RUNNING,
        FINISH,
        FAIL,
    }

    // 上一次请求是否仍在进行中且未超时
    public boolean isLastRequestRunning() {
        // A request older than GET_MSG_TIMEOUT counts as not running even while state is still
        // RUNNING. For example, 7000 ms after sending, this returns false.
        return state == State.RUNNING && (System.currentTimeMillis() - lastRequestTime)
                < GET_MSG_TIMEOUT;
    }



    /**
     * Groups messages by conversation. A group dialog whose last message carries the sharing flag
     * goes to the sharing-group task path; everything else goes to batch processing. isHandlerOk
     * is set here only when there is nothing to batch-process; otherwise CallBackListener sets it
     * later.
     */
    public void onProcess(final ReqMsg reqMsg, final GetNewMessageResp resp,
                   final GetNewMsgEvent getNewMsgEvent, final GetMsgRecord getMsgRecord,
                   boolean isGetOffline) {
        // 按会话拆分：普通消息与共享群消息
        Map<Long, List<DialogMessage>> noShareMsg = new HashMap<>();
        Map<Long, List<DialogMessage>> shareMsg = new HashMap<>();

        // Map keys are decimal strings. A key that does not parse throws here, and the callback's
        // catch turns that into a retry.
        for (String conversationIdStr : resp.getMsgMap().keySet()) {
            long conversationId = Long.valueOf(conversationIdStr);
            ACConversationType conversationType = conversationId
                    > SDKConstants.UI.MIN_GROUP_UIN ? ACConversationType.GroupChat
                    : ACConversationType.Chat;
            // Fetched or created for every conversation, but read only in the group branch.
            LDialog lDialog = ACDistributionCenter.getInstance().getOrCreateDialog(conversationId);
            List<DialogMessage> dialogMessageList = resp.getMsgMap().get(conversationIdStr)
                    .getDialogMessageList();


            // Only the last message's flag decides the path. An empty message list would throw
            // here and go to the callback's retry path.
            if ((conversationType.getCode() == ACConversationType.GroupChat.getCode())) {
                boolean isSharingMsg = dialogMessageList
                        .get(dialogMessageList.size() - 1).getSharingGroupFlag();

                if (isSharingMsg) {

                    // 共享群消息已拉取过且距上次拉取时间很短时跳过
                    if (dialogMessageList.get(dialogMessageList.size()
                            - 1).getSeqno() <= lDialog.getGroupMsgSeqOffset()
                            && (System.currentTimeMillis() - lDialog.lastGetNewMsgTime)
                            < 3 * 1000) {
                        continue;

                    }

                    // 会话尚未标记为共享群时，把前面的非共享消息分出来单独处理
                    if (!lDialog.getSharingGroupFlag()) {
                        // Finds the first flagged message. For flags [false, false, true, true]
                        // this gives i = 2, so two messages become ordinary and two stay sharing.
                        int i = 0;
                        int limit = dialogMessageList.size();
                        for (; i < limit; i++) {
                            DialogMessage dialogMessage = dialogMessageList.get(i);
                            if (dialogMessage.getSharingGroupFlag()) {
                                break;
                            }
                        }
                        if (i > 0) {
                            noShareMsg.put(conversationId,
                                    new ArrayList<>(dialogMessageList.subList(0, i)));
                            // A subList view of the response list stays on the sharing path; the
                            // ordinary part is copied. The same conversationId can then sit in
                            // both maps.
                            dialogMessageList = dialogMessageList.subList(i, limit);
                        }

                    }

                    shareMsg.put(conversationId, dialogMessageList);
                    continue;
                }
            }

            noShareMsg.put(conversationId, dialogMessageList);


        } // end for


        // 批量处理非共享消息
        if (noShareMsg.size() > 0) {
            // The conversation count is passed as taskCounts, which the listener only logs.
            BatchProcessListener batchProcessListener = new CallBackListener(reqMsg, noShareMsg.size(),
                    resp, getNewMsgEvent, getMsgRecord);

            ProcessNewMsg.getInstance().onProcess(reqMsg, resp.getReferenceMap(),
                    noShareMsg, getMsgRecord, batchProcessListener, isGetOffline);
        } else {
            getNewMsgEvent.isHandlerOk = true;
        }


        // 共享群消息交给单独的任务拉取
        if (shareMsg.size() > 0) {
            // Each sharing message id is recorded on the monitor record before a separate
            // group-share task is queued for each conversation.
            for (Long conversationId : shareMsg.keySet()) {
                List<DialogMessage> list = shareMsg.get(conversationId);
                for (DialogMessage msg : list) {
                    getMsgRecord.putSharingMsgId(conversationId, msg.getMsgId());
                }
                ACReceiveMsgFactory.getInstance().addGetGroupShareMsgTask(conversationId,
                        list, TAG, isGetOffline);
            }
        }
    }

    /**
     * Returns true after queueing a follow-up fetch. It is called from the callback and again from
     * finishedExecuteAllTask, each time with the same response.
     */
    private boolean getMoreMsg(final ReqMsg reqMsg, final GetNewMessageResp resp) {
        if (hasMoreMsg(resp)) {
            String s = ACLogUtil.e(reqMsg.logTag , " \u8fd8\u6709\u66f4\u591a\u65b0\u6d88\u606f \u7ee7\u7eed\u62c9\u53d6 ------> ");
            MonitorManager.getInstance().addReportTagLog(reqMsg.logTag, s);
            ACReceiveMsgFactory.getInstance().addGetNewMsgTask(null);
            return true;
        } else {
            // At the end of paging, the remembered offset of the last GetNewMessage request is
            // cleared in MsgSendIntercept.
            MsgSendIntercept.getInstance().cleanLastGetNewMsgReqOffset();
            ACLogUtil.e(reqMsg.logTag, "  \u65b0\u6d88\u606f\u5df2\u62c9\u53d6\u5b8c\uff0c\u6ca1\u6709\u66f4\u591a\u65b0\u6d88\u606f\u4e86");
        }
        return false;
    }

    /**
     * Pops handled events from the head and saves each offset in turn, stopping at the first
     * unhandled one. For a queue [A ok, B pending, C ok], only A is saved and B and C wait.
     * Returns true if at least one event was popped.
     */
    private boolean handleGetNewMsgEvent() {
        boolean isHandleSuccess = false;
        synchronized (this) {
            while (!getOffsetList.isEmpty() && getOffsetList.getFirst().isHandlerOk) {
                isHandleSuccess = true;
                GetNewMsgEvent event = getOffsetList.pollFirst();
                if (event != null) {
                    updateOffsetToDB(event.offset);
                }
            }
        }
        return isHandleSuccess;
    }

    @Override
    public void run() {
        // 等待处理的事件过多时暂停拉取新消息
        if (getOffsetList.size() > MaxWaitProcessEvent) {
            // Drains first, so the skip applies only if the backlog is still too large afterwards.
            handleGetNewMsgEvent();

            int size = getOffsetList.size();
            if (size > MaxWaitProcessEvent) {
                // 队首事件超过10分钟仍未处理完成，则视为已处理
                GetNewMsgEvent event = getOffsetList.getFirst();
                // Ten minutes. A stale head is only marked handled here; it is removed by the next
                // drain, and this call still returns without requesting.
                final int MAX_DIFF = 10 * 60 * 1000;
                if (System.currentTimeMillis() - event.handleTime > MAX_DIFF) {
                    event.isHandlerOk = true;
                }
            }
            ACLogUtil.e(TAG, " \u7b49\u5f85\u5904\u7406\u7684\u6d88\u606f\u592a\u591a\u4e86\uff0c\u5148\u6682\u505c\u62c9\u53d6\u65b0\u6d88\u606f\uff01\uff01\uff01\u7b49\u5f85\u5904\u7406\u6570\uff1a" + size);
            return;
        }

        UserConfiguration userConfig = ACUserConfigurationCenter.getInstance().getCurrentUser();
        if (userConfig == null) {
            return;
        }


        // When the stored offset is below the offset reached by compressed-package fetching, this
        // request is dropped.
        if (userConfig.msgLastOffset
                < ACReceiveMsgFactory.getInstance().getCompressMsgGetOffset()) {
            ACLogUtil.e(TAG, " \u62c9\u53d6\u538b\u7f29\u5305\u6d88\u606f\u5df2\u7ecf\u62c9\u53d6\u4e86\u6b64\u65b0\u6d88\u606f\uff0c\u6240\u4ee5\u4e22\u6389\u8fd9\u6b21\u8bf7\u6c42\uff01\uff01\uff01");
            return;
        }


        state = State.RUNNING;
        GetNewMessageReq.Builder builder = GetNewMessageReq.newBuilder();
        // Queued events are ahead of the saved offset, so the request continues from the furthest
        // one. With a saved offset of 100 and a last queued offset of 150, the request starts at
        // 150.
        long msgOffset = !getOffsetList.isEmpty() ? Math.max(getOffsetList.getLast().offset,
                userConfig.msgLastOffset) : userConfig.msgLastOffset;

        // With an announced seqno of 200, an offset of 200 or more sends nothing.
        if (msgOffset >= latestMsgSeqNo && latestMsgSeqNo > 0) {
            ACLogUtil.e(TAG, "offset\u76f8\u540c\u65e0\u66f4\u591a\u6d88\u606f\u62c9\u53d6" + msgOffset + "====" + latestMsgSeqNo);
            return;
        }

        // The callback's finally counts this down, so run() returns only after the response or
        // failure has been handled.
        final CountDownLatch latch = new CountDownLatch(1);
        final boolean isOffLine = this.isOffLine;
        builder.setOffset(msgOffset);
        // The row count comes from the strategy, which is fed the measured elapsed times in the
        // callback below.
        int row = MsgCountStrategyImpl.getInstance().getCount();
        builder.setRows(row);
        final ReqMsg reqMsg = MsgHelper.wrap(builder.build());
        lastRequestTime = System.currentTimeMillis();
        String s = ACLogUtil.e2f(reqMsg.logTag, " >>> \u8bf7\u6c42\u670d\u52a1\u5668\u62c9\u53d6\u65b0\u6d88\u606f \u5ba2\u6237\u7aefmsgOffset : " + msgOffset
                + " \u8bf7\u6c42msgSeq: " + reqMsg.msgSeq);
        // An 8000 ms span is opened for this log tag; checkedGetNewMsgTimeout reads it back after
        // handling.
        TimedSpan timedSpan = MonitorManager.getInstance().beganTimeoutTag(reqMsg.logTag, "getNewMessage");
        timedSpan.timeoutMillis = 8000;
        MonitorManager.getInstance().addReportTagLog(reqMsg.logTag, s);
        ACNettyEndpoint.getInstance().sendRequest(reqMsg, new ResponseCallback() {
            @Override
            public void callback(Response response) {
                try {

                    // A null response and a non-zero error code are treated alike: the elapsed
                    // time is recorded, then retryRequest runs.
                    if (response == null || response.errorCode != 0) {
                        long diffTime = System.currentTimeMillis() - lastRequestTime;
                        MsgCountStrategyImpl.getInstance().setLastReqElapseTime(diffTime);
                        String s = ACLogUtil.e(reqMsg.logTag, " \u670d\u52a1\u5668\u56de\u5305\u8d85\u65f6, \u8017\u65f6: " + diffTime
                                + "  " + (response == null ? "null" : response));
                        MonitorManager.getInstance().addMonitorLog(reqMsg.logTag, s);
                        retryRequest();
                        return;
                    }
                    retryTimes = 0;


                    GetNewMessageResp getNewMessageResp = (GetNewMessageResp) response.resp;

                    long currentTimeMillis = System.currentTimeMillis();
                    long diffTime = currentTimeMillis - lastRequestTime;
                    MsgCountStrategyImpl.getInstance().setLastReqElapseTime(diffTime);
                    String s = ACLogUtil.e2f(reqMsg.logTag, " \u670d\u52a1\u5668\u6210\u529f\u56de\u5305,\u8017\u65f6:" + diffTime
                            + " req row: " + row
                            + " \u670d\u52a1\u5668offset : " + getNewMessageResp.getOffset()
                            + " \u670d\u52a1\u5668seqNo : " + getNewMessageResp.getSeqno()
                            + " \u6709\u6d88\u606f\u5bf9\u8bdd\uff1a" + getNewMessageResp.getMsgMap().keySet());
                    MonitorManager.getInstance().addMonitorLog(reqMsg.logTag, s);
                    if (diffTime > GET_MSG_TIMEOUT) {
                        String s2 = " GetNewMessage\u56de\u5305\u65f6\u95f4\u8fc7\u957f[" + diffTime + "ms]\uff0c "
                                + "[req] offset=" + msgOffset
                                + ", sendReqTime=" + lastRequestTime
                                + "  [resp] offset=" + getNewMessageResp.getOffset()
                                + " , seqno=" + getNewMessageResp.getSeqno()
                                + ", cur gateway: "
                                + SocketAddressManager.getInstance(NativeLibChecker.InstanceHolder.INSTANCE.context)
                                .getCurrentAddressString();
                        MonitorManager.getInstance().addReportTagLog(reqMsg.logTag, s2);
                    }


                    // 取服务器offset与seqNo中较小者作为本次的offset
                    long respOffset = getNewMessageResp.getOffset() < getNewMessageResp.getSeqno()
                            ? getNewMessageResp.getOffset() : getNewMessageResp.getSeqno();

                    GetNewMsgEvent getNewMsgEvent = new GetNewMsgEvent();
                    getNewMsgEvent.offset = respOffset;
                    getNewMsgEvent.handleTime = currentTimeMillis;
                    // Only responses that contain messages get a monitor record and processing; an
                    // empty page is handled at once.
                    if (getNewMessageResp.getMsgCount() > 0) {
                        GetMsgRecord getMsgRecord = GetNewMsgMonitor.getInstance()
                                .getRecord(reqMsg.msgSeq + "");
                        getMsgRecord.getNewMsgOffset = msgOffset;
                        getMsgRecord.getNewMsgSeq = reqMsg.msgSeq;
                        getMsgRecord.startReqTime = lastRequestTime;
                        getMsgRecord.respTime = currentTimeMillis;
                        getMsgRecord.serverOffset = getNewMessageResp.getOffset();
                        getMsgRecord.serverSeqNo = getNewMessageResp.getSeqno();

                        onProcess(reqMsg, getNewMessageResp, getNewMsgEvent, getMsgRecord,
                                isOffLine);

                        // True here only when onProcess found nothing to batch-process.
                        if (getNewMsgEvent.isHandlerOk) {
                            getMsgRecord.setEnd();
                        }

                    } else {
                        // 没有消息，直接视为已处理
                        getNewMsgEvent.isHandlerOk = true;
                    }

                    synchronized (GetNewMsgRunnable.this) {
                        // Writing directly only when nothing is queued keeps saved offsets in
                        // response order; in every other case the event is appended and waits for
                        // a drain.
                        if (getNewMsgEvent.isHandlerOk && getOffsetList.isEmpty()) {
                            updateOffsetToDB(getNewMsgEvent.offset);
                        } else {
                            getOffsetList.addLast(getNewMsgEvent);
                        }
                    }

                    state = State.FINISH;

                    // When paging has ended, an offline fetch is ended and its listeners notified.
                    // This reads the field, not the local copy taken at request time.
                    if (!getMoreMsg(reqMsg, getNewMessageResp)) {
                        if (GetNewMsgRunnable.this.isOffLine) {
                            GetNewMsgRunnable.this.setOffLine(false);
                            SDKListenerEventSub.getInstance().dealOffLineMessageSuccess(null);
                            ACLogUtil.d(TAG, "\u79bb\u7ebf\u6d88\u606f\u62c9\u53d6\u5b8c\u6210");
                        }
                    }
                } catch (Exception e) {
                    // Any exception, including a failed response cast, schedules a retry.
                    MonitorManager.getInstance().reportException( TAG, e);
                    retryRequest();
                } finally {
                    // Always reached, so run() is released whatever happened.
                    latch.countDown();
                    checkedGetNewMsgTimeout(reqMsg);
                }
            }
        });

        try {
            latch.await();
        } catch (InterruptedException e) {
            // An interrupt while waiting is rethrown unchecked out of run().
            throw new RuntimeException(e);
        }
    }

    /**
     * Posts a DialogHolder event, then either flushes the span's report log or, if more than 8000
     * ms have passed, logs the total time and current gateway and ends the report tag.
     */
    private void checkedGetNewMsgTimeout(ReqMsg reqMsg) {
        EventDispatcher.getInstance().post(new DialogHolder());
        TimedSpan timedSpan = MonitorManager.getInstance().getTimeoutTag(reqMsg.logTag);

        if (timedSpan == null || !timedSpan.isExpired()) {
            MonitorManager.getInstance().getReportLogAndClean(timedSpan);
            return;
        }

        String s = " GetNewMessage\u5904\u7406\u56de\u5305\u6d88\u606f\u65f6\u95f4\u8fc7\u957f["
                + (System.currentTimeMillis() - timedSpan.startTime)
                + "ms]\uff0c " +
                " cur gateway: " + SocketAddressManager.getInstance(NativeLibChecker.InstanceHolder.INSTANCE.context).getCurrentAddressString();
        MonitorManager.getInstance().addReportTagLog(reqMsg.logTag, s);
        MonitorManager.getInstance().endReportTag(reqMsg.logTag);
    }

    private boolean hasMoreMsg(GetNewMessageResp resp) {
        // Offset 50 with seqno 80 gives true. Offset 80 with seqno 80 and an announced seqno of 90
        // also gives true.
        return (resp.getOffset() < resp.getSeqno()) || (resp.getOffset() < latestMsgSeqNo);
    }

    private void retryRequest() {
        // Marks the request finished even when no retry is queued, so isLastRequestRunning returns
        // false.
        state = State.FINISH;
        if (retryTimes < MAX_RETRY_TIMES) {
            retryTimes++;
            ACReceiveMsgFactory.getInstance().addGetNewMsgTask(null);
        }
    }

    public void setLatestMsgSeqNo(NewMessageNotificationResp notify) {
        // A null notification leaves the previous value in place.
        if (notify != null) {
            this.latestMsgSeqNo = notify.getSeqno() ;
        }
    }

    public void setOffLine(boolean isOffLine) {
        this.isOffLine = isOffLine;
    }

    /**
     * offset is what gets saved; handleTime is the response arrival time, used by the ten-minute
     * stale check; isHandlerOk is set by this class or by the listener's processing callbacks.
     */
    public class GetNewMsgEvent {
        long offset;
        long handleTime;
        boolean isHandlerOk;

        private GetNewMsgEvent() {}
    }

    /**
     * One listener per response. It logs each task and, when the batch finishes or fails, marks
     * the response's event or rolls the queue back.
     */
    public class CallBackListener implements BatchProcessListener {
        private int num;
        private ReqMsg reqMsg;

        /**
         * Lets processFinish find the Record that processStart created on the same thread.
         */
        private ThreadLocal<Record> recordThreadLocal = new ThreadLocal<>();

        private int taskCounts;
        private long startTime;
        private GetNewMessageResp resp;
        private GetNewMsgEvent getNewMsgEvent;
        private GetMsgRecord getMsgRecord;

        public CallBackListener(ReqMsg reqMsg, int taskCounts, GetNewMessageResp resp,
                                GetNewMsgEvent getNewMsgEvent, GetMsgRecord getMsgRecord) {
            this.reqMsg = reqMsg;
            this.taskCounts = taskCounts;
            this.resp = resp;
            this.getNewMsgEvent = getNewMsgEvent;
            this.getMsgRecord = getMsgRecord;
        }

        @Override
        public void beganExecuteTask() {
            ACLogUtil.e(reqMsg.logTag, " \u5f00\u59cb\u542f\u52a8\u5904\u7406\u6d88\u606f\uff0c\u4efb\u52a1\u6570: "
                    + taskCounts + " threadName: " + Thread.currentThread().getName());
            startTime = System.currentTimeMillis();
        }

        @Override
        public void processStart(long token) {
            Record record = new Record();
            record.num = ++num;
            record.token = token;
            record.startTime = System.currentTimeMillis();
            recordThreadLocal.set(record);
            ACLogUtil.e2f(reqMsg.logTag , " >>>>>> \u4efb\u52a1" + record.num + " \u542f\u52a8 token: "
                    + token + " threadName: " + Thread.currentThread().getName());
        }

        @Override
        public void processFinish(long token) {
            // Depends on processStart having run earlier on this thread.
            Record record = recordThreadLocal.get();
            ACLogUtil.e(reqMsg.logTag, " <<<<<< processFinish \u4efb\u52a1" + record.num
                    + " ... token: " + token + " \u8017\u65f6: " + (System.currentTimeMillis()
                    - record.startTime) + " threadName: " + Thread.currentThread().getName());
        }

        @Override
        public void processError(long token, Throwable error) {
            String s = ACLogUtil.e2f(reqMsg.logTag, " >>>>>> processError "
                    + error.getMessage() + "\n" + Log.getStackTraceString(error));
            MonitorManager.getInstance().addReportMonitorLog("processMsgException", s);
            // The monitor record is ended as failed before any rollback is decided.
            getMsgRecord.handlerException = true;
            getMsgRecord.setEnd();

            // If the event is no longer queued, its offset was saved directly or already drained,
            // and nothing is rolled back.
            if (!getOffsetList.contains(getNewMsgEvent)) {
                return;
            }

            if (handleFailRetryTimes < MAX_HANDLE_FAIL_RETRY_TIMES) {
                handleFailRetryTimes++;
                // 从队尾移除到当前事件为止，重新拉取
                synchronized (GetNewMsgRunnable.this) {
                    // Removes events from the tail back to and including this one. For a queue [A,
                    // B(this), C, D], D, C and B go and A stays, so the next fetch re-requests
                    // from A's offset or the saved offset.
                    while (!getOffsetList.isEmpty()) {
                        GetNewMsgEvent event = getOffsetList.getLast();
                        if (event == getNewMsgEvent) {
                            getOffsetList.remove(event);
                            break;
                        }
                        getOffsetList.remove(event);
                    }
                }
                ACReceiveMsgFactory.getInstance().addGetNewMsgTask(null);
            } else {
                // 超过重试次数，视为已处理
                getNewMsgEvent.isHandlerOk = true;
                handleFailRetryTimes = 0;
            }
        }

        @Override
        public void finishedExecuteAllTask() {
            // Total time runs from beganExecuteTask to now.
            getMsgRecord.totalCostTime = System.currentTimeMillis() - startTime;
            getMsgRecord.setEnd();
            ACLogUtil.e2f(reqMsg.logTag, " <<< \u6240\u6709\u6d88\u606f\u5904\u7406\u4efb\u52a1\u5b8c\u6210,"
                    + " \u6240\u6709\u6d88\u606f\u5904\u7406\u8017\u65f6: " + getMsgRecord.totalCostTime
                    + " ... threadName: " + Thread.currentThread().getName());

            getNewMsgEvent.isHandlerOk = true;
            // A follow-up page is considered only if this completion let the queue drain at least
            // one event.
            if (handleGetNewMsgEvent()) {
                getMoreMsg(reqMsg, resp);
            }
        }

        /**
         * Per-thread task number, token and start time, kept between processStart and
         * processFinish.
         */
        public class Record {
            int num;
            long token;
            long startTime;
        }
    }


}
