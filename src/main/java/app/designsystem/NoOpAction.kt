/*
 * A no-op function object used as a default callback.
 */
package app.designsystem

internal object NoOpAction : () -> Unit {
    override fun invoke() {}
}
