package app.miniapp

import android.os.Handler
import android.os.Looper
import android.os.Message
import java.util.concurrent.CountDownLatch

/**
 * A Thread that prepares a Looper in run() and provides a Handler on the thread's looper.
 */
class LooperThread(threadName: String, startNow: Boolean = true) : Thread() {
    val readyLatch = CountDownLatch(1)
    // -1000 means "leave the default thread priority"
    @JvmField var priority = -1000
    val threadId = nextId++
    @Volatile var handler: Handler? = null

    init {
        name = threadName
        if (startNow) {
            start()
        }
    }

    fun onMessage(message: Message) {}

    companion object {
        private var nextId = 0
        private fun dispatchMessage(thread: LooperThread, message: Message): Boolean {
            thread.onMessage(message)
            return true
        }
    }

    override fun run() {
        Looper.prepare()
        // The handler is assigned before readyLatch is released, so a thread that waits on the
        // latch always sees a non-null handler.
        handler = Handler(Looper.myLooper()!!) { dispatchMessage(this, it) }
        readyLatch.countDown()
        // The priority is read only once, here; changes made after this point have no effect.
        if (priority != -1000) {
            android.os.Process.setThreadPriority(priority)
        }
        Looper.loop()
    }
}
