/*
 * Index-to-value function like ListItemMapper that applies transform to items[index]; the index
 * must lie within the list.
 */
package app.miniapp.search

class ListItemSelector<T, R>(
    private val transform: (T) -> R,
    private val items: List<T>
) : (Int) -> R {
    override fun invoke(index: Int): R {
        val item = items[index]
        return transform(item)
    }
}
