/*
 * Writes and reads a nested object behind a 4-byte length prefix, with subclasses supplying only
 * the inner field encoding.
 */
package org.lanvizo.mpnet;

import netcore.ByteBuffer2;
import netcore.SerialStream;

public abstract class MPInnerObject extends MPObject {

    private int size = 0;

    @Override
    public void serialize(SerialStream packet) {
        // length prefix: inner payload size plus the 4-byte prefix itself
        packet.writeInt32(getObjectSize());

        serializeInner(packet);
    }

    @Override
    public void deserialize(SerialStream packet, boolean buildClass) {
        // The stored prefix counts itself, so a 12-byte inner payload reads back as 16.
        size = packet.readInt32(buildClass);

        deserializeInner(packet, buildClass);
    }

    protected abstract void serializeInner(SerialStream packet);

    protected abstract void deserializeInner(SerialStream packet, boolean buildClass);

    @Override
    public int getObjectSize() {
        ByteBuffer2 buffer = new ByteBuffer2();
        // Each serialize call runs serializeInner twice, once here to measure, so subclasses must
        // write identical bytes each time, without side effects.
        serializeInner(buffer);
        int size = buffer.length() + 4;
        buffer.release();
        return size;
    }

    @Override
    public int getCmdId() {
        return 0;
    }
}
