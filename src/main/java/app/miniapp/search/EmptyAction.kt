/*
 * Shared no-argument callback that does nothing, for slots needing a lambda.
 */
package app.miniapp.search

object EmptyAction : () -> Unit{
    override fun invoke() {
    }
}
