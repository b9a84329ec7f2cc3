/*
 * No-argument callback that does nothing when called.
 */
package app.lazygrid

object NoopAction3 : () -> Unit {
    override fun invoke() = Unit
}
