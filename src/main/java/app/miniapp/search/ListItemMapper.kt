/*
 * Turns a list index into the transformed item; an out-of-range index throws.
 */
package app.miniapp.search

class ListItemMapper<T, R>(
    private val transform: (T) -> R,
    private val items: List<T>
) : (Int) -> R {
    override fun invoke(index: Int): R {
        return transform(items[index])
    }
}
