package com.teldetix.aclib.trans;

/**
 * An event task for the listener dispatch: the event data travels with the task.
 */
public abstract class Task extends DataRunnable {

    public Task(Object data) {
        super(data);
    }

    public Object getData() {
        return data;
    }
}
