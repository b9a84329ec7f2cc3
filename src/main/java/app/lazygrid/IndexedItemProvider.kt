/*
 * Key function adapter that turns an index into a key by fetching apps[index] and passing both to
 * keyProvider.
 */
package app.lazygrid

import org.mp.lite.core.network.model.miniApp.MiniAppDetail

class IndexedItemProvider(
    private val keyProvider: (Int, MiniAppDetail) -> Any,
    private val apps: List<MiniAppDetail>,
) : (Int) -> Any {
    /**
     * The index must lie within apps, or the list lookup throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any = keyProvider(index, apps[index])
}
