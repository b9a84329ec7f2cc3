/*
 * No-argument callback that performs no work when called.
 */
package app.miniapp.ui

internal object NoOpCancel : () -> Unit {
    override fun invoke() {}
}
