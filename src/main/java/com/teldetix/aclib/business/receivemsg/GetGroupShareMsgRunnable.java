/*
 * Pulls new messages of a sharing (read-diffusion) group from the server, one dialog at a time.
 * run takes a dialog id, then either a list of pushed messages or a seqNo, then a task id. It
 * works out the offset to fetch from and sends a GetNewSharingGroupMessageReq. It then hands the
 * returned messages to ProcessNewMsg together with a CallBackListener. Per-dialog
 * GetGroupSharingMsgEvent objects in processDialog hold the request state, which blocks
 * overlapping requests until the response handler or the listener sets it to FINISH or FAIL.
 * Failures and partial results are queued again through
 * ACReceiveMsgFactory.addGetGroupShareMsgTask, so fetching goes on in rounds until the stored
 * offset reaches the server's seqNo.
 */
package com.teldetix.aclib.business.receivemsg;

import android.util.Log;

import com.teldetix.aclib.business.receivemsg.MsgEventExecutor.BatchProcessListener;
import com.teldetix.aclib.business.receivemsg.MsgEventExecutor.MsgCountStrategyImpl;
import com.teldetix.aclib.business.trade.ACDistributionCenter;
import com.teldetix.aclib.foundation.db.greendao.bean.LDialog;
import com.teldetix.aclib.foundation.monitor.MonitorManager;
import com.teldetix.aclib.foundation.monitor.MsgMonitor.GetMsgRecord;
import com.teldetix.aclib.foundation.monitor.MsgMonitor.GetNewMsgMonitor;
import com.teldetix.aclib.foundation.net.socket.address.SocketAddressManager;
import com.teldetix.aclib.foundation.net.socket.dispatcher.ArgsRunnable;
import com.teldetix.aclib.foundation.utils.ACLogUtil;
import com.teldetix.aclib.net.ACNettyEndpoint;
import com.teldetix.aclib.net.MsgHelper;
import com.teldetix.aclib.net.Response;
import com.teldetix.aclib.proto.ACGroupChatRpc;
import com.teldetix.aclib.proto.ACRpcStructure;

import app.chat.DialogHolder;
import app.chat.ResponseCallback;
import app.chat.NativeLibChecker;
import app.chat.TimedSpan;

import org.mp.foundation.utils.EventDispatcher;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GetGroupShareMsgRunnable implements ArgsRunnable {
    private static final String TAG = "GetGroupShareMsgRunnable";

    /**
     * One event per dialog id, created by init on first use; nothing here removes entries, so a
     * dialog's state and latestSeqNo carry over between calls.
     */
    private Map<Long, GetGroupSharingMsgEvent> processDialog = new ConcurrentHashMap<>();

    public static final int REQ_INTERVAL = 3 * 1000;// 请求间隔3s
    private static final int REQUEST_TIMEOUT = 6 * 1000;// 请求超时时间

    /**
     * Unlike the per-dialog GetGroupSharingMsgEvent.retryTimes, this counter is shared by every
     * dialog handled by this instance. It is reset only when a response arrives without error, so
     * at most MAX_RETRY_TIMES network-failure retry is queued between successful responses.
     */
    private int retryTimes = 0;//请求失败重试次数
    private static final int MAX_RETRY_TIMES = 1;

    // 避免短时间内频繁请求
    public class GetGroupSharingMsgEvent {
        long dialogId;
        /**
         * Only ever raised (see init); finishedExecuteAllTask compares the stored offset with it
         * to decide whether another round is needed.
         */
        volatile long latestSeqNo;// 该群最新一条消息的seqNo
        volatile State state = State.DEFAULT;
        long lastReqTime;
        /**
         * Counts failures while processing returned messages, not network failures; processError
         * increments it and resets it to 0 once the limit is hit.
         */
        int retryTimes;// 失败重试次数，超过一定次数后不再获取新信息。
        static final int MAX_FAILED_RETRY_TIMES = 2;

        private GetGroupSharingMsgEvent() {
        }

        /**
         * 最后一次提交的请求是否还在执行中(或未超过{@link GetGroupShareMsgRunnable#REQUEST_TIMEOUT} 的超时时间)
         */
        public boolean isLastRequestRunning() {
            // A RUNNING state older than REQUEST_TIMEOUT counts as not running, so a callback that
            // never fires blocks new requests for at most 6 s: lastReqTime 10,000 blocks at 15,999
            // and allows at 16,000.
            return state == State.RUNNING && System.currentTimeMillis() - lastReqTime < REQUEST_TIMEOUT;
        }
    }

    /**
     * FAIL is set only by processError, to tell finishedExecuteAllTask that a retry is already
     * queued and the offset must not move.
     */
    public enum State {
        DEFAULT,// 默认状态
        RUNNING,// 正在运行中
        FINISH,// 结束状态
        FAIL
    }

    @Override
    public void run(Object... args) {
        // Expects args[0] as the dialog id, args[1] as either a list of DialogMessage or a Long
        // seqNo, and args[2] as the task id; any other type in args[1] ends the call.
        if (args == null || args.length < 0) {
            return;
        }
        long dialogId = (long) args[0];
        String taskId = (String) args[2];
        Object object = args[1];
        List<ACRpcStructure.DialogMessage> dialogMessageList = null;
        // -1 marks that a message list was passed rather than a seqNo; the check before reading
        // the stored offset relies on this.
        long currentMsgSeq = -1;//当前正在处理的Seq
        if (object instanceof List) {
            dialogMessageList = (List<ACRpcStructure.DialogMessage>) object;
        } else if (object instanceof Long) {
            currentMsgSeq = (long) object;
        } else {
            return;
        }

        long reqMsgSeqNo = 0;
        if (dialogMessageList == null) {
            reqMsgSeqNo = currentMsgSeq;
        } else {
            // The list must be non-empty, since the last element is read without a check; its
            // seqNo becomes the newest seqNo recorded for the dialog.
            reqMsgSeqNo = dialogMessageList.get(dialogMessageList.size() - 1).getSeqno();
        }

        // 消息拉取管理
        GetGroupSharingMsgEvent reqEvent = init(dialogId, reqMsgSeqNo);
        // Returns while an earlier request for this dialog is in flight; init has already raised
        // latestSeqNo, so the newer seqNo still reaches finishedExecuteAllTask of the running
        // request.
        if (reqEvent.isLastRequestRunning()) {
            return;
        }
        LDialog dialog = ACDistributionCenter.getInstance().getOrCreateDialog(dialogId);

        // 消息已拉取过且距上次拉取不足3s时丢弃
        if (currentMsgSeq == -1) {
            // For pushed lists only: the fetch is dropped when the newest pushed seqNo is already
            // covered by the stored offset and the last pull started under REQ_INTERVAL ago. With
            // offset 100, newest 98 and a pull 1 s ago it drops; at 4 s it fetches again.
            if (dialogMessageList.get(dialogMessageList.size() - 1).getSeqno() <= dialog.getGroupMsgSeqOffset() && System.currentTimeMillis() - dialog.lastGetNewMsgTime < REQ_INTERVAL) {
                return;
            }
        }

        long msgOffset = dialog.getGroupMsgSeqOffset();
        // With no stored offset yet, fetching starts just before the first pushed message: first
        // seqNo 50 gives offset 49, so message 50 is included. With a Long argument the offset
        // stays 0.
        if (msgOffset == 0 && dialogMessageList != null) {
            // 首次拉取新消息的特殊处理
            msgOffset = dialogMessageList.get(0).getSeqno() - 1;
        }
        long gettingGroupMsgSeqOffset = dialog.getGettingGroupMsgSeqOffset();
        // An offset left by an unanswered earlier fetch is used only when positive and not past
        // the stored offset, so the lower wins: in-flight 80 with stored 100 gives 80, in-flight
        // 120 gives 100.
        if (gettingGroupMsgSeqOffset <= 0 || gettingGroupMsgSeqOffset > msgOffset) {
            gettingGroupMsgSeqOffset = msgOffset;
        }

        // Offsets below the compressed-package fetch offset are skipped, since that path is
        // already pulling those messages.
        if (gettingGroupMsgSeqOffset < ACReceiveMsgFactory.getInstance().getCompressMsgGetOffset()) {
            ACLogUtil.e(TAG, " 拉取压缩包消息已经拉取了此新消息，所以丢掉这次请求！！！");
            return;
        }

        // Set before sending so a concurrent run for the same dialog stops at
        // isLastRequestRunning; lastReqTime also drives the elapsed times measured in the
        // callback.
        reqEvent.state = State.RUNNING;
        reqEvent.lastReqTime = System.currentTimeMillis();
        dialog.lastGetNewMsgTime = reqEvent.lastReqTime;

        dialog.setSharingGroupFlag(true);
        // The offset being fetched is persisted with the dialog so a later run resumes from it; a
        // successful response clears it to 0.
        dialog.setGettingGroupMsgSeqOffset(gettingGroupMsgSeqOffset);
        updateDialogSeqNo(dialog);

        ACGroupChatRpc.GetNewSharingGroupMessageReq.Builder builder =
                ACGroupChatRpc.GetNewSharingGroupMessageReq.newBuilder();
        builder.setGroupId(dialogId);
        builder.setOffset(gettingGroupMsgSeqOffset);
        // MsgCountStrategyImpl chooses the row count and is fed each response's elapsed time
        // through setLastReqElapseTime below.
        int row = MsgCountStrategyImpl.getInstance().getCount();
        builder.setRows(row);
        MsgHelper.ReqMsg reqMsg = MsgHelper.wrap(builder.build());
        reqMsg.acceptedBodyFormat = 1;
        ACLogUtil.e(reqMsg.logTag, " taskId: "+taskId+" 调用 GetGroupShareMsgRunnable: " + reqMsg);
        String prefix = ACLogUtil.e2f(reqMsg.logTag, " >>> 请求服务器拉取读扩散新消息 " +
                "客户端msgOffset : " + gettingGroupMsgSeqOffset + " 请求msgSeq: " + reqMsg.msgSeq);
        // The 8000 ms monitor tag is longer than REQUEST_TIMEOUT; the finally block checks it to
        // log slow response handling.
        MonitorManager.getInstance().beganTimeoutTag(reqMsg.logTag, TAG).timeoutMillis = 8000;
        MonitorManager.getInstance().addReportTagLog(reqMsg.logTag, prefix);
        // Copied for capture by the callback; stored as getNewMsgOffset, which processError reuses
        // as the retry offset.
        long finalMiniOffset = gettingGroupMsgSeqOffset;

        ACNettyEndpoint.getInstance().sendRequest(reqMsg, new ResponseCallback() {
            @Override
            public void callback(Response response) {
                try {
                    // A null response or a nonzero errorCode counts as failure or timeout: the
                    // elapsed time is still reported, DialogHolder is posted, and retryRequest may
                    // queue one retry from latestSeqNo.
                    if (response == null || response.errorCode != 0) {
                        long rt = System.currentTimeMillis() - reqEvent.lastReqTime;
                        MsgCountStrategyImpl.getInstance().setLastReqElapseTime(rt);
                        ACLogUtil.e2f(reqMsg.logTag, " 拉取读扩散消息失败或超时, 耗时: " + rt + "  " + (response == null ? "null" : response));
                        EventDispatcher.getInstance().post(new DialogHolder());

                        // 请求失败消息处理
                        retryRequest(reqEvent, dialog.dialogId, reqEvent.latestSeqNo, "消息请求超时或异常，重新请求");
                        return;
                    }
                    // A good response resets the shared retry counter, so a later failure may
                    // retry again.
                    GetGroupShareMsgRunnable.this.retryTimes = 0;
                    long rt = System.currentTimeMillis() - reqEvent.lastReqTime;
                    dialog.setGettingGroupMsgSeqOffset(0);
                    ACGroupChatRpc.GetNewSharingGroupMessageResp resp = (ACGroupChatRpc.GetNewSharingGroupMessageResp) response.resp;
                    MsgCountStrategyImpl.getInstance().setLastReqElapseTime(rt);
                    String tip = ACLogUtil.e2f(reqMsg.logTag, " 共享消息服务器成功回包,耗时:" + rt + " req row: " + row +
                            " " + dialogId + " new msg size: " + resp.getDialogMessageList().size());
                    MonitorManager.getInstance().addMonitorLog(reqMsg.logTag, tip);

                    // An empty result finishes without touching the stored offset, so the next
                    // pull starts from the same place.
                    if (resp.getDialogMessageList().size() <= 0) {
                        reqEvent.state = State.FINISH;
                        EventDispatcher.getInstance().post(new DialogHolder());
                        String prefix = ACLogUtil.e(reqMsg.logTag, " <<< 没有拉取到读扩散新消息");
                        MonitorManager.getInstance().addReportTagLog(reqMsg.logTag, prefix);

                        EventDispatcher.getInstance().post(new DialogHolder());
                        return;
                    }
                    // The record is filled for monitoring; processError later reads
                    // getNewMsgOffset from it as the retry start.
                    GetMsgRecord getMsgRecord = GetNewMsgMonitor.getInstance().getRecord("" + reqMsg.msgSeq);
                    getMsgRecord.getNewMsgOffset = finalMiniOffset;
                    getMsgRecord.getNewMsgSeq = reqMsg.msgSeq;
                    getMsgRecord.startReqTime = reqEvent.lastReqTime;
                    getMsgRecord.serverOffset = resp.getEndOffset();
                    getMsgRecord.serverSeqNo = resp.getSeqno();
                    getMsgRecord.isSharingMsg = true;
                    getMsgRecord.respTime = System.currentTimeMillis();

                    // Messages are passed keyed by this single dialog; the listener carries the
                    // response and event so the offset is only advanced after all batches finish.
                    Map<Long, List<ACRpcStructure.DialogMessage>> mapList = new HashMap<>(1);
                    mapList.put(dialogId, resp.getDialogMessageList());
                    ProcessNewMsg.getInstance().onProcess(reqMsg, resp.getReferenceMap(), mapList, getMsgRecord, new CallBackListener(reqMsg, dialog, resp, reqEvent, getMsgRecord), false);

                } catch (Exception exception) {
                    // 请求失败消息处理
                    retryRequest(reqEvent, dialog.dialogId, reqEvent.latestSeqNo, "消息请求超时或异常，重新请求");
                    MonitorManager.getInstance().reportException("GetGroupShareMsgException", exception);
                } finally {
                    // Runs on every path, including the early returns: an expired tag logs the
                    // elapsed time and current gateway and ends the report, otherwise the
                    // collected report log is cleaned.
                    TimedSpan tag = MonitorManager.getInstance().getTimeoutTag(reqMsg.logTag);
                    if (tag != null && tag.isExpired()) {
                        String prefix = " GetGroupShareMsgRunnable处理回包消息时间过长[" +
                                (System.currentTimeMillis() - tag.startTime) + "ms]，  cur gateway: " +
                                SocketAddressManager.getInstance(NativeLibChecker.InstanceHolder.INSTANCE.context).getCurrentAddressString();
                        MonitorManager.getInstance().addReportTagLog(reqMsg.logTag, prefix);
                        MonitorManager.getInstance().endReportTag(reqMsg.logTag);
                    } else {
                        MonitorManager.getInstance().getReportLogAndClean(tag);
                    }
                }
            }
        });
    }

    /**
     * Gets or creates the dialog's event and raises latestSeqNo only upward: stored 200 with 180
     * keeps 200, with 220 becomes 220.
     */
    private GetGroupSharingMsgEvent init(long dialogId, long latestSeqNo) {
        GetGroupSharingMsgEvent event = processDialog.get(dialogId);
        if (event == null) {
            event = new GetGroupSharingMsgEvent();
            event.dialogId = dialogId;
            processDialog.put(dialogId, event);
        }
        if (event.latestSeqNo < latestSeqNo) {
            event.latestSeqNo = latestSeqNo;
        }
        return event;
    }

    private void retryRequest(GetGroupSharingMsgEvent event, long dialogId, long latestSeqNo, String msg) {
        // FINISH is set first so the queued retry is not stopped by isLastRequestRunning; once the
        // shared retryTimes reaches MAX_RETRY_TIMES, no retry is queued until a successful
        // response resets it.
        event.state = State.FINISH;
        if (retryTimes < MAX_RETRY_TIMES) {
            retryTimes++;
            ACReceiveMsgFactory.getInstance().addGetGroupShareMsgTask(dialogId, latestSeqNo, msg);
        }
    }

    /**
     * Receives batch callbacks from ProcessNewMsg for one response. processStart must come before
     * processFinish, which reads the taskRecord set there. finishedExecuteAllTask advances the
     * dialog offset and decides whether to fetch again.
     */
    public class CallBackListener implements BatchProcessListener {
        private Record taskRecord;
        private MsgHelper.ReqMsg reqMsg;
        private LDialog dialog;
        private long startTime;
        private ACGroupChatRpc.GetNewSharingGroupMessageResp resp;
        private GetGroupSharingMsgEvent reqEvent;
        private GetMsgRecord getMsgRecord;


        public CallBackListener(MsgHelper.ReqMsg reqMsg, LDialog dialog, ACGroupChatRpc.GetNewSharingGroupMessageResp resp,
                                GetGroupSharingMsgEvent reqEvent, GetMsgRecord getMsgRecord) {
            this.reqMsg = reqMsg;
            this.dialog = dialog;
            this.resp = resp;
            this.reqEvent = reqEvent;
            this.getMsgRecord = getMsgRecord;
        }

        @Override
        public void processStart(long token) {
            // Each processStart replaces the record, so processFinish measures from the most
            // recent start.
            this.taskRecord = new Record();
            this.taskRecord.token = token;
            this.taskRecord.startTime = System.currentTimeMillis();
            ACLogUtil.e2f(reqMsg.logTag, " >>>>>> 读扩散任务启动 token: " + token + " threadName: " + Thread.currentThread().getName() + " " + dialog.dialogId);
        }

        @Override
        public void processFinish(long token) {
            ACLogUtil.e(reqMsg.logTag, " <<<<<< processFinish 任务完成 ... token: " + token + " 耗时: " +
                    (System.currentTimeMillis() - taskRecord.startTime) + " threadName: " + Thread.currentThread().getName() + " " + dialog.dialogId);
        }

        @Override
        public void processError(long token, Throwable throwable) {
            String prefix = ACLogUtil.e2f(reqMsg.logTag, " >>>>>> processError " + throwable.getMessage() + "\n" + Log.getStackTraceString(throwable) + " " + dialog.dialogId);
            MonitorManager.getInstance().addReportMonitorLog("processMsgException", prefix);

            getMsgRecord.handlerException = true;
            getMsgRecord.setEnd();

            // A processing failure is retried up to MAX_FAILED_RETRY_TIMES (2) times from the same
            // request offset, with FAIL keeping the offset unchanged. Past the limit the count
            // returns to 0 and the state to FINISH, so a later trigger gets fresh retries.
            if (reqEvent.retryTimes < GetGroupSharingMsgEvent.MAX_FAILED_RETRY_TIMES) {
                reqEvent.state = State.FAIL;
                reqEvent.retryTimes++;
                ACReceiveMsgFactory.getInstance().addGetGroupShareMsgTask(dialog.dialogId, getMsgRecord.getNewMsgOffset, "读扩散消息处理异常，重新请求");
            } else {
                reqEvent.retryTimes = 0;
                reqEvent.state = State.FINISH;
            }
        }

        @Override
        public void beganExecuteTask() {
            ACLogUtil.e(reqMsg.logTag, " 开始启动处理读扩散消息 threadName: " + Thread.currentThread().getName() + " " + dialog.dialogId);
            startTime = System.currentTimeMillis();
        }

        @Override
        public void finishedExecuteAllTask() {
            getMsgRecord.totalCostTime = System.currentTimeMillis() - startTime;
            getMsgRecord.setEnd();
            ACLogUtil.e2f(reqMsg.logTag, " <<< 所有读扩散消息处理完成, 所有消息处理耗时: "
                    + getMsgRecord.totalCostTime + " ... threadName: " + Thread.currentThread().getName() + " " + dialog.dialogId);

            // Returns without advancing the offset, so the retried request fetches the same range
            // again.
            if (reqEvent.state == State.FAIL) {
                return;// 处理失败时已重新提交请求
            }
            // The new offset is the smaller of endOffset and seqNo, e.g. endOffset 150 and seqNo
            // 200 give 150. If that is 0 while messages came back, the last message's seqNo is
            // used.
            long msgOffset = resp.getEndOffset() < resp.getSeqno() ? resp.getEndOffset() : resp.getSeqno();
            msgOffset = (msgOffset != 0 || resp.getDialogMessageList().size() <= 0)
                    ? msgOffset : resp.getDialogMessage(resp.getDialogMessageCount() - 1).getSeqno();
            dialog.setGroupMsgSeqOffset(msgOffset);
            updateDialogSeqNo(dialog);
            // FINISH before queuing more work, so the next task for this dialog is not blocked by
            // isLastRequestRunning.
            reqEvent.state = State.FINISH;
            // 说明没有新消息了
            if (!(msgOffset < resp.getSeqno() || msgOffset < reqEvent.latestSeqNo)) {
                ACLogUtil.e(TAG, " 读扩散群没有新消息 " + dialog.dialogId + " 当前seqNo: " + msgOffset + " 最大seqNo: " +
                        resp.getSeqno() + " " + reqEvent.latestSeqNo);
                EventDispatcher.getInstance().post(new DialogHolder());

            } else {
                ACLogUtil.e(TAG, " 读扩散还有新消息 继续拉取 ---------> " + dialog.dialogId + " 当前seqNo: " + msgOffset + " 最大seqNo: " +
                        resp.getSeqno() + " " + reqEvent.latestSeqNo);
                ACReceiveMsgFactory.getInstance().addGetGroupShareMsgTask(dialog.dialogId, resp.getSeqno(), TAG);
            }
        }

        /**
         * Holds the token and start time of one batch, used by processFinish to log its duration.
         */
        public class Record {
            long token;
            long startTime;
        }
    }

    /**
     * Called after each change to the dialog's offsets so the change is stored through
     * syncPutDialogAndDB.
     */
    private void updateDialogSeqNo(LDialog dialog) {
        ACDistributionCenter.getInstance().syncPutDialogAndDB(dialog);
    }
}
