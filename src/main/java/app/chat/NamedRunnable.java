package app.chat;

/**
 * Runs a task with the running thread renamed after it, so that logs and thread dumps show what
 * a pool thread is doing; the thread's own name is put back afterwards.
 */
public class NamedRunnable implements Runnable {

    private final Runnable task;
    private final String name;

    public NamedRunnable(Runnable task, String name) {
        this.task = task;
        this.name = name;
    }

    @Override
    public void run() {
        Thread thread = Thread.currentThread();
        String oldName = thread.getName();
        thread.setName(name);
        try {
            task.run();
        } finally {
            thread.setName(oldName);
        }
    }
}
