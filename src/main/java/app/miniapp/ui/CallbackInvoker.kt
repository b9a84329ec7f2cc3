/*
 * Wraps a no-argument lambda so that invoking this object simply runs it.
 */
package app.miniapp.ui

internal class CallbackInvoker(private val callback: () -> Unit) : () -> Unit {
    override fun invoke() {
        callback()
    }
}
