/*
 * No-argument callback whose invoke has an empty body.
 */
package app.miniapp.ui

internal object NoOpCallback : () -> Unit {
    override fun invoke() {}
}
