package app.thread;

/**
 * The thread on which a bus subscriber or producer is called.
 */
public enum BusThread {
    /** Android's main (UI) thread. */
    MAIN_THREAD
}
