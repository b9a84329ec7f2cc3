/*
 * Queues outgoing network messages and either sends them at once or hands them to one background
 * worker that drains a queue. Before-login requests that cannot go out yet wait in waitTaskQueue,
 * and other messages wait in pendingTaskQueue. When a login event arrives, the waiting messages
 * are pushed again through pushMsg. The worker (run) pulls from the pending or waiting queue
 * according to the login flag while the channel is ready, sleeping sendInterval seconds between
 * sends. Every sent message enters processTaskQueue, where MsgTimeoutManager, sharing this
 * executor, checks for receipts, resends and timeouts.
 */
package com.teldetix.aclib.net;

import androidx.annotation.Nullable;

import com.teldetix.aclib.business.receivemsg.ACReceiveMsgFactory;
import com.teldetix.aclib.business.trade.ACUserConfigurationCenter;
import com.teldetix.aclib.constant.ACErrorCode;
import com.teldetix.aclib.foundation.monitor.MonitorManager;
import com.teldetix.aclib.foundation.net.socket.ConnectState;
import com.teldetix.aclib.foundation.net.socket.dispatcher.ArgsRunnable;
import com.teldetix.aclib.foundation.net.socket.dispatcher.DispatcherId;
import com.teldetix.aclib.foundation.net.socket.dispatcher.SocketDispatcher;
import com.teldetix.aclib.foundation.utils.ACLogUtil;
import com.teldetix.aclib.pro.ACMPClassStore;

import java.util.Deque;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ScheduledExecutorService;

/**
 * 增加排队等待系统, 请求没有被丢弃,
 * 直接发送,如果有等待队列, 首先执行等待队列任务,
 * 然后在进行发送
 */
public class MsgDispatcherImpl<T extends NetMessage> implements Runnable, MsgDispatcher<T> {
	
	private static final String TAG = MsgDispatcherImpl.class.getSimpleName();
	
	/**
	 * Single worker thread, also used by MsgTimeoutManager, so the send loop and the timeout
	 * checks never run at the same time.
	 */
	ScheduledExecutorService executorService   = Executors.newSingleThreadScheduledExecutor();
	SocketDispatcher         dispatcher;
	/**
	 * 当前连接没有成功, 登陆之前的等待队列
	 */
	Deque<T>                 waitTaskQueue     = new LinkedBlockingDeque<>();
	/**
	 * 待发送消息队列
	 */
	Deque<T>                 pendingTaskQueue  = new LinkedBlockingDeque<>();
	/**
	 * 消息处理队列
	 */
	Queue<T>                 processTaskQueue  = new ConcurrentLinkedQueue<>();
	
	private MsgTimeoutManager<T> msgTimeoutManager;
	/**
	 * 消息队列执行任务
	 */
	private volatile Future      pendingQueueRunFuture;
	/**
	 * 监听登陆变化
	 */
	private volatile boolean     isLogin;
	/**
	 * 消息通道准备就绪
	 */
	private volatile boolean     isChannelReady    = false;
	
	/**
	 * 数据发送间隔
	 */
	private volatile int sendInterval = 0;
	
	
	public MsgDispatcherImpl(SocketDispatcher dispatcher, ConnectState connectState) {
		this.dispatcher = dispatcher;
		// Both login events get their own listener instance, and each updates the same isLogin
		// field.
		dispatcher.register(DispatcherId.LoginChange, new LoginListenerRunnable());
		dispatcher.register(DispatcherId.LoginCheck, new LoginListenerRunnable());
		
		// 检查消息是否超时
		msgTimeoutManager = new MsgTimeoutManager<>(this, dispatcher, connectState);
	}
	
	private boolean directSendMsg(T msg) {
		// Tracked before sending so the timeout manager can resend or expire it; it is added even
		// if sendMsg then returns false.
		processTaskQueue.add(msg);
		return sendMsg(msg);
	}
	
	/**
	 * 判断登陆后的消息是否可以直接发送
	 * <pre>
	 *     判断条件
	 *      通道是否创建好 && 发送间隔是否为0 && 排队队列为空 && 队列任务未在运行
	 * </pre>
	 *
	 * @return 能否直接发送 flag
	 */
	private synchronized boolean isDirectSendMsg() {
		// Example: channel ready, interval 0, pending queue empty, no worker running gives true;
		// any queued message forces later pushes to queue behind it and keeps order.
		boolean isDirectSendMsg = isChannelReady && sendInterval == 0  //
				&& pendingTaskQueue.isEmpty()   //
				&& (pendingQueueRunFuture == null || pendingQueueRunFuture.isDone());
		
		return isDirectSendMsg;
	}
	
	@Nullable
	private T poll() throws InterruptedException {
		// Uses the isLogin field set by LoginListenerRunnable, not
		// ACUserConfigurationCenter.isLogin(), which pushInternal checks.
		Deque<T> queue = isLogin ? pendingTaskQueue : waitTaskQueue;
		return queue.pollFirst();
	}
	
	private boolean pushInternal(boolean order, T msg) {
		boolean add;
		if (!ACUserConfigurationCenter.isLogin()) { //登陆前的请求
			
			if (isDirectSendMsg()) {
				// Before login, only requests flagged as before-login requests may go straight
				// out; the rest are held.
				if (msg.isBeforeLoginReq()) {
					add = directSendMsg(msg);
				} else {
					add = pushPendingQueue(order, msg);
					setupSendWaitMsg();
				}
				
			} else {
				if (msg.isBeforeLoginReq()) {
					// 放入登陆前等待队列
					add = pushWaitingQueue(order, msg);
				} else {
					add = pushPendingQueue(order, msg);
				}
				setupSendWaitMsg();
			}
		} else {    //登陆后的请求
			if (isDirectSendMsg()) {
				add = directSendMsg(msg);
			} else {
				add = pushPendingQueue(order, msg);
				setupSendWaitMsg();
			}
		}
		// Every push makes sure a timeout check is submitted, unless one is already pending.
		msgTimeoutManager.startRun();
		return add;
	}
	
	/**
	 * 放入排队队列
	 *
	 * @param order 是否插入队首
	 * @param msg   请求消息
	 */
	private boolean pushPendingQueue(boolean order, T msg) {
		// order=true puts the message at the head; rePushMsg uses this so resent messages go ahead
		// of new ones.
		boolean add = order ? pendingTaskQueue.offerFirst(msg) : pendingTaskQueue.offer(msg);
		String logTag = msg.getLogTag();
		String log = ACLogUtil.i(logTag, ACMPClassStore.Instance().getCmdInfo(msg.cmdId)
				+ " 加入登陆后等待队列" +
				", 等待队列size: " + pendingTaskQueue.size() + " send Interval: "
				+ sendInterval);
		MonitorManager.getInstance().addMonitorLog(logTag, log);
		return add;
	}
	
	private boolean pushWaitingQueue(boolean order, T msg) {
		boolean add = order
				? waitTaskQueue.offerFirst(msg)
				: waitTaskQueue.offer(msg);
		String logTag = msg.getLogTag();
		String log = ACLogUtil.i(logTag, ACMPClassStore.Instance().getCmdInfo(msg.cmdId)
				+ " 加入登陆前等待队列" +
				", 等待队列size: " + waitTaskQueue.size() + " send Interval: "
				+ sendInterval);
		MonitorManager.getInstance().addMonitorLog(logTag, log);
		return add;
	}
	
	private void setupSendWaitMsg() {
		// Submits a worker only if the channel is up and no worker is running, so two loops never
		// drain concurrently.
		if (isChannelReady && (pendingQueueRunFuture == null || pendingQueueRunFuture.isDone())) {
			pendingQueueRunFuture = executorService.submit(this);
		}
	}
	
	@Override
	public void began(int cid) {
	}
	
	@Override
	public int getMsgSendInterval() {
		return sendInterval;
	}
	
	@Override
	public void onFail(int cid, Object tag) {
		// The run loop checks this flag before each message, so the worker stops after its current
		// send.
		isChannelReady = false;
	}
	
	@Override
	public void onSuccess(int cid) {
		isChannelReady = true;
		msgTimeoutManager.resetMsgOkRateCheck(); // 重新启动检查消息发送成功率
		// Submits a worker without checking pendingQueueRunFuture, so queued messages start
		// draining right after connecting.
		pendingQueueRunFuture = executorService.submit(this);
	}
	
	@Override
	public boolean pushMsg(T msg) {
		return pushInternal(false, msg);
	}
	
	@Override
	public boolean rePushMsg(T msg) {
		return pushInternal(true, msg);
	}
	
	@Override
	public void run() {
		try {
			// Returns as soon as the chosen queue is empty; a later push restarts the worker
			// through setupSendWaitMsg.
			while (isChannelReady) {
				T msg = poll();
				if (msg == null) {
					return;
				}
				directSendMsg(msg);
				if (sendInterval > 0) {
					// Interval is in seconds; for example sendInterval 2 sleeps 2000 ms between
					// two sends.
					Thread.sleep(sendInterval * 1000);
				}
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean sendMsg(final T msg) {
		// Returns false only if the send call is interrupted; asynchronous send failures come back
		// through the callback instead.
		boolean result = true;
		try {
			String tag = msg.getLogTag();
			String log = ACLogUtil.i(tag, " sendMsg, threadId: " + Thread.currentThread().getId()
					+ " " + msg.toSampleString());
			
			MonitorManager.getInstance().addReportTagLog(tag, log);
			
			msg.startSendMsg(System.currentTimeMillis());
			
			// 消息发送
			XLMessageHelper.sendNetMessage(msg, new XLMessageHelper.Callback() {
				@Override
				public void onFail(Throwable e) {
					if (msg.callback != null) {
						// Reports the failure to the message's own callback with GENERAL_ERROR;
						// the message is not removed from processTaskQueue here.
						ACReceiveMsgFactory.getInstance().processMsgCallback(msg.callback, ACErrorCode.GENERAL_ERROR);
					}
					String tag = msg.getLogTag();
					String log = ACLogUtil.e(tag, "send msg error !!!:\n msg:" + msg.toString()
							+ ACMPClassStore.Instance().getCmdInfo(msg.cmdId), e);
					MonitorManager.getInstance().addMonitorLog(tag, log);
				}
				
				@Override
				public void onSuccess() {
					MonitorManager.getInstance().addReportTagLog(msg.getLogTag()
							, " send to socket channel success callback");
				}
			});
			
		} catch (InterruptedException e) {
			e.printStackTrace();
			result = false;
		}
		
		return result;
	}
	
	@Override
	public void setMsgSendInterval(int interval) {
		sendInterval = interval;
	}
	
	@Override
	public void stopMsgTimeOutManagerTask() {
		if (msgTimeoutManager != null) {
			msgTimeoutManager.stopRun();
		}
	}
	
	@Override
	public String toString() {
		return " waitTaskQueue size: " + waitTaskQueue.size() + " pendingTaskQueue size: " + pendingTaskQueue.size() +
				" processTaskQueue size: " + processTaskQueue.size();
	}
	
	public class LoginListenerRunnable implements ArgsRunnable {
		
		private LoginListenerRunnable() {
		}
		
		@Override
		public void run(Object... args) {
			// No arguments means re-read the state from the configuration center; otherwise
			// args[0] must be a Boolean.
			if (args == null || args.length == 0) {
				isLogin = ACUserConfigurationCenter.isLogin();
			} else {
				isLogin = (Boolean) args[0];
			}
			ACLogUtil.i("LoginListenerRunnable " + " isLogin: " + isLogin + " 等待发送的消息数：" + waitTaskQueue.size());
			if (isLogin) {
				while (true) {
					// Drains from the head and re-pushes each message in order, so they are sent
					// directly or appended to pendingTaskQueue.
					NetMessage polled = waitTaskQueue.pollFirst();
					if (polled == null) {
						break;
					}
					pushMsg((T) polled);
				}
				// Starts the worker for anything now left in the pending queue.
				setupSendWaitMsg();
			}
		}
	}
}
