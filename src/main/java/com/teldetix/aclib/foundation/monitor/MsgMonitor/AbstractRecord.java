/*
 * Base for pooled records: it holds the lookup key and an end flag, and recycle resets both so the
 * record can be reused for another key.
 */
package com.teldetix.aclib.foundation.monitor.MsgMonitor;

import com.alibaba.fastjson.annotation.JSONField;

public abstract class AbstractRecord implements Record {

    protected String key;

    /**
     * Marked transient, and its getter is excluded from JSON, so serialized records carry no end
     * flag.
     */
    protected transient boolean isEnd;

    public AbstractRecord(String key) {
        this.key = key;
    }

    @JSONField(serialize = false)
    @Override
    public boolean isEnd() {
        return this.isEnd;
    }

    @Override
    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public void recycle() {
        key = "";
        isEnd = false;
    }

    @JSONField(serialize = false)
    @Override
    public void setEnd() {
        this.isEnd = true;
    }
}
