/*
 * Runs as a task that waits up to one second for an item from its queue and passes the result on.
 * It then takes one more item under the instance's lock and clears the running flag. handleMessage
 * declines every message by returning false.
 */
package app.task;

import android.os.Handler;
import android.os.Message;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.greenrobot.greendao.e;

class MessageWorker implements Handler.Callback, Runnable {

    /**
     * One cached pool is shared by all instances and creates threads as they are needed.
     */
    private static ExecutorService executor = Executors.newCachedThreadPool();

    private final BlockingQueue queue = new LinkedBlockingQueue();

    private volatile int capacity = 50;
    private volatile int threshold = 50;

    private volatile boolean running;


    @Override
    public boolean handleMessage(Message message) {
        return false;
    }

    @Override
    public void run() {
        try {
            // poll returns null when nothing arrives within the second, so the call can receive
            // null.
            android.support.v4.media.a_2.a(queue.poll(1, TimeUnit.SECONDS));
            synchronized (this) {
                android.support.v4.media.a_2.a(queue.poll());
                running = false;
            }
        } catch (InterruptedException ex) {
            e.d(Thread.currentThread().getName() + " was interruppted", ex);
        } finally {
            // The finally block clears the flag on every exit path, including interruption.
            running = false;
        }
    }
}
