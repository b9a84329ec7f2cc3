package io.miniapp.core.openplatform.miniapp.ui

import kotlinx.coroutines.flow.FlowCollector

/**
 * Prints the stack trace of an error caught from a flow.
 */
internal class ErrorLoggingCoroutine {

    fun run(collector: FlowCollector<*>?, throwable: Throwable?) {
        // Throws NullPointerException when throwable is null.
        throwable!!.printStackTrace()
    }
}
