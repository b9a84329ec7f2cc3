/*
 * Ignores its argument and always returns null; the Nothing? type fits any nullable result.
 */
package app.miniapp.search

object NullResultFunction : (Any?) -> Nothing? {
    override fun invoke(p1: Any?): Nothing? {
        return null
    }

}
