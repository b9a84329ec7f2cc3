/*
 * Rejects a GetNewMessage request whose offset matches the last accepted one and that arrives less
 * than 4000 ms after it, posting a DialogHolder event on the default EventBus when it does. Other
 * command ids always pass. The state lives in a single holder-created instance and is kept in one
 * LastGetNewMsg record.
 */
package com.teldetix.aclib.net;

import com.teldetix.aclib.proto.ACCmd;
import com.teldetix.aclib.proto.ACPrivateChatRpc;
import com.google.protobuf.GeneratedMessageLite;

import app.chat.BoundedQueue;
import app.chat.DialogHolder;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * message send interceptor
 */
public class MsgSendIntercept {
	
	private static final int MIN_MSG_INTERCEPT = 1000;
	/**
	 * 新消息拦截时间
	 */
	private static final int MIN_GET_NEW_MSG_INTERCEPT = 4000; //拦截4秒钟的重复GetNewMsg消息
	Map<Long, BoundedQueue> sendMsgInterceptMap = new HashMap<>();
	
	private MsgSendIntercept() {
	}
	
	public static MsgSendIntercept getInstance() {
		return Holder.INSTANCE;
	}
	
	private LastGetNewMsg lastGetNewMsg;
	
	public void cleanLastGetNewMsgReqOffset() {
		if (lastGetNewMsg != null) {
			// After this, a request with a nonzero offset passes; offset 0 inside the window is
			// still blocked.
			lastGetNewMsg.msgLastOffset = 0;
		}
	}
	
	public boolean interceptGetNewMessage(long cmd, GeneratedMessageLite msg) {
		boolean intercept = false;
		if (cmd == ACCmd.CmdId.GetNewMessageReqCmdId.getNumber()) {
			LastGetNewMsg last;
			ACPrivateChatRpc.GetNewMessageReq getNewMsgReq = (ACPrivateChatRpc.GetNewMessageReq) msg;
			long         now              = System.currentTimeMillis();
			if (lastGetNewMsg == null) {
				// The first request is only recorded and never blocked.
				lastGetNewMsg = last = new LastGetNewMsg();
			} else if (lastGetNewMsg.msgLastOffset == getNewMsgReq.getOffset()
					&& (now - lastGetNewMsg.lastTime) < MIN_GET_NEW_MSG_INTERCEPT) {
				// 被拦截
				EventBus.getDefault().post(new DialogHolder());
				intercept = true;
				return intercept;
			} else {
				last = lastGetNewMsg;
			}
			// Updated only for accepted requests; for example, offset 5 accepted at t=0 blocks a
			// repeat at 3000 ms but lets one through at 4500 ms.
			last.lastTime = now;
			last.msgLastOffset = getNewMsgReq.getOffset();
		}
		return intercept;
	}
	
	public static class Holder {
		static final MsgSendIntercept INSTANCE = new MsgSendIntercept();
	}
	
	public class LastGetNewMsg {
		long msgLastOffset;
		long lastTime;
		
		private LastGetNewMsg() {
		}
	}
}
