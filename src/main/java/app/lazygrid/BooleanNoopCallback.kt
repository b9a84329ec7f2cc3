/*
 * Callback taking a Boolean that ignores the value and does nothing.
 */
package app.lazygrid

object BooleanNoopCallback : (Boolean) -> Unit {
    override fun invoke(value: Boolean) = Unit
}
