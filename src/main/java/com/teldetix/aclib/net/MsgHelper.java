/*
 * Wraps protobuf requests as ReqMsg objects that carry a destination, a command id looked up from
 * the request's parser type, and a sequence number. Sequence numbers come from one static counter
 * seeded with the current time in milliseconds, shared by getMsgSeq and every ReqMsg constructor,
 * so within the process no two calls get the same number.
 */
package com.teldetix.aclib.net;

import com.teldetix.aclib.pro.ACMPClassStore;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;

import java.util.concurrent.atomic.AtomicLong;

public class MsgHelper {
	
	/**
	 * 消息序列号请求token, 用于生成MsgSeq
	 */
	private static volatile AtomicLong lastRequestToken = new AtomicLong(System.currentTimeMillis());
	
	/*package*/ static AtomicLong getLastRequestToken() {
		return lastRequestToken;
	}
	
	public static long getMsgSeq() {
		// Returns the current value, then adds one; with a seed of 1000 the calls yield 1000,
		// 1001, and so on.
		return lastRequestToken.getAndIncrement();
	}
	
	public static ReqMsg wrap(GeneratedMessageLite req) {
		return new ReqMsg(req);
	}
	public static ReqMsg wrap(GeneratedMessageLite req, String logTag) {
		return new ReqMsg(req, logTag);
	}
	
	/**
	 * @param req    请求消息
	 * @param logTag 日志标签
	 * @param destId 目标id
	 * @return 通信消息
	 */
	public static ReqMsg wrap(GeneratedMessageLite req, String logTag, long destId) {
		return new ReqMsg(req, logTag, destId);
	}
	
	
	/**
	 * XL请求消息
	 */
	public static class ReqMsg {
		public long    destId;
		public boolean beforeLoginFlag             = false;
		public int     acceptedBodyFormat          = 0;
		public long    msgSeq;
		public GeneratedMessageLite req;
		public int     cmd;
		public String  logTag;
		
		public ReqMsg(GeneratedMessageLite req) {
			this(req, null);
			// msgSeq is already set by the chained constructor; for example 1000 gives the log tag
			// "msg1000".
			String msgSeq = "msg" + this.msgSeq;
			this.logTag = msgSeq;
		}
		
		public ReqMsg(GeneratedMessageLite req, String logTag) {
			this(req, logTag, 0);
		}
		
		public ReqMsg(GeneratedMessageLite req, String tag, long dstId) {
			this.req = req;
			// A null request leaves cmd at 0.
			if (req != null) {
				Parser parserForType  = req.getParserForType();
				cmd = ACMPClassStore.Instance().getCmdId(parserForType);
			}
			this.msgSeq = getLastRequestToken().getAndIncrement();
			this.logTag = tag;
			this.destId = dstId;
		}
		
		@Override
		public String toString() {
			return " destId: " + destId + " msgSeq: " + msgSeq + " req: " + req;
		}
	}
}
