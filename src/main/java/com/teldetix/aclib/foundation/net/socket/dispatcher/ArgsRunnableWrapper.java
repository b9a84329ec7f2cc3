/*
 * Binds an ArgsRunnable to the argument array it should get, so an executor can run it as a plain
 * Runnable. The private constructor leaves wrapper() as the only way to create one.
 */
package com.teldetix.aclib.foundation.net.socket.dispatcher;

/**
 * <p>wrapper for args</p>
 */
public class ArgsRunnableWrapper implements Runnable {
    private ArgsRunnable task;
    private Object[] args;

    private ArgsRunnableWrapper(ArgsRunnable task) {
        this.task = task;
    }

    private void setArgs(Object... args) {
        this.args = args;
    }

    public static ArgsRunnableWrapper wrapper(ArgsRunnable task, Object... args) {
        ArgsRunnableWrapper wrapper = new ArgsRunnableWrapper(task);
        wrapper.setArgs(args);
        return wrapper;
    }

    @Override
    public void run() {
        task.run(args);
    }

}
