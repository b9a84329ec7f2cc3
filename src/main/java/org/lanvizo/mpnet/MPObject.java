/*
 * Base for network messages: subclasses give a command id and write and read their fields on a
 * SerialStream, while this class keeps a timeout defaulting to 10 and a sequence number starting
 * at 0.
 */
package org.lanvizo.mpnet;

import java.io.Serializable;

import netcore.ByteBuffer2;
import netcore.SerialStream;

public abstract class MPObject implements Serializable{

    private long timeout = 10;

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public long messageSeq = 0L;

    /**
     * Serializes into a fresh buffer just to measure it, then releases the buffer, so every call
     * costs a full serialization.
     */
    public int getObjectSize() {
        ByteBuffer2 byteBuffer2 = new ByteBuffer2();
        serialize(byteBuffer2);
        int size = byteBuffer2.length();
        byteBuffer2.release();
        return size;
    }

    public abstract int getCmdId();

    public abstract void serialize(SerialStream stream);

    public abstract void deserialize(SerialStream stream, boolean is64bit);
}
