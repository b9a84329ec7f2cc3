/*
 * Index function that always yields null after reading items[index], so an out-of-range index
 * still throws.
 */
package app.lazygrid

import org.mp.lite.core.network.model.miniApp.MiniAppDetail

class ItemContentProvider(
    private val items: List<MiniAppDetail>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
