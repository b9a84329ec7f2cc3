package com.teldetix.aclib.trans;

/**
 * A runnable that carries the object it was created with; subclasses handle it in run().
 */
public abstract class DataRunnable implements Runnable {

    protected Object data;

    public DataRunnable(Object data) {
        this.data = data;
    }
}
