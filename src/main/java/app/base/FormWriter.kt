/*
 * Builds callbacks that, when invoked with a cancellation cause, run an element handler on a value
 * that was never delivered. reportUndeliveredElement runs the handler through callElementHandler
 * and passes any resulting UndeliveredException, with the coroutine context, to ExceptionReporter.
 */
package app.base

import je.ExceptionReporter
import kotlin.coroutines.CoroutineContext

fun <E> cancellationHandler(
    function: (E) -> Unit,
    value: E,
    context: CoroutineContext
): (Throwable) -> Unit = CancellationHandler(function, value, context)

private class CancellationHandler<E: Any?>(
    private val function: (E) -> Unit,
    private val value: E,
    private val context: CoroutineContext
) : (Throwable) -> Unit {
    override fun invoke(cause: Throwable) {
        reportUndeliveredElement(function, value, context)
    }
}

fun <E> reportUndeliveredElement(function: (E) -> Unit, value: E, context: CoroutineContext) {
    // Passing null means any failure yields a fresh UndeliveredException, and a null result means
    // the handler completed.
    val exception = callElementHandler(function, value, null)
    if(exception != null) {
        ExceptionReporter.handleException(context, exception)
    }
}

fun <E> callElementHandler(
    function: (E) -> Unit,
    value: E,
    undeliveredException: UndeliveredException? = null): UndeliveredException? = try {
    function(value)
    undeliveredException
}catch(ex: Throwable){
    // A failure is added as suppressed to a supplied exception unless it is already that
    // exception's cause; otherwise it is wrapped in a new UndeliveredException.
    if (undeliveredException != null && undeliveredException.cause !== ex) {
        undeliveredException.addSuppressed(ex)
        undeliveredException
    } else {
        UndeliveredException(
            "Exception in undelivered element handler for $value", ex)
    }
}
