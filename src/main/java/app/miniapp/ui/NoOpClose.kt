/*
 * No-argument callback that returns at once without effects.
 */
package app.miniapp.ui

internal object NoOpClose : () -> Unit {
    override fun invoke() {}
}
