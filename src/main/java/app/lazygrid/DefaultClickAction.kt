/*
 * No-argument callback that does nothing when invoked.
 */
package app.lazygrid

object DefaultClickAction : () -> Unit {
    override fun invoke() = Unit
}
