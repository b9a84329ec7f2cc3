/*
 * Carries a command id together with its message bytes as a plain mutable holder.
 */
package com.teldetix.aclib.foundation.net.socket;

import java.util.Arrays;

@SuppressWarnings("unused")
public class XLSecureMessage {
    public int cmdId;

    /**
     * The constructor and setter store the caller's array reference directly, so later changes to
     * that array show here.
     */
    public byte[] byteArray;

    public XLSecureMessage() {

    }

    public byte[] getByteArray() {
        return byteArray;
    }

    public int getCmdId() {
        return cmdId;
    }

    public void setByteArray(byte[] byteArray) {
        this.byteArray = byteArray;
    }

    public void setCmdId(int cmdId) {
        this.cmdId = cmdId;
    }

    @Override
    public String toString() {
        // Prints every byte through Arrays.toString, or "null" when no array is set.
        return "XLSecureMessage{" +
                "cmdId=" + cmdId +
                ", byteArray=" + Arrays.toString(byteArray) +
                '}';
    }

    public XLSecureMessage(int cmdId, byte[] byteArray) {
        this.cmdId = cmdId;
        this.byteArray = byteArray;
    }
}
