/*
 * Contract for pooled records: a storage key, a settable key, reset, and an end flag.
 */
package com.teldetix.aclib.foundation.monitor.MsgMonitor;

public interface Record {
    String getOnlyKey();

    void setKey(String key);

    void recycle();

    boolean isEnd();

    void setEnd();
}
