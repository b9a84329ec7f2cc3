/*
 * Stores the session passed to its constructor and creates its own MessageWorker when built.
 */
package app.task;

import org.greenrobot.greendao.c;

public class TaskDispatcher {


    private final c session;
    private final MessageWorker worker;

    public TaskDispatcher(c session) {
        this.session = session;
        worker = new MessageWorker();
    }
}
