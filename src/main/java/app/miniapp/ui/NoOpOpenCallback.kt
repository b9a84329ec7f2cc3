/*
 * Does nothing; MiniAppLaunchHandler passes it to MiniAppLauncher as the callback.
 */
package app.miniapp.ui

internal object NoOpOpenCallback : () -> Unit {
    override fun invoke() {}
}
