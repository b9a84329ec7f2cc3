/*
 * Shared do-nothing callback for slots that require a lambda.
 */
package app.lazygrid

internal object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}
