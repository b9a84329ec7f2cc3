/*
 * Checks the dispatcher's three queues on the dispatcher's own single-thread executor. It resends
 * unanswered messages and expires old ones, and counts successes and failures in the shared
 * ConnectState. Each run works out the delay until the next check and reschedules itself only if
 * that delay is 45 s or less. Otherwise startRun, called on every push, resumes checking. When the
 * success rate falls, it posts a reconnect. Connect and disconnect events toggle a flag that
 * pauses expiry of queued, unsent messages.
 */
package com.teldetix.aclib.net;

import com.teldetix.aclib.foundation.monitor.MonitorManager;
import com.teldetix.aclib.foundation.net.socket.ConnectState;
import com.teldetix.aclib.foundation.net.socket.DispatcherCommand;
import com.teldetix.aclib.foundation.net.socket.dispatcher.DispatcherId;
import com.teldetix.aclib.foundation.net.socket.dispatcher.SocketDispatcher;
import com.teldetix.aclib.foundation.net.socket.dispatcher.TaskId;
import com.teldetix.aclib.foundation.utils.ACLogUtil;

import app.chat.ThreadPoolManager.NamedThreadFactory;

import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 检查消息超时 timer: 检查处理队列、待发送队列和登陆前等待队列的超时,
 * 发送成功率过低时重连
 */
public class MsgTimeoutManager<T extends NetMessage> implements Runnable {
    
    private static final String TAG = MsgTimeoutManager.class.getSimpleName();
    private MsgDispatcherImpl<T> msgDispatcherImpl;
    /**
     * 检查消息超时的线程池
     */
    ScheduledExecutorService         executorService;
    SocketDispatcher                 dispatcher;
    ConnectState                     connectState;
    /**
     * 发送成功率检查
     */
    private long                     lastCheckMsgOkRateTime;
    /**
     * 发送消息线程超时时间任务 Future
     */
    private volatile Future          future;
    /**
     * 断开服务器标志
     */
    private volatile boolean         disconnectServerFlag = false;
    /**
     * 消息最大超时时间: 45s
     */
    private static final long MSG_TIME_OUT = 45000;
    /**
     * 重发超时时间 6s
     */
    private static final long MSG_RESEND_TIME_OUT = 6000;
    /**
     * 一次执行开始时间暂存器
     */
    private        long              lastRunTime;
    
    /**
     * @param msgDispatcherImpl 消息分发具体实现类
     * @param socketDispatcher  socket线程分发器
     * @param connectState      连接状态
     */
    public MsgTimeoutManager(MsgDispatcherImpl<T> msgDispatcherImpl,
                             SocketDispatcher socketDispatcher, ConnectState connectState) {
        this.msgDispatcherImpl = msgDispatcherImpl;
        this.connectState = connectState;
        this.dispatcher = socketDispatcher;
        // Shares the dispatcher's executor, so a check never overlaps the sending worker.
        executorService = msgDispatcherImpl.executorService;
        lastRunTime = System.currentTimeMillis();
        dispatcher.register(DispatcherId.SocketStartConnectServer, new ConnectServerRunnable());
        dispatcher.register(DispatcherId.SocketStopConnectServer, new DisconnectServerRunnable());
    }
    
    /**
     * 检查等待队列是否有超时消息
     *
     * @param now    当前时间戳
     * @param queue  检查队列
     * @return 距下次检查的时间
     */
    private long checkPendingMsg(long now, Collection<T> queue) {
        // Integer.MAX_VALUE means nothing to schedule; while disconnected, queued messages do not
        // expire.
        if (queue.size() == 0 || disconnectServerFlag) {
            return Integer.MAX_VALUE;
        } else {
            Iterator<T> iterator = queue.iterator();
            while (iterator.hasNext()) {
                NetMessage msg = iterator.next();
                long startTime = msg.getBornTime();
                // Answered messages are dropped without counting as failures.
                if (msg.hasHandlerCallback()) {
                    iterator.remove();
                    continue;
                }
                long interval = now - startTime;
                // Stops at the first message that has not expired and returns its remaining time;
                // for example one born 10000 ms ago gives 35000.
                if (interval < MSG_TIME_OUT) {
                    // not timeout task
                    // 等待下次检查
                    return MSG_TIME_OUT - interval;
                } else {
                    // timeout task
                    // 超时删除
                    msg.onTimeoutCallback();
                    iterator.remove();
                    MonitorManager.getInstance().addMonitorLog(msg.getLogTag(), " timeout task check timeout !!!");
                    // Each expired queued message counts as one send failure toward the
                    // success-rate check.
                    connectState.sendFailedTimes += 1;
                }
            }
        }
        return Integer.MAX_VALUE;
    }
    
    /**
     * 检查处理队列中的消息: 移除已回执的消息, 重发或超时处理未回执的消息
     *
     * @param now 当前检查时间戳
     * @return 距下次检查的时间
     */
    private long checkProcessMsg(final long now) {
        Collection<T> queue = msgDispatcherImpl.processTaskQueue;
        long checkNext = queue.size() == 0 ? Integer.MAX_VALUE : Integer.MAX_VALUE;
        if (queue.size() != 0) {
            Iterator<T> iterator = queue.iterator();
            while (iterator.hasNext()) {
                T msg = iterator.next();
                long timeBorn = msg.getBornTime();
                // Branch order: answered, retried and still unanswered after 6 s (final timeout),
                // retryable and unanswered (resend), non-retryable and under 45 s (wait), still
                // under 45 s (return early), and otherwise expire.
                if (msg.hasHandlerCallback()) {
                    // 消息已经被回调成功
                    iterator.remove();
                    connectState.sendSuccessTimes += 1;
                } else if (msg.getRetryTimes() > 0 && msg.isSendMsgTimeout(now, MSG_RESEND_TIME_OUT)) {
                    // timeout msg
                    msg.onTimeoutCallback();
                    iterator.remove();
                    connectState.sendFailedTimes += 1;
                    
                    MonitorManager.getInstance().addMonitorLog(msg.getLogTag()
                            , " timeout task check timeout !!! retry times: " + msg.getRetryTimes());
                } else if (msg.canRetry() && msg.isSendMsgTimeout(now, MSG_RESEND_TIME_OUT)) {
                    // 6s 未回执, 重发
                    msg.startResendMsg(now);
                    iterator.remove();
                    msgDispatcherImpl.rePushMsg(msg);
                    checkNext = Math.min(MSG_RESEND_TIME_OUT, checkNext);
                    MonitorManager.getInstance().addMonitorLog(msg.getLogTag(), " timeout task , retry send !!!");
                } else if (!msg.canRetry() && now - timeBorn < MSG_TIME_OUT){
                    // 不能重发的消息, 只有继续等待MSG_TIME_OUT的时间
                    checkNext = Math.min(MSG_TIME_OUT - (now - msg.lastSendTime()), checkNext);
                }else if (now - timeBorn < MSG_TIME_OUT) {
                    // 下次检查 MSG_RESEND_TIME_OUT 的消息
                    return Math.min(MSG_RESEND_TIME_OUT - (now - msg.lastSendTime()), checkNext);
                }else{
                    msg.onTimeoutCallback();
                    iterator.remove();
                    connectState.sendFailedTimes += 1;
                    MonitorManager.getInstance().addMonitorLog(msg.getLogTag(), " timeout task check timeout !!!");
                }
            }
        }
        return checkNext;
    }
    
    private void clearMsgOkRateArgs(long now) {
        connectState.clearMsgOkRateArgs();
        lastCheckMsgOkRateTime = now;
    }
    
    private void scheduleRun(long delay, TimeUnit u) {
        future = executorService.schedule(this, delay, u);
    }
    
    public void resetMsgOkRateCheck() {
        clearMsgOkRateArgs(System.currentTimeMillis());
    }
    
    @Override
    public void run() {
        long now  = System.currentTimeMillis();
        ACLogUtil.i("check msg timeout "
                + " now: " + NamedThreadFactory.dateFormat.format(new Date())
                + " last interval time: " + (now - lastRunTime)
                + " info: " + msgDispatcherImpl.toString());
        // 检查已经发送, 处理队列中的消息超时, 但没有收到回执
        long processMsg = checkProcessMsg(now);
        // 队列中待发送的消息时间;
        long waitingMsg = checkPendingMsg(now, msgDispatcherImpl.waitTaskQueue);
        // 检查在登陆后等待发送的队列是否有超时消息
        long waitingQueueMsg = checkPendingMsg(now, msgDispatcherImpl.pendingTaskQueue);
        
        // Smallest delay wins; for example 4000, Integer.MAX_VALUE and 35000 schedule the next
        // check in 4000 ms.
        long next = Math.min(Math.min(processMsg, waitingMsg), waitingQueueMsg);
        
        String log; // msg check next delay log
        // Integer.MAX_VALUE from every queue exceeds 45000, so no run is scheduled until startRun
        // is called again.
        if (next <= MSG_TIME_OUT) {
            scheduleRun(next, TimeUnit.MILLISECONDS);
            log = "next check " + next + " info: ";
        } else {
            log = " ~~~~ check msg finish ~~~~    info: ";
        }
        
        log += msgDispatcherImpl.toString()
                + " sendSuccessTimes: " + connectState.sendSuccessTimes
                + " sendFailedTimes: " + connectState.sendFailedTimes;
        ACLogUtil.i(log);
        
        // 失败超过5次且成功率低于0.6时判定发送成功率太低
        // 距上次检查超过15s时重连
        if (connectState.sendFailedTimes > 5 && connectState.getSendMsgOkRate() < 0.6) {
            if (now - lastCheckMsgOkRateTime > 15000) {
                log = ACLogUtil.e(" 消息发送成功率太低, sendSuccessTimes: " + connectState.sendSuccessTimes
                        + " sendFailedTimes: " + connectState.sendFailedTimes);
                MonitorManager.getInstance().addMonitorLog(TAG, log);
                
                DispatcherCommand.postDispatcherReconnect(dispatcher, 1, true, TaskId.SendMsg, "消息发送成功率底，重连");
                // Clearing the counters and the timestamp makes the next rate judgement start
                // fresh after the reconnect.
                clearMsgOkRateArgs(now);
            }
        }
        
        // 5分钟检查成功率参数
        if (now - lastCheckMsgOkRateTime > 300000) {
            // 重新检查
            clearMsgOkRateArgs(now);
        }
        lastRunTime = now;
    }
    
    /**
     * 开始检查消息是否超时
     */
    public synchronized void startRun() {
        // Synchronized so that pushes from several threads submit at most one pending check.
        if (future == null || future.isDone() || future.isCancelled()) {
            future = executorService.submit(this);
        }
    }
    
    public void stopRun() {
        try {
            if (executorService != null) {
                // Blocks the caller for up to 500 ms; the executor is not shut down here.
                executorService.awaitTermination(500, TimeUnit.MILLISECONDS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public class ConnectServerRunnable implements Runnable {
        private ConnectServerRunnable() {
        }
        
        @Override
        public void run() {
            String info = " ConnectServerRunnable ..... 开始连接服务器";
            ACLogUtil.i(info);
            // Lets checkPendingMsg expire queued messages again.
            disconnectServerFlag = false;
        }
    }
    
    public class DisconnectServerRunnable implements Runnable {
        private DisconnectServerRunnable() {
        }
        
        @Override
        public void run() {
            String info = " DisconnectServerRunnable ..... 断开连接服务器";
            ACLogUtil.i(info);
            // Makes checkPendingMsg skip queued messages while the server is disconnected.
            disconnectServerFlag = true;
        }
    }
}
