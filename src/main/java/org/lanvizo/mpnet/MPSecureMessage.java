/*
 * Mutable container pairing a command id and a crc value with a raw byte payload. Fields are
 * public and also reachable through getters and setters. The constructors either set all three or
 * leave them at 0 and null.
 */
package org.lanvizo.mpnet;

import java.util.Arrays;

public class MPSecureMessage {

    /**
     * crc
     */
    public int crc;
    /**
     * 命令id
     */
    public int cmdId;
    /**
     * 数据
     */
    public byte[] byteArray;

    public int getCrc() {
        return crc;
    }

    public void setCrc(int crc) {
        this.crc = crc;
    }

    public int getCmdId() {
        return cmdId;
    }

    public void setCmdId(int cmdId) {
        this.cmdId = cmdId;
    }

    public byte[] getByteArray() {
        return byteArray;
    }

    public void setByteArray(byte[] byteArray) {
        this.byteArray = byteArray;
    }

    public MPSecureMessage(int crc, int cmdId, byte[] byteArray) {
        this.crc = crc;
        this.cmdId = cmdId;
        this.byteArray = byteArray;
    }

    public MPSecureMessage() {

    }

    @Override
    public String toString() {
        // Arrays.toString lists every payload byte, so output grows with the payload; a null array
        // prints as "null".
        return "SGSecureMessage{" +
                "crc=" + crc +
                ", cmdId=" + cmdId +
                ", byteArray=" + Arrays.toString(byteArray) +
                '}';
    }
}
