/*
 * No-argument callback that does nothing when invoked.
 */
package app.miniapp.ui

internal object NoOpAction : () -> Unit {
    override fun invoke() {}
}
