/*
 * Cuts inbound bytes into frames of two fixed header bytes, a little-endian total length, a
 * command id, the payload and one trailing byte, emitting each frame as an XLSecureMessage. Bytes
 * before a matching header pair are skipped one at a time, and short input returns nothing so
 * Netty calls decode again once more data arrives.
 */
package com.teldetix.aclib.foundation.net.socket.handler;

import android.util.Log;

import com.teldetix.aclib.foundation.net.socket.XLSecureMessage;
import com.teldetix.aclib.foundation.net.socket.XLUtil;
import com.teldetix.aclib.foundation.utils.ACLogUtil;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageDecoder;

import java.nio.ByteOrder;
import java.util.List;

/**
 * 环层加密最外层包的解码
 *
 */
public class FrameDecoder extends ByteToMessageDecoder {
    private static final String TAG = "FrameDecoder";

    @Override
    public void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) throws Exception {
        try {
            ByteBuf buf = in.order(ByteOrder.LITTLE_ENDIAN);
            if (buf.readableBytes() < 6) {// 是否满足Header的长度
                return;
            }

            buf.markReaderIndex();

            byte head1 = buf.readByte();
            byte head2 = buf.readByte();
            // 数据头校验
            while (head1 != (byte) 0x53 || head2 != (byte) 0xff) {
                Log.w(TAG, "ignore unknown byte:" + XLUtil.byteToHexStringWith0xPrefix(head1));
                // One more header byte plus the four-byte length must be readable; otherwise keep
                // head2 unread and wait for more data.
                if (buf.readableBytes() < 5) {
                    // Stepping back one byte leaves head2 unread, so the next call resumes the
                    // header search from it.
                    buf.readerIndex(buf.readerIndex() - 1);
                    return;
                }
                head1 = head2;
                head2 = buf.readByte();
            }
            int size = buf.readInt();// 获取数据包总长度，含头部

            // Eleven is 2 header, 4 length, 4 command id and 1 trailer bytes; a smaller size is
            // dropped with those six bytes already consumed.
            if (size < 6 + 4 + 1) {// 长度不足以容纳头部、命令号和尾，丢弃该头部
                Log.w(TAG, "ignore invalid frame size:" + size);
                return;
            }

            // With six bytes read, size - 6 must remain: for size 15 that is the 4-byte command
            // id, 4 payload bytes and the trailer.
            if (buf.readableBytes() < (size - 6)) {// 如果数据包没有收全，重置到markReaderIndex，跳出方法，等待下一个数据包过来再次解包。
                buf.resetReaderIndex();
                return;
            }

            int cmdId = buf.readInt();

            int contentLength = size - 6 - 4 - 1;
            byte[] array = new byte[contentLength];
            buf.readBytes(array);

            buf.readByte();// 读取尾 = \0

            out.add(new XLSecureMessage(cmdId, array));

        } catch (Throwable e) {
            // Failures are logged and swallowed, so no exception leaves the decoder.
            e.printStackTrace();
            ACLogUtil.e2f(TAG, e.getMessage(), e);
        }
    }
}
