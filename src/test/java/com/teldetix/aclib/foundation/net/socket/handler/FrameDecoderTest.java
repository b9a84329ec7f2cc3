package com.teldetix.aclib.foundation.net.socket.handler;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.teldetix.aclib.foundation.net.socket.XLSecureMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

import io.netty.buffer.Unpooled;
import io.netty.channel.embedded.EmbeddedChannel;

/**
 * The client's frame decoder on a byte stream that is not cut at frame edges: bytes before a
 * server header 53 FF are skipped, a frame that has not fully arrived is kept until it has, and a
 * header whose total size (little-endian) is below 11 is dropped so the next frame still decodes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FrameDecoderTest {

    @Test
    public void skipsStrayBytesWaitsForTheRestAndDropsAnUndersizedHeader() {
        EmbeddedChannel channel = new EmbeddedChannel(new FrameDecoder());
        byte[] first = frame(0x10008003, "hello".getBytes(StandardCharsets.UTF_8));
        byte[] undersized = {0x53, (byte) 0xff, 10, 0, 0, 0}; // size 10: no room for id and tail
        byte[] second = frame(0x10008001, new byte[0]);        // size 11: the smallest valid frame

        // Stray bytes (a client header among them), then the first 9 bytes of a 17-byte frame.
        channel.writeInbound(Unpooled.wrappedBuffer(new byte[]{0x00, 0x43, (byte) 0xff}, slice(first, 0, 9)));
        assertNull("a frame decoded before it had fully arrived", channel.readInbound());

        channel.writeInbound(Unpooled.wrappedBuffer(slice(first, 9, first.length), undersized, second));
        XLSecureMessage a = channel.readInbound();
        assertNotNull("the frame after the stray bytes", a);
        assertEquals(0x10008003, a.cmdId);
        assertArrayEquals("hello".getBytes(StandardCharsets.UTF_8), a.byteArray);
        XLSecureMessage b = channel.readInbound();
        assertNotNull("the frame after the undersized header", b);
        assertEquals(0x10008001, b.cmdId);
        assertEquals(0, b.byteArray.length);
        assertNull(channel.readInbound());
        channel.finishAndReleaseAll();
    }

    @Test
    public void keepsAHeaderWhoseLengthArrivesInTheNextRead() {
        EmbeddedChannel channel = new EmbeddedChannel(new FrameDecoder());
        byte[] data = frame(0x10008003, "hi".getBytes(StandardCharsets.UTF_8));

        // Two stray bytes, the header and half of the length; the rest comes in the next read.
        channel.writeInbound(Unpooled.wrappedBuffer(new byte[]{0x00, 0x00}, slice(data, 0, 4)));
        assertNull(channel.readInbound());
        channel.writeInbound(Unpooled.wrappedBuffer(slice(data, 4, data.length)));
        XLSecureMessage m = channel.readInbound();
        assertNotNull("the frame whose header came before its length", m);
        assertEquals(0x10008003, m.cmdId);
        assertArrayEquals("hi".getBytes(StandardCharsets.UTF_8), m.byteArray);
        channel.finishAndReleaseAll();
    }

    /** 53 FF, total size and command id (little-endian ints), payload, 00. */
    private static byte[] frame(int cmdId, byte[] payload) {
        ByteBuffer b = ByteBuffer.allocate(11 + payload.length).order(ByteOrder.LITTLE_ENDIAN);
        b.put((byte) 0x53).put((byte) 0xff).putInt(11 + payload.length).putInt(cmdId).put(payload).put((byte) 0);
        return b.array();
    }

    private static byte[] slice(byte[] data, int from, int to) {
        byte[] out = new byte[to - from];
        System.arraycopy(data, from, out, 0, out.length);
        return out;
    }
}
