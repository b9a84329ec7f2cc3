// Stand-in for the messenger's socket gateway, one connection: the frames that
// com.teldetix.aclib.foundation.net.socket.handler.FrameEncoder/FrameDecoder write and read
// (little-endian; client frames 43 FF, server frames 53 FF: header, int32 total length, int32 command
// id, payload, 00), the two-step ECDH handshake of com.teldetix.aclib.net.HandshakeModel, and the
// AES-sealed SGNetworkRequest/SGNetworkResponse envelopes (com.teldetix.aclib.proto.ACNetworkMessage)
// that carry the RPCs of SocketRpc once the handshake is confirmed.
package server;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;
import com.teldetix.aclib.proto.ACBaseRpc;
import com.teldetix.aclib.proto.ACNetworkMessage;

import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.interfaces.ECPublicKey;
import java.util.List;

import javax.crypto.Cipher;

import io.netty.buffer.ByteBuf;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.codec.ByteToMessageDecoder;
import io.netty.handler.codec.MessageToByteEncoder;

final class SocketSession extends SimpleChannelInboundHandler<SocketSession.Frame> {

    static final int HANDSHAKE_REQ = 0x10001003;
    static final int HANDSHAKE_RESP = 0x10008003;
    static final int CONFIRM_REQ = 0x10001004;
    static final int CONFIRM_RESP = 0x10008004;

    static final class Frame {
        final int cmdId;
        final byte[] payload;

        Frame(int cmdId, byte[] payload) {
            this.cmdId = cmdId;
            this.payload = payload;
        }
    }

    /** Reads the client's frames (43 FF). */
    static final class Decoder extends ByteToMessageDecoder {
        @Override
        protected void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) {
            ByteBuf buf = in.order(ByteOrder.LITTLE_ENDIAN);
            while (buf.readableBytes() >= 2 && !(buf.getByte(buf.readerIndex()) == 0x43
                    && buf.getByte(buf.readerIndex() + 1) == (byte) 0xff)) {
                buf.skipBytes(1);
            }
            if (buf.readableBytes() < 6) {
                return;
            }
            int size = buf.getInt(buf.readerIndex() + 2);
            if (size < 11) {
                buf.skipBytes(6);
                return;
            }
            if (buf.readableBytes() < size) {
                return;
            }
            buf.skipBytes(6);
            int cmdId = buf.readInt();
            byte[] payload = new byte[size - 11];
            buf.readBytes(payload);
            buf.skipBytes(1);
            out.add(new Frame(cmdId, payload));
        }
    }

    /** Writes the server's frames (53 FF). */
    static final class Encoder extends MessageToByteEncoder<Frame> {
        @Override
        protected void encode(ChannelHandlerContext ctx, Frame msg, ByteBuf out) {
            ByteBuf buf = out.order(ByteOrder.LITTLE_ENDIAN);
            buf.writeByte(0x53);
            buf.writeByte(0xff);
            buf.writeInt(11 + msg.payload.length);
            buf.writeInt(msg.cmdId);
            buf.writeBytes(msg.payload);
            buf.writeByte(0);
        }
    }

    static void install(ChannelPipeline p, StandInServer server) {
        p.addLast(new Decoder(), new Encoder(), new SocketSession(server));
    }

    private final StandInServer server;
    private final SocketRpc rpc;
    private Channel channel;
    private KeyPair ephemeral;
    private String srvPubKey;
    private String srvNonce;
    private String aesKey;
    private String aesIv;
    private volatile boolean secure;
    volatile long uid;
    long deviceId;
    long sessionId;

    SocketSession(StandInServer server) {
        this.server = server;
        this.rpc = new SocketRpc(server, this);
    }

    /** Added once the first bytes are in, so the channel is already active. */
    @Override
    public void handlerAdded(ChannelHandlerContext ctx) throws Exception {
        channel = ctx.channel();
        super.handlerAdded(ctx);
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        if (uid != 0) {
            server.store.offline(uid, this);
        }
        super.channelInactive(ctx);
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
        server.log("socket error: " + cause);
        ctx.close();
    }

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, Frame frame) throws Exception {
        if (frame.cmdId == HANDSHAKE_REQ) {
            handshake(ACNetworkMessage.SGNetworkRequest.parseFrom(frame.payload));
            return;
        }
        if (frame.cmdId == CONFIRM_REQ) {
            confirm(ACNetworkMessage.SGNetworkRequest.parseFrom(frame.payload));
            return;
        }
        if (!secure) {
            server.log("frame 0x" + Integer.toHexString(frame.cmdId) + " before the handshake; closing");
            ctx.close();
            return;
        }
        byte[] plain;
        try {
            plain = ServerKeys.aes(Cipher.DECRYPT_MODE, frame.payload, aesKey, aesIv);
        } catch (Exception e) {
            server.log("undecryptable frame 0x" + Integer.toHexString(frame.cmdId));
            return;
        }
        ACNetworkMessage.SGNetworkRequest req = ACNetworkMessage.SGNetworkRequest.parseFrom(plain);
        rpc.handle(frame.cmdId, req);
    }

    /** Step 1: open the client's sealed nonce, check its digest, answer with our point and signature. */
    private void handshake(ACNetworkMessage.SGNetworkRequest env) throws Exception {
        ACBaseRpc.HandshakeReq req = ACBaseRpc.HandshakeReq.parseFrom(env.getBody());
        secure = false;
        ACBaseRpc.HandshakeResp.Builder resp = ACBaseRpc.HandshakeResp.newBuilder();
        String clientNonce;
        try {
            String data = new String(server.keys.rsaOpen(ServerKeys.unb64(req.getSign())), StandardCharsets.UTF_8);
            int bar = data.indexOf('|');
            clientNonce = data.substring(0, bar);
            String digest = ServerKeys.sha256Hex(req.getPubKey() + req.getTimestamp() + req.getPubkeyIndex() + clientNonce);
            if (!digest.equals(data.substring(bar + 1))) {
                throw new IllegalArgumentException("digest mismatch");
            }
        } catch (Exception e) {
            server.log("handshake refused: " + e);
            reply(HANDSHAKE_RESP, 0, resp.setErrorCode(1).setErrorMessage("handshake refused").build(), false);
            return;
        }
        ephemeral = ServerKeys.newEcPair();
        srvPubKey = ServerKeys.b64(ServerKeys.point((ECPublicKey) ephemeral.getPublic()));
        srvNonce = ServerKeys.randomText(10);
        String secret = ServerKeys.hex(ServerKeys.ecdh(ephemeral.getPrivate(),
                ServerKeys.fromPoint(ServerKeys.unb64(req.getPubKey()))));
        aesKey = secret.substring(0, 16);
        aesIv = secret.substring(secret.length() - 16);
        byte[] sign = server.keys.ecSign((srvPubKey + srvNonce + clientNonce).getBytes(StandardCharsets.UTF_8));
        resp.setPubKey(srvPubKey).setNonce(srvNonce).setSign(ServerKeys.b64(sign));
        reply(HANDSHAKE_RESP, env.getMessageSeq(), resp.build(), false);
    }

    /** Step 2: the client proves it holds the same AES key. */
    private void confirm(ACNetworkMessage.SGNetworkRequest env) throws Exception {
        ACBaseRpc.ConfirmHandshakeReq req = ACBaseRpc.ConfirmHandshakeReq.parseFrom(env.getBody());
        ACBaseRpc.ConfirmHandshakeResp.Builder resp = ACBaseRpc.ConfirmHandshakeResp.newBuilder();
        boolean ok = false;
        if (aesKey != null) {
            try {
                String sign = new String(ServerKeys.aes(Cipher.DECRYPT_MODE, ServerKeys.unb64(req.getSign()), aesKey, aesIv),
                        StandardCharsets.UTF_8);
                ok = sign.equals(ServerKeys.sha256Hex(srvPubKey + srvNonce));
            } catch (Exception e) {
                ok = false;
            }
        }
        if (!ok) {
            server.log("handshake confirmation refused");
            resp.setErrorCode(1).setErrorMessage("handshake confirmation refused");
        }
        reply(CONFIRM_RESP, env.getMessageSeq(), resp.build(), false);
        secure = ok;
    }

    /** The answer to a request: its seq echoed, AES-sealed once the handshake is confirmed. */
    void reply(int cmdId, long seq, MessageLite body) {
        reply(cmdId, seq, body, true);
    }

    void push(int cmdId, MessageLite body) {
        reply(cmdId, 0, body, true);
    }

    /** A nonzero code: the client drops the connection (MsgHandler). */
    void refuse(int cmdId, long seq, int code) {
        ACNetworkMessage.SGNetworkResponse env = ACNetworkMessage.SGNetworkResponse.newBuilder()
                .setMessageSeq(seq).setCode(code).build();
        write(cmdId, env, true);
    }

    private void reply(int cmdId, long seq, MessageLite body, boolean sealed) {
        ACNetworkMessage.SGNetworkResponse env = ACNetworkMessage.SGNetworkResponse.newBuilder()
                .setMessageSeq(seq).setUid(uid).setDeviceId(deviceId).setProtocolVersion(1)
                .setBody(ByteString.copyFrom(body.toByteArray())).build();
        write(cmdId, env, sealed);
    }

    private void write(int cmdId, ACNetworkMessage.SGNetworkResponse env, boolean sealed) {
        Channel ch = channel;
        if (ch == null || !ch.isActive()) {
            return;
        }
        byte[] payload = env.toByteArray();
        if (sealed) {
            if (!secure) {
                return;
            }
            try {
                payload = ServerKeys.aes(Cipher.ENCRYPT_MODE, payload, aesKey, aesIv);
            } catch (Exception e) {
                server.log("cannot seal 0x" + Integer.toHexString(cmdId) + ": " + e);
                return;
            }
        }
        ch.writeAndFlush(new Frame(cmdId, payload));
    }

    void close() {
        Channel ch = channel;
        if (ch != null) {
            ch.close();
        }
    }
}
