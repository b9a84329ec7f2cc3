/*
 * Wraps a continuation so it reports a substituted coroutine context, while resumption and
 * stack-frame walking still go to the wrapped continuation.
 */
package coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.CoroutineStackFrame

/** Resumes [delegate] while reporting [context] as its coroutine context. */
internal class ContextContinuation<T>(
    private val delegate: Continuation<T>,
    override val context: CoroutineContext,
) : Continuation<T>, CoroutineStackFrame {

    override val callerFrame: CoroutineStackFrame?
        get() = delegate as? CoroutineStackFrame

    /**
     * Returns no element of its own, so this wrapper adds no stack-trace line.
     */
    override fun getStackTraceElement(): StackTraceElement? = null

    override fun resumeWith(result: Result<T>) = delegate.resumeWith(result)
}
