/*
 * No-argument callback whose invoke does nothing and touches no state.
 */
package app.miniapp.search

object DismissCallback : () -> Unit{
    override fun invoke() {
    }
}
