/*
 * Exposes FlowCollector.emit as a Function3 value, so callers can invoke the suspend function
 * directly and pass their own continuation as the third argument.
 */
package coroutines

import flow.FlowCollector
import kotlin.coroutines.Continuation

// FlowCollector.emit seen as a plain function that takes the continuation as its last argument.
@Suppress("UNCHECKED_CAST")
private val emitFunction =
    FlowCollector<Any?>::emit as Function3<FlowCollector<Any?>, Any?, Continuation<Unit>, Any?>

internal fun getEmitFunction(): Function3<FlowCollector<Any?>, Any?, Continuation<Unit>, Any?> {
    return emitFunction
}
