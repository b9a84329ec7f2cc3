/*
 * Builds protobuf network requests, optionally AES-encrypts them, sends them over a Netty socket,
 * and decrypts and parses responses. sendNetMessage chains the work: createNetworkRequestBuilder
 * fills the envelope, the body and token are added, encryptNetworkRequest wraps the bytes, and
 * ACNettyClient.sendMessage writes the result. Encryption and decryption both read the AES key and
 * IV from HandshakeModel at call time. The protocol version and the heartbeat counter are static,
 * so every call shares them. A failed send posts a reconnect request to the socket dispatcher.
 */
package com.teldetix.aclib.net;

import com.teldetix.aclib.business.trade.ACUserConfigurationCenter;
import com.teldetix.aclib.foundation.cryptography.AESCryptor;
import com.teldetix.aclib.foundation.net.socket.ACNettyClient;
import com.teldetix.aclib.foundation.net.socket.DispatcherCommand;
import com.teldetix.aclib.foundation.net.socket.SocketLayerImpl;
import com.teldetix.aclib.foundation.net.socket.XLSecureMessage;
import com.teldetix.aclib.foundation.net.socket.dispatcher.SocketDispatcherImpl;
import com.teldetix.aclib.foundation.net.socket.dispatcher.TaskId;
import com.teldetix.aclib.foundation.utils.ACLogUtil;
import com.teldetix.aclib.proto.ACNetworkMessage;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import io.netty.channel.ChannelFuture;
import io.netty.util.concurrent.Future;
import io.netty.util.concurrent.GenericFutureListener;

public class XLMessageHelper {
	private static final String tag = "XLMessageHelper";
	/**
	 * Set to 1 lazily on the first builder creation. Nothing else in this class assigns it, so
	 * every request carries version 1.
	 */
	private static int mProtocolVer = 0;
	private static final int HEARTBEAT_TOKEN_INTERVAL = 10;  // 每10次心跳使用一次token
	/**
	 * Shared by all sendNetMessage calls. Only heartbeat commands touch it, and it is never
	 * decremented.
	 */
	private static int heartbeatCounter = 0;  // 心跳计数器
	private static final int HEARTBEAT_COUNTER_RESET_THRESHOLD = 1000; // 心跳计数器重置阈值
	/**
	 * Notified when the Netty write completes: onSuccess on success, otherwise onFail with the
	 * future's cause, which may be null. Neither method is called when sendMessage returns no
	 * future.
	 */
	public  interface Callback {
		void onSuccess();
		void onFail(Throwable error);
	}

	/**
	 * Fills the envelope from the endpoint's current device id and session id and the configured
	 * user uin. The body and token are left to the caller, so the builder is returned unbuilt.
	 */
	public static ACNetworkMessage.SGNetworkRequest.Builder createNetworkRequestBuilder(long messageId, long destId) {
		ACNetworkMessage.SGNetworkRequest.Builder builder = ACNetworkMessage.SGNetworkRequest.newBuilder();
		builder.setMessageSeq(messageId);
		builder.setDeviceId(ACNettyEndpoint.getInstance().getDeviceId());
		builder.setSessionId(ACNettyEndpoint.getInstance().getSessionId());
		builder.setUid(ACUserConfigurationCenter.getInstance().getClientUserUin());
		if (mProtocolVer == 0) {
			mProtocolVer = 1;
		}
		builder.setProtocolVersion(mProtocolVer);
		builder.setDestId(destId);
		return builder;
	}

	/**
	 * Returns null when decryption yields null or the bytes are not a valid SGNetworkResponse.
	 * Parse errors are printed, not thrown. With encrypt false, the raw bytes are parsed as they
	 * are.
	 */
	public static ACNetworkMessage.SGNetworkResponse decryptSecureMessage(XLSecureMessage xlSecureMessage, boolean encrypt) throws InterruptedException {
		byte[] message = null;
		if (encrypt) {
			String AESKey = HandshakeModel.getInstance().getAESKey();
			String IV = HandshakeModel.getInstance().getAuthKeyIV();
			message = AESCryptor.decrypt(xlSecureMessage.byteArray, AESKey, IV);
		} else {
			message = xlSecureMessage.byteArray;
		}
		if (message == null) { return null; }
		try {
			return ACNetworkMessage.SGNetworkResponse.parseFrom(message);
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Serializes the request and, when encrypt is set, encrypts it with the same HandshakeModel
	 * key and IV that decryptSecureMessage uses. The bytes are then wrapped together with the
	 * command id.
	 */
	public static XLSecureMessage encryptNetworkRequest(int cmdId, ACNetworkMessage.SGNetworkRequest request, boolean encrypt) throws InterruptedException {
		XLSecureMessage xlMessage = new XLSecureMessage();
		xlMessage.cmdId = cmdId;
		byte[] message = request.toByteArray();
		if (encrypt) {
			String AESKey = HandshakeModel.getInstance().getAESKey();
			String IV = HandshakeModel.getInstance().getAuthKeyIV();
			message = AESCryptor.encrypt(message, AESKey, IV);
		}
		xlMessage.byteArray = message;
		return xlMessage;
	}

	public static void sendNetMessage(NetMessage netMessage, final Callback callback) throws InterruptedException {
		// 1. Create message builder
		ACNetworkMessage.SGNetworkRequest.Builder builder = createNetworkRequestBuilder(
				netMessage.getMessageSeq(),
				netMessage.getReqMsg().destId
		);
		// 2. Set body
		builder.setBody(ByteString.copyFrom(netMessage.getReqMsg().req.toByteArray()));
		
		// 3. 设置token，心跳命令按计数设置
		if (netMessage.cmdId == 268439553) {
			heartbeatCounter++;
			
			// 4. 心跳计数器重置
			if (heartbeatCounter >= HEARTBEAT_COUNTER_RESET_THRESHOLD) {
				// Resetting to 1 rather than 0 makes the call that reaches the threshold count as
				// a first heartbeat, so that call also gets a token.
				heartbeatCounter = 1;
				ACLogUtil.d(tag, "心跳计数器重置，当前心跳次数: " + heartbeatCounter);
			}
			
			// 5. 降低token生成频率，每10次心跳或首次心跳生成1次
			if ((heartbeatCounter == 1) || ((heartbeatCounter % HEARTBEAT_TOKEN_INTERVAL) == 0)) {
				// Example: heartbeats 1, 10, 20, …, 990 carry a token. The 1000th resets the
				// counter to 1 and carries one too. The cycle then continues with 10, 20 and so
				// on.
				String token = ACNettyEndpoint.getInstance().getNewToken();
				builder.setToken(token);
			}
		} else {
			// 非心跳命令，直接设置token
			String token = ACNettyEndpoint.getInstance().getNewToken();
			builder.setToken(token);
		}
		// 6. Build NetMessage request
		ACNetworkMessage.SGNetworkRequest networkRequest = builder.build();
		// 7. Encrypt message (optional)
		XLSecureMessage secureMessage = encryptNetworkRequest(
				netMessage.cmdId,
				networkRequest,
				netMessage.isReqEncrypt
		);
		// sendMessage is handed only netMessage, so the encrypted payload reaches it through this
		// field.
		netMessage.reqXLMsg = secureMessage;
		// 8. Send message
		ACLogUtil.e2f(tag, "socket begin,cmdId=" + Integer.toHexString(netMessage.cmdId) + " seq=" + netMessage.getMessageSeq());
		// A null future means no write was started. The callback is then never invoked, and only
		// the check below may request a reconnect.
		ChannelFuture channelFuture = ACNettyClient.getInstance().sendMessage(netMessage);

		if (callback != null && channelFuture != null) {
			channelFuture.addListener(new GenericFutureListener<Future<? super Void>>() {
				@Override
				public void operationComplete(Future<? super Void> future) throws Exception {
					if (future != null) {
						if (future.isSuccess()) {
							callback.onSuccess();
						} else {
							Throwable e = future.cause();
							if (e != null) {
								// Only failures that carry a cause post a reconnect, with
								// arguments 1 and true. onFail runs either way, possibly with a
								// null cause.
								DispatcherCommand.postDispatcherReconnect(SocketDispatcherImpl.getInstance(), 1, true, TaskId.SendMsg, "消息发送失败，io异常:"+e.toString());
							}
							callback.onFail(e);
						}
					}
				}
			});
		}
		
		// Posts a reconnect, with arguments 3 and false, only when the connection check fails and
		// the server did not shut the connection down. A server-side shutdown is therefore not
		// retried from here.
		if (channelFuture == null && !SocketLayerImpl.getInstance().checkConnectIsOk() && !SocketLayerImpl.getInstance().isShutdownByServer()) {
			DispatcherCommand.postDispatcherReconnect(SocketDispatcherImpl.getInstance(), 3, false, TaskId.SendMsg, "消息发送失败，sendMessage null");
		}
	}
}
