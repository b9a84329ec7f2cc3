/*
 * Writes each XLSecureMessage as one little-endian frame: two fixed header bytes, the total
 * length, the command id, the payload bytes and a zero trailer, the same field layout FrameDecoder
 * reads.
 */
package com.teldetix.aclib.foundation.net.socket.handler;

import com.teldetix.aclib.foundation.net.socket.XLSecureMessage;
import com.teldetix.aclib.foundation.utils.ACLogUtil;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToByteEncoder;

import java.io.UnsupportedEncodingException;
import java.nio.ByteOrder;

/**
 * 环层加密最外层包的封包
 * FrameEncoder will send out a XlSecureMessage instance to byteBuf
 *
 */
public class FrameEncoder extends MessageToByteEncoder<XLSecureMessage> {

    private static final String TAG = "FrameEncoder";

    @Override
    public void encode(ChannelHandlerContext ctx, XLSecureMessage msg, ByteBuf out) throws UnsupportedEncodingException {
        ByteBuf buf = null;
        try {
            buf = out.order(ByteOrder.LITTLE_ENDIAN);
            // The length counts every byte of the frame including the header: a 5-byte payload
            // gives 2 + 4 + 4 + 5 + 1 = 16.
            int length = 2 + 4 + 4 + msg.byteArray.length + 1;
            buf.writeByte(0x43); //消息头
            buf.writeByte(0xff);
            buf.writeInt(length);//消息长度，包括整个消息包x字节，含头部
            buf.writeInt(msg.cmdId);//命令号
            buf.writeBytes(msg.byteArray);
            buf.writeByte(0x00); //尾
        } catch (Throwable e) {
            // Failures are only logged, so bytes written before the failure stay in out.
            e.printStackTrace();
            ACLogUtil.e2f(TAG, e.getMessage(), e);
        }
    }
}
