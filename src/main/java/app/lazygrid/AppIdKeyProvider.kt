/*
 * Key function for lazy list items that returns the item's appId, ignoring the index, or an empty
 * string when appId is null.
 */
package app.lazygrid

import org.mp.lite.core.network.model.miniApp.MiniAppDetail

object AppIdKeyProvider : (Int, MiniAppDetail) -> Any {
    override fun invoke(
        index: Int,
        item: MiniAppDetail,
    ): Any = keyOf(index, item)

    /**
     * Items with a null appId all map to the same key, so keys stay unique only while at most one
     * such item is present.
     */
    fun keyOf(
        index: Int,
        item: MiniAppDetail,
    ): Any = item.appId ?: ""
}
