/*
 * Maps any value, including null, to null; the result type is Nothing?.
 */
package app.miniapp.ui

object NullValueMapper : (Any?) -> Nothing? {
    override fun invoke(value: Any?): Nothing? = null
}
