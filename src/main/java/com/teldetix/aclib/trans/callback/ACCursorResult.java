/*
 * Result object that carries a paging cursor, which stays zero until it is set.
 */
package com.teldetix.aclib.trans.callback;

import common.BaseResult;

public class ACCursorResult<T> extends BaseResult {


    private long cursor = 0;

    public long getCursor() {
        return cursor;
    }

    public void setCursor(long cursor) {
        this.cursor = cursor;
    }
}
