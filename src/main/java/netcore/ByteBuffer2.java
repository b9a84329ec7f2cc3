/*
 * Bytes live in one array that grows as needed. limit marks the end of what was written and
 * position the next byte to read, so a read never runs past a write. Each int or long is split
 * into bytes lowest first and rebuilt in the same order. A read that does not fit either throws or
 * returns the type's zero value; a short number read leaves position where it was.
 */
package netcore;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * A growable in-memory SerialStream: writes append at the end, reads go from the start. A string
 * is its UTF-8 byte count (int32, -1 for null) followed by the bytes; a boolean is one byte.
 */
public class ByteBuffer2 extends SerialStream {

    private byte[] data = new byte[64];
    private int limit;
    private int position;

    /** The number of bytes written. */
    public int length() {
        return limit;
    }

    /** Drops the contents; the buffer is empty afterwards. */
    public void release() {
        // After release the array has no room, but ensure still grows it, because limit + more
        // outweighs twice zero.
        data = new byte[0];
        limit = 0;
        position = 0;
    }

    private void ensure(int more) {
        if (limit + more > data.length) {
            // Growth at least doubles. With limit 60, ensure(10) needs 70 and grows the array to
            // 128. ensure(200) needs 260, which beats 128, so the array grows to 260.
            data = Arrays.copyOf(data, Math.max(data.length * 2, limit + more));
        }
    }

    private boolean available(int count, boolean exception) {
        if (position + count <= limit) {
            return true;
        }
        if (exception) {
            throw new IllegalStateException("read past the end: " + count + " bytes at " + position + " of " + limit);
        }
        return false;
    }

    @Override
    public void writeInt32(int value) {
        ensure(4);
        for (int i = 0; i < 4; i++) {
            // Lowest byte first: 0x01020304 is stored as 04 03 02 01.
            data[limit++] = (byte) (value >>> (8 * i));
        }
    }

    @Override
    public void writeInt64(long value) {
        ensure(8);
        for (int i = 0; i < 8; i++) {
            data[limit++] = (byte) (value >>> (8 * i));
        }
    }

    @Override
    public void writeBool(boolean value) {
        ensure(1);
        data[limit++] = (byte) (value ? 1 : 0);
    }

    @Override
    public void writeString(String value) {
        if (value == null) {
            writeInt32(-1);
            return;
        }
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        writeInt32(bytes.length);
        ensure(bytes.length);
        System.arraycopy(bytes, 0, data, limit, bytes.length);
        limit += bytes.length;
    }

    @Override
    public int readInt32(boolean exception) {
        if (!available(4, exception)) {
            return 0;
        }
        int value = 0;
        for (int i = 0; i < 4; i++) {
            // Masking with 0xFF stops sign extension. Without it, a byte of 0x80 would set every
            // higher bit of value.
            value |= (data[position++] & 0xFF) << (8 * i);
        }
        return value;
    }

    @Override
    public long readInt64(boolean exception) {
        if (!available(8, exception)) {
            return 0L;
        }
        long value = 0L;
        for (int i = 0; i < 8; i++) {
            value |= (data[position++] & 0xFFL) << (8 * i);
        }
        return value;
    }

    @Override
    public boolean readBool(boolean exception) {
        if (!available(1, exception)) {
            return false;
        }
        return data[position++] != 0;
    }

    @Override
    public String readString(boolean exception) {
        int count = readInt32(exception);
        // A negative count, as the -1 written for null, gives null. So does a count longer than
        // the bytes left, or that case throws; the count itself has already been consumed.
        if (count < 0 || !available(count, exception)) {
            return null;
        }
        String value = new String(data, position, count, StandardCharsets.UTF_8);
        position += count;
        return value;
    }
}
