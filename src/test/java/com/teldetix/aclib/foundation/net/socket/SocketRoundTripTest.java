/*
 * Sends one request through the client's `FrameDecoder`/`FrameEncoder` pipeline to a local peer
 * that plays the gateway. The peer runs on its own thread, reads one framed request, and writes
 * back a framed response with a time value. The client's last handler puts each decoded
 * `XLSecureMessage` into a one-slot queue, and the test thread waits on that queue. The reply is
 * checked at both levels: the frame's command id, then the response envelope and its body, decoded
 * through `ACMPClassStore`.
 */
package com.teldetix.aclib.foundation.net.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.google.protobuf.ByteString;
import com.teldetix.aclib.foundation.net.socket.handler.FrameDecoder;
import com.teldetix.aclib.foundation.net.socket.handler.FrameEncoder;
import com.teldetix.aclib.pro.ACMPClassStore;
import com.teldetix.aclib.proto.ACBaseRpc;
import com.teldetix.aclib.proto.ACCmd;
import com.teldetix.aclib.proto.ACNetworkMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;

/**
 * One request through the client's socket codec (FrameEncoder/FrameDecoder) to a peer on
 * 127.0.0.1 that answers as the gateway does; the reply is decoded with the client's class store.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SocketRoundTripTest {

    /**
     * The time the peer answers with; the decoded reply must carry exactly this value.
     */
    private static final long SERVER_TIME = 1_700_000_000_123L;

    @Test
    public void requestAndDecodedReply() throws Exception {
        // Port 0 lets the system pick a free port, bound only to loopback, with a backlog of 1.
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        Thread peer = new Thread(() -> servePeer(server), "peer");
        peer.start();

        // Capacity 1: `offer` drops any extra message, and the test reads only one reply.
        BlockingQueue<XLSecureMessage> received = new ArrayBlockingQueue<>(1);
        NioEventLoopGroup group = new NioEventLoopGroup(1);
        try {
            Channel channel = new Bootstrap().group(group).channel(NioSocketChannel.class)
                    .handler(new ChannelInitializer<SocketChannel>() {
                        @Override
                        public void initChannel(SocketChannel ch) {
                            // Inbound bytes pass through the decoder before the last handler,
                            // which only receives messages of type `XLSecureMessage`.
                            ch.pipeline().addLast(new FrameDecoder());
                            ch.pipeline().addLast(new FrameEncoder());
                            ch.pipeline().addLast(new SimpleChannelInboundHandler<XLSecureMessage>() {
                                @Override
                                protected void channelRead0(ChannelHandlerContext ctx, XLSecureMessage msg) {
                                    received.offer(msg);
                                }
                            });
                        }
                    })
                    .connect("127.0.0.1", server.getLocalPort()).sync().channel();

            ACNetworkMessage.SGNetworkRequest request = ACNetworkMessage.SGNetworkRequest.newBuilder()
                    .setMessageSeq(77L).setUid(5L).setProtocolVersion(1).setToken("t")
                    .setBody(ACBaseRpc.SystemCurrentTimeMillisReq.newBuilder().build().toByteString())
                    .build();
            // The command id is looked up from the request type's parser, and must match the
            // request's enum value.
            int cmdId = ACMPClassStore.Instance().getCmdId(ACBaseRpc.SystemCurrentTimeMillisReq.parser());
            assertEquals(ACCmd.CmdId.SystemCurrentTimeMillisReqCmdId.getNumber(), cmdId);
            channel.writeAndFlush(new XLSecureMessage(cmdId, request.toByteArray())).sync();

            // `poll` returns `null` after 10 s with nothing received, which the next assert
            // reports as "no reply".
            XLSecureMessage reply = received.poll(10, TimeUnit.SECONDS);
            assertNotNull("no reply", reply);
            assertEquals(ACCmd.CmdId.SystemCurrentTimeMillisRespCmdId.getNumber(), reply.cmdId);
            ACNetworkMessage.SGNetworkResponse envelope = ACNetworkMessage.SGNetworkResponse.parseFrom(reply.byteArray);
            // The envelope must echo the request's sequence number, 77.
            assertEquals(77L, envelope.getMessageSeq());
            assertEquals(0, envelope.getCode());
            ACBaseRpc.SystemCurrentTimeMillisResp resp = ACMPClassStore.Instance().deserialize(
                    envelope.getBody().toByteArray(), reply.cmdId, ACBaseRpc.SystemCurrentTimeMillisResp.class);
            assertNotNull(resp);
            assertEquals(SERVER_TIME, resp.getCurrentTimeMillis());
            channel.close().sync();
        } finally {
            // Quiet period 0 and a 1 s timeout keep shutdown short; closing the server socket also
            // ends an `accept` that never got a client, so the join can finish.
            group.shutdownGracefully(0, 1, TimeUnit.SECONDS);
            server.close();
            peer.join(5000);
        }
    }

    /**
     * The gateway's side of one exchange: a client frame is 0x43 0xFF, the total length and the
     * command id (little-endian ints), the payload and a 0 byte; the reply frame starts 0x53 0xFF.
     */
    private static void servePeer(ServerSocket server) {
        try (Socket socket = server.accept()) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            byte[] head = new byte[10];
            in.readFully(head);
            ByteBuffer h = ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN);
            // The `||` short-circuits: with a wrong first byte the second is not read, and the
            // return closes the socket.
            if (h.get() != 0x43 || h.get() != (byte) 0xff) {
                return;
            }
            int size = h.getInt();
            int cmdId = h.getInt();
            // 11 bytes of the total length are framing: 2 marker bytes, 4 for the length, 4 for
            // the command id and 1 trailing byte. For example, a total of 31 leaves a 20-byte
            // payload.
            byte[] payload = new byte[size - 11];
            in.readFully(payload);
            // Consumes the trailing 0 byte that ends the client frame.
            in.readByte();
            ACNetworkMessage.SGNetworkRequest request = ACNetworkMessage.SGNetworkRequest.parseFrom(payload);
            // Parsing the body checks that it is the expected request type; a malformed body
            // throws, the exception is printed, and the client then times out.
            ACBaseRpc.SystemCurrentTimeMillisReq.parseFrom(request.getBody());

            ACNetworkMessage.SGNetworkResponse response = ACNetworkMessage.SGNetworkResponse.newBuilder()
                    .setMessageSeq(request.getMessageSeq()).setUid(request.getUid()).setCode(0)
                    .setBody(ByteString.copyFrom(ACBaseRpc.SystemCurrentTimeMillisResp.newBuilder()
                            .setCurrentTimeMillis(SERVER_TIME).build().toByteArray()))
                    .build();
            byte[] body = response.toByteArray();
            // The reply id is derived from the request id; the client asserts that the result
            // equals the response's command id.
            int replyCmd = cmdId - 0x1000 + 0x8000;
            ByteArrayOutputStream frame = new ByteArrayOutputStream();
            ByteBuffer fh = ByteBuffer.allocate(10).order(ByteOrder.LITTLE_ENDIAN);
            // The length counts the whole frame, the same way the request was read: 2 + 4 + 4 +
            // body + 1.
            fh.put((byte) 0x53).put((byte) 0xff).putInt(2 + 4 + 4 + body.length + 1).putInt(replyCmd);
            frame.write(fh.array());
            frame.write(body);
            frame.write(0);
            OutputStream out = socket.getOutputStream();
            out.write(frame.toByteArray());
            out.flush();
            InputStream rest = socket.getInputStream();
            // Blocks until the client sends more or closes its end, so the socket stays open while
            // the reply is being read.
            rest.read();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
