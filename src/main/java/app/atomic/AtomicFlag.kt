/*
 * Keeps a boolean as a volatile int (1 for true, 0 for false) that a static field updater swaps
 * atomically. A successful compareAndSet is logged to the sink unless that sink is the null sink.
 */
package app.atomic

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

class AtomicFlag(
    initial: Boolean,
    logger: Sink
) {
    /**
     * The field updater accepts only a volatile int field, so without this annotation creating the
     * updater fails.
     */
    @Volatile
    private var a = if (initial) 1 else 0
    private val logger = logger

    fun compareAndSet(expect: Boolean, update: Boolean): Boolean {
        val success = updater.compareAndSet(
            this,
            if (expect) 1 else 0,
            if (update) 1 else 0
        )
        if (success && logger !== Sink.NullSink.instance) {
            logger.accept("CAS($expect, $update)")
        }

        return success
    }

    val isSet: Boolean
        get() {
            return a != 0
        }

    override fun toString(): String {
        return isSet.toString()
    }

    private companion object {
        // The updater finds the backing field by its name "a"
        private val updater = AtomicIntegerFieldUpdater.newUpdater(
            AtomicFlag::class.java,
            "a"
        )
    }
}
