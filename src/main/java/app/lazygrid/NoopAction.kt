/*
 * No-argument callback whose invoke returns Unit without any effect.
 */
package app.lazygrid

object NoopAction : () -> Unit {
    override fun invoke() = Unit
}
