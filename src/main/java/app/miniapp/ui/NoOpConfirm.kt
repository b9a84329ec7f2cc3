/*
 * No-argument callback with no behaviour when invoked.
 */
package app.miniapp.ui

internal object NoOpConfirm : () -> Unit {
    override fun invoke() {}
}
