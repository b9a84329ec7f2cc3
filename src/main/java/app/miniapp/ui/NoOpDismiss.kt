/*
 * No-argument callback that ignores each call it receives.
 */
package app.miniapp.ui

internal object NoOpDismiss : () -> Unit {
    override fun invoke() {}
}
